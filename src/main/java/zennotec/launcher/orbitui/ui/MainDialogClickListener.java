/*
 * Click handler for MainActivity dialogs. Action 0 marks the rating prompt done and opens the
 * store listing for this app. Actions 1, 2 and any other value pass the activity, dialog and
 * clicked view to static MainActivity handlers.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class MainDialogClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final Dialog dialog;

    public MainDialogClickListener(MainActivity activity, Dialog dialog, int _action) {
        this.action = _action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                // Both flags go through one editor, so the single apply call saves them together
                // before the dialog closes and the store opens.
                SharedPreferences.Editor edit = MainActivity.getSharedPreferences(mainActivity).edit();
                edit.putBoolean("in_app_review_completed", true);
                edit.putBoolean("is_rate_me_shown", true).apply();
                this.dialog.dismiss();
                // Opened with the app's own package name from the activity, so the listing follows
                // whatever package this build runs as.
                IconUtils.openPlayStore(mainActivity, mainActivity.getPackageName());
                break;
            case 1:
                MainActivity.openSettingsFromGrace(this.activity, this.dialog, v);
                break;
            case 2:
                MainActivity.onCustomizeDialogConfirm(this.activity, this.dialog, v);
                break;
            default:
                MainActivity.openWallpapersFromReminder(this.activity, this.dialog, v);
                break;
        }
    }
}
