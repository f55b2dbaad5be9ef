/*
 * Settings-page click listener that plays a press animation on the clicked view, then posts the
 * matching action 150 ms later. Most actions map to a SettingsAction number; action 7 maps to a
 * ViewFadeAction.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

import views.ViewUtils;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsPage page;

    public SettingsClickListener(SettingsPage page, int _action) {
        this.action = _action;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Listener numbers differ from action numbers. Here listener 0 runs SettingsAction
                // 2, the default-home-app settings; the default branch runs SettingsAction 0, the
                // wallpaper tab.
                ViewUtils.animatePress(view).postDelayed(new SettingsAction(this.page, 2), 150);
                break;
            case 1:
                ViewUtils.animatePress(view).postDelayed(new SettingsAction(this.page, 7), 150);
                break;
            case 2:
                ViewUtils.animatePress(view).postDelayed(new SettingsAction(this.page, 1), 150);
                break;
            case 3:
                ViewUtils.animatePress(view).postDelayed(new SettingsAction(this.page, 4), 150);
                break;
            case 4:
                ViewUtils.animatePress(view).postDelayed(new SettingsAction(this.page, 3), 150);
                break;
            case 5:
                ViewUtils.animatePress(view).postDelayed(new SettingsAction(this.page, 6), 150);
                break;
            case 6:
                ViewUtils.animatePress(view).postDelayed(new SettingsAction(this.page, 5), 150);
                break;
            case 7:
                // Action 7 opens IconPackActivity2 through ViewFadeAction mode 1 instead of a
                // SettingsAction.
                ViewUtils.animatePress(view).postDelayed(new ViewFadeAction(this.page, view, 1), 150);
                break;
            default:
                ViewUtils.animatePress(view).postDelayed(new SettingsAction(this.page, 0), 150);
                break;
        }
    }
}
