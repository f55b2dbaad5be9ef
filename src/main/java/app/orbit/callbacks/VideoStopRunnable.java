/*
 * Runnable that drives the preview's pause-and-replay cycle on the activity's pauseHandler,
 * choosing by action code. Action 0 pauses a playing video and schedules action 1 for 3000 ms
 * later; action 1 and every other code rewind to the start and restart playback through
 * activity.playVideo.
 */
package app.orbit.callbacks;

import android.media.MediaPlayer;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

public final class VideoStopRunnable implements Runnable {
    public final int action;
    public final LiveWallpaperPreviewActivity activity;
    public final MediaPlayer player;

    public VideoStopRunnable(LiveWallpaperPreviewActivity activity, MediaPlayer mediaPlayer, int i) {
        this.action = i;
        this.activity = activity;
        this.player = mediaPlayer;
    }

    @Override
    public final void run() {
        LiveWallpaperPreviewActivity activity = this.activity;
        MediaPlayer mediaPlayer = this.player;
        switch (action) {
            case 0:
                // When the video is not playing nothing is paused or scheduled, so no replay
                // follows.
                if (activity.videoView.isPlaying()) {
                    activity.videoView.pause();
                    VideoStopRunnable replayRunnable = new VideoStopRunnable(activity, mediaPlayer, 1);
                    activity.pauseHandler.postDelayed(replayRunnable, 3000);
                    return;
                }
                return;
                case 1:
                int ZERO = LiveWallpaperPreviewActivity.ZERO;
                // A null player skips the replay; any exception from seeking or playing is
                // dropped, leaving the video stopped.
                if (mediaPlayer != null) {
                    try {
                        activity.videoView.seekTo(0);
                        activity.playVideo(mediaPlayer);
                    } catch (Exception e) { }
                }
                return;
            default:
                int ZERO2 = LiveWallpaperPreviewActivity.ZERO;
                if (mediaPlayer != null) {
                    try {
                        activity.videoView.seekTo(0);
                        activity.playVideo(mediaPlayer);
                    } catch (Exception e) { }
                }
                return;
        }
    }




}
