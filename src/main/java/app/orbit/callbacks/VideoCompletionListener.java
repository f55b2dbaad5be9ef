/*
 * When the preview video finishes playing, queues a replay (VideoStopRunnable action 2) on the
 * activity's pauseHandler.
 */
package app.orbit.callbacks;

import android.media.MediaPlayer;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final LiveWallpaperPreviewActivity activity;
    public final MediaPlayer player;

    public VideoCompletionListener(LiveWallpaperPreviewActivity activity, MediaPlayer mediaPlayer) {
        this.activity = activity;
        this.player = mediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        LiveWallpaperPreviewActivity activity = this.activity;
        // A pending videoStopRunnable is cancelled so only this replay stays queued. The replay starts
        // from the beginning after 3000 ms.
        activity.pauseHandler.removeCallbacks(activity.videoStopRunnable);
        // Action 2 seeks back to the start and calls playVideo with the player this listener was
        // built with, not the one passed to onCompletion.
        VideoStopRunnable pendingRunnable = new VideoStopRunnable(activity, player, 2);
        // The activity keeps a reference to the queued replay in pendingRunnable.
        activity.pendingRunnable = pendingRunnable;
        activity.pauseHandler.postDelayed(pendingRunnable, 3000);
    }
}
