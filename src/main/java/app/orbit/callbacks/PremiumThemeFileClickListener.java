/*
 * Holds one theme File for PremiumThemePreviewActivity. actionId 0 passes the file and the clicked
 * view to onLoadApplyClick, and any other id passes them to onApplyClick.
 */
package app.orbit.callbacks;

import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

import java.io.File;

public final class PremiumThemeFileClickListener implements View.OnClickListener {
    public final PremiumThemePreviewActivity activity;
    /**
     * The same File is handed over on every click.
     */
    public final File file;
    public final int actionId;

    public PremiumThemeFileClickListener(PremiumThemePreviewActivity activity, File file, int actionId) {
        this.activity = activity;
        this.file = file;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
        case 0:
            activity.onLoadApplyClick(file, v);
            return;
        default:
            activity.onApplyClick(file, v);
            return;
        }
    }
}
