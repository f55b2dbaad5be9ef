/*
 * Sends one broadcast that the badge-showing pages listen for. It carries no extras, so each
 * receiver must read the counts itself.
 */
package v4;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells every page that shows app badges (home, drawer, categories, search, recents) to redraw
 * them from BadgeCounts.
 */
public final class BadgeRefresher {
    public static final String ACTION_NOTIFICATION_BADGES_CHANGED = "zennotec.launcher.orbitui.ACTION_NOTIFICATION_BADGES_CHANGED";

    private BadgeRefresher() {
    }

    public static void refreshBadges(Context context) {
        // LocalBroadcastManager delivers only inside this process, so other apps never see the
        // action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_NOTIFICATION_BADGES_CHANGED));
    }
}
