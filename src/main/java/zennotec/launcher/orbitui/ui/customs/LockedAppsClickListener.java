/*
 * Click handler for LockedAppsActivity whose mode picks the action: mode 0 finishes the activity,
 * and every other mode opens an InfoDialog on the activity's context.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.View;

public final class LockedAppsClickListener implements View.OnClickListener {
    public final int mode;
    public final LockedAppsActivity activity;

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                InfoDialog dialog = new InfoDialog(activity.context);
                dialog.show();
                break;
        }
    }

    public LockedAppsClickListener(LockedAppsActivity lockedAppsActivity, int i) {
        mode = i;
        activity = lockedAppsActivity;
    }
}
