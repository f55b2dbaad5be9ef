package app.orbit.callbacks;

import android.view.View;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

/**
 * actionId 0 hands the click to the activity; any other value plays the press animation and
 * dismisses the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int actionId;
    public final i.g_2 dialog;

    public DialogClickListener(i.g_2 dialog, int actionId) {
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
