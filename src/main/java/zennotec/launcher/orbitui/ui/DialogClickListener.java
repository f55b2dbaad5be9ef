/*
 * Dismisses dialogs on click. The action number chooses between a plain dismiss and one of several
 * static handlers on MainActivity or PremiumThemePreviewActivity, each of which receives the
 * dialog and the clicked view.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int _action) {
        this.action = _action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Actions 0, 1, 2, 8, 9 and any unlisted value only call dismiss. Actions 3 to 7 pass the
        // dialog and the clicked view to a static handler instead of dismissing here.
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            case 2:
                this.dialog.dismiss();
                break;
            case 3:
                MainActivity.dismissGraceDialog(this.dialog, view);
                break;
            case 4:
                MainActivity.dismissCustomizeDialog(this.dialog, view);
                break;
            case 5:
                MainActivity.dismissDialogOnClick(this.dialog, view);
                break;
            case 6:
                MainActivity.dismissReminderDialog(this.dialog, view);
                break;
            case 7:
                PremiumThemePreviewActivity.dismissPreviewOnClick(dialog, view);
                break;
            case 8:
                this.dialog.dismiss();
                break;
            case 9:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
