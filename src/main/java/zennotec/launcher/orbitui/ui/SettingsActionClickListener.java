/*
 * Click listener that runs a SettingsAction directly on the click thread.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

public final class SettingsActionClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsAction task;

    public SettingsActionClickListener(SettingsAction task, int action) {
        this.action = action;
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        // Both branches call run, so the action value does not change the behavior.
        switch (this.action) {
            case 0:
                this.task.run();
                break;
            default:
                this.task.run();
                break;
        }
    }
}
