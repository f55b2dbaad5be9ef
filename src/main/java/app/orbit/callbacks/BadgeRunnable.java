/*
 * Deferred steps for the badge settings screen, with the action code picking the step. The steps
 * are finishing after an exit, rechecking listener access, starting the pulse, centring scale
 * pivots, marking settings visited, and running that mark through runWithAd.
 */
package app.orbit.callbacks;

import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.receivers.OrbitNotificationListenerService;

public final class BadgeRunnable implements Runnable {
    public final int action;
    public final UnreadNotificationBadge badge;

    public BadgeRunnable(UnreadNotificationBadge badge, int action) {
        this.action = action;
        this.badge = badge;
    }

    @Override
    public final void run() {
        UnreadNotificationBadge o = this.badge;
        switch (action) {
        case 0: {
            UnreadNotificationBadge a = o;
            a.markSettingsVisited();
            a.exitInProgress = false;
            a.finish();
            break;
        }
        case 1: {
            UnreadNotificationBadge a = o;
            // The reference is cleared before any check, so it is dropped even when the activity
            // is already gone.
            a.rebindRunnable = null;
            // The recheck is skipped once the activity is finishing or destroyed. If access is
            // still missing, nothing else changes.
            if (!a.isFinishing() && !a.isDestroyed()) {
                boolean granted = OrbitNotificationListenerService.isListenerEnabled(a);
                if (granted) {
                    a.requestNotificationAccess();
                    a.ignoreNextResume = false;
                    a.introPending = false;
                    a.refreshState();
                    a.maybeShowIntro();
                }
            }
            break;
        }
        case 2: {
            o.startPulse();
            break;
        }
        case 3: {
            UnreadNotificationBadge a = o;
            // The pivots are set only once layout has given the frame a width, so scaling centres
            // on the view; for example, a width of 100 gives pivot 50.
            if (a.previewFrameCenter.getWidth() > 0) {
                a.previewFrameCenter.setPivotX(a.previewFrameCenter.getWidth() * 0.5f);
                a.previewFrameCenter.setPivotY(a.previewFrameCenter.getHeight() * 0.5f);
            }
            break;
        }
        case 4: {
            UnreadNotificationBadge a = o;
            if (a.previewBadge != null) {
                a.previewBadge.setPivotX(a.previewBadge.getWidth() * 0.5f);
                a.previewBadge.setPivotY(a.previewBadge.getHeight() * 0.5f);
            }
            break;
        }
        case 5: {
            o.markSettingsVisited();
            break;
        }
        default: {
            UnreadNotificationBadge a = o;
            if (!a.isFinishing() && !a.isDestroyed()) {
                // Any other action runs action 5 through runWithAd, so marking settings visited
                // goes through that call.
                a.runWithAd(new BadgeRunnable(a, 5));
            }
            break;
        }
        }
    }
}
