/*
 * A delayed task posted after a media session ends.
 */
package music;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

/**
 * Tries again to bind MediaWidgetActivity to an active media session while the screen is open.
 */
public final class SessionRetryRunnable implements Runnable {
    public final MediaWidgetActivity activity;

    public SessionRetryRunnable(MediaWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // If the screen is closed the retry does nothing, so no session is bound after the user
        // has left.
        if (activity.isActive) {
            activity.connectToActiveSession();
        }
    }
}
