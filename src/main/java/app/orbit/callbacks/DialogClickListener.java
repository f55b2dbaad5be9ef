/*
 * Passes the click and its AlertDialog to PremiumThemePreviewActivity.onDialogAction for actionId
 * 0. For any other id it plays the press animation on the clicked view and then dismisses the
 * dialog.
 */
package app.orbit.callbacks;

import android.view.View;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final int actionId;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogClickListener(androidx.appcompat.app.AlertDialog dialog, int actionId) {
        this.actionId = actionId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
        case 0:
            PremiumThemePreviewActivity.onDialogAction(dialog, v);
            return;
        default:
            AppUiHelper.animatePress(v);
            dialog.dismiss();
            return;
        }
    }
}
