/*
 * Handles a dialog button by reading the colour preset stored for the activity's context,
 * selecting that option on the screen, and then dismissing the dialog.
 */
package app.orbit.callbacks;

import android.content.DialogInterface;

import app.badge.BadgeColors;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

public final class BadgeDismissListener implements DialogInterface.OnClickListener {
    public final UnreadNotificationBadge badge;

    public BadgeDismissListener(UnreadNotificationBadge badge) {
        this.badge = badge;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UnreadNotificationBadge a = badge;
        String preset = BadgeColors.getColorPreset(a.activityContext);
        a.selectColorOption(preset);
        dialog.dismiss();
    }
}
