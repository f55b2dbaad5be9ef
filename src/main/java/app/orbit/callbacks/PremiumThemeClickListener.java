/*
 * Routes a click, with the clicked view, to one of PremiumThemePreviewActivity's handlers by
 * actionId. Ids 1 and 3 both call onDownloadClick.
 */
package app.orbit.callbacks;

import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

public final class PremiumThemeClickListener implements View.OnClickListener {
    public final PremiumThemePreviewActivity activity;
    public final int actionId;

    public PremiumThemeClickListener(PremiumThemePreviewActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
        case 0:
            activity.onApplyLocalTestClick(v);
            return;
        case 1:
            activity.onDownloadClick(v);
            return;
        case 2:
            activity.onDeleteButtonClick(v);
            return;
        case 3:
            activity.onDownloadClick(v);
            return;
        case 4:
            activity.onBackClick(v);
            return;
        // Any id outside 0 to 4, not only 5, reaches onDownloadButtonClick.
        default:
            activity.onDownloadButtonClick(v);
            return;
        }
    }
}
