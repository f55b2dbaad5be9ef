/*
 * Prepared-callback shared by the live wallpaper engine (mode 0) and the preview activity (any
 * other mode). target is cast to the matching type, so the mode and object passed to the
 * constructor must agree.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.media.MediaPlayer;
import android.util.Log;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onPrepared(MediaPlayer player) {
        switch (mode) {
            case 0 :
                LiveWallEngine liveWallEngine = (LiveWallEngine) target;
                Log.d("LiveWallService", "MediaPlayer prepared");
                player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                // Marking prepared first lets startPlayback pass its guard. Playback starts now if
                // the engine is visible or a start was pending; otherwise onVisibilityChanged
                // starts it later.
                liveWallEngine.prepared = true;
                if (liveWallEngine.isVisible() || liveWallEngine.pendingPlay) {
                    liveWallEngine.pendingPlay = false;
                    liveWallEngine.startPlayback();
                    break;
                }
                break;
            default :
                LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = (LiveWallpaperPreviewActivity) target;
                player.setLooping(false);
                player.setVolume(0.0f, 0.0f);
                // Stretch the view along one axis so the video fills it without distortion
                float videoWidth = ((float) player.getVideoWidth()) / ((float) player.getVideoHeight());
                float width = ((float) liveWallpaperPreviewActivity.videoView.getWidth()) / ((float) liveWallpaperPreviewActivity.videoView.getHeight());
                videoWidth /= width;
                if (videoWidth >= 1.0f) {
                    liveWallpaperPreviewActivity.videoView.setScaleX(videoWidth);
                } else {
                    liveWallpaperPreviewActivity.videoView.setScaleY(1.0f / videoWidth);
                }
                // Playback is handed to the activity only after the view has been scaled.
                liveWallpaperPreviewActivity.playVideo(player);
                break;
        }
    }

    public MediaPreparedListener(int mode, Object obj) {
        this.mode = mode;
        target = obj;
    }
}
