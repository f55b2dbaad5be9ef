/*
 * Shows a short error toast when the preview video's player reports a playback error.
 */
package app.orbit.callbacks;

import android.media.MediaPlayer;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.R;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final LiveWallpaperPreviewActivity activity;

    public PlaybackErrorListener(LiveWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        Toast.makeText(activity.activity, R.string.video_playback_error, Toast.LENGTH_SHORT).show();
        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true;
    }
}
