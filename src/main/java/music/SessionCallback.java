/*
 * A MediaController callback for the widget's bound controller. State and metadata changes are
 * forwarded to the activity for redraw. The end of the session clears the binding and schedules a
 * delayed attempt to bind again.
 */
package music;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

/**
 * Keeps MediaWidgetActivity in step with the media session it is bound to.
 */
public final class SessionCallback extends MediaController.Callback {
    public final MediaWidgetActivity activity;

    public SessionCallback(MediaWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackState state) {
        // The state is passed on exactly as received, null included.
        activity.updatePlaybackState(state);
    }

    @Override
    public final void onMetadataChanged(MediaMetadata metadata) {
        // The metadata argument is not passed on, because updateMetadata takes no argument.
        activity.updateMetadata();
    }

    @Override
    public final void onSessionDestroyed() {
        // The player went away: drop the controller and wait for the next active session.
        if (activity.activeController != null) activity.activeController.unregisterCallback(this);
        activity.activeController = null;
        // The repeating tick is stopped here, so it does not keep running after the controller is
        // gone.
        activity.handler.removeCallbacks(activity.metadataRunnable);
        // After 3.5 seconds, SessionRetryRunnable attempts to bind again, provided the screen is
        // still active.
        activity.handler.postDelayed(new SessionRetryRunnable(activity), 3500);
    }
}
