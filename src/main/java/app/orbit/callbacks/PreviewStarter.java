/*
 * Runnable whose action code selects one step of the live wallpaper preview, all working on fields
 * of the shared activity. Action 0 slides the thumbnail container in and then chains action 1,
 * which pulses the play button without end. Action 4 makes sure the video is stored under
 * files/live_wallpapers, downloading it if needed, and posts action 2 (load the video and show the
 * apply state) or action 3 (toast and close) to the main thread. Any other code, such as the 5
 * used by the apply click, clears the current wallpaper and sets the live wallpaper service.
 */
package app.orbit.callbacks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.WallpaperManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;
import zennotec.launcher.orbitui.ui.customs.MediaPreparedListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import zennotec.launcher.orbitui.R;

public final class PreviewStarter implements Runnable {
    public final int action;
    public final LiveWallpaperPreviewActivity activity;

    public PreviewStarter(LiveWallpaperPreviewActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LiveWallpaperPreviewActivity activity = this.activity;
        switch (action) {
            case 0:
                int ZERO = LiveWallpaperPreviewActivity.ZERO;
                // Skipped when the activity is finishing, destroyed or has no container, so no
                // animation targets a closed screen.
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.thumbContainer != null) {
                    // 250 dp converted to pixels for the starting offset; at density 3.0 the
                    // container starts 750 px below its final place.
                    float dp = 250 * activity.getResources().getDisplayMetrics().density;
                    activity.thumbContainer.setTranslationY(dp);
                    activity.thumbContainer.setVisibility(View.VISIBLE);

                    // Chaining action 1 through withEndAction starts the pulse only after the 350
                    // ms slide-in ends.
                    activity.thumbContainer.animate()
                            .translationY(0f)
                            .alpha(1f)
                            .setDuration(350)
                            .setInterpolator(new DecelerateInterpolator())
                            .withEndAction(new PreviewStarter(activity, 1))
                            .start();
                }
                return;
            case 1:
                if (activity.playButton != null) {
                    // Each axis goes from 1 to 1.05 and back over 1200 ms and repeats forever;
                    // playing both in one AnimatorSet keeps the two axes in step.
                    ObjectAnimator scaleX =
                            ObjectAnimator.ofFloat(activity.playButton, View.SCALE_X, 1f, 1.05f, 1f);
                    ObjectAnimator scaleY =
                            ObjectAnimator.ofFloat(activity.playButton, View.SCALE_Y, 1f, 1.05f, 1f);

                    scaleX.setDuration(1200);
                    scaleY.setDuration(1200);

                    scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleY.setRepeatCount(ObjectAnimator.INFINITE);

                    scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
                    scaleY.setInterpolator(new AccelerateDecelerateInterpolator());

                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(scaleX, scaleY);
                    set.start();
                }
                return;
                case 2:
                activity.progressView.setVisibility(View.GONE);
                // Without a stored file the video is not set up, but the apply state is still
                // shown.
                if (activity.videoFile != null && activity.videoFile.exists()) {
                    activity.videoView.setVideoPath(activity.videoFile.getAbsolutePath());

                    activity.videoView.setOnPreparedListener(new MediaPreparedListener(1, activity));
                    activity.videoView.setOnErrorListener(new PlaybackErrorListener(activity));
                }
                activity.showApplyState();
                return;
            case 3:
                activity.progressView.setVisibility(View.GONE);
                Toast.makeText(activity.activity, R.string.live_wallpaper_download_failed, Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
                case 4:
                    int ZERO2 = LiveWallpaperPreviewActivity.ZERO;
                try {
                    File directory = new File(activity.getFilesDir(), "live_wallpapers");
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    // The name comes from the id's hash code, so an id with hash -42 maps to
                    // live_-42.mp4, and a file already on disk is reused without a download.
                    String fileName = "live_" + activity.wallpaperId.hashCode() + ".mp4";
                    activity.videoFile = new File(directory, fileName);

                    if (!activity.videoFile.exists()) {
                        URL url = new URL(activity.wallpaperPath);
                        URLConnection connection = url.openConnection();
                        InputStream input = new BufferedInputStream(connection.getInputStream());

                        // Bytes go to a .part file and are renamed into place only after the whole
                        // stream is read, so the existence check above never treats a partial
                        // download as complete.
                        File partFile = new File(directory, fileName + ".part");
                        OutputStream output = new FileOutputStream(partFile);
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        // read returns -1 at end of stream, which ends the copy of up to 1024
                        // bytes per pass.
                        while ((bytesRead = input.read(buffer)) > 0) {
                            output.write(buffer, 0, bytesRead);
                        }
                        output.close();
                        input.close();
                        // A failed rename throws so it takes the same path as a failed download
                        // and posts action 3.
                        if (!partFile.renameTo(activity.videoFile)) {
                            throw new IOException("Could not move downloaded video into place");
                        }
                    }

                    // Results are posted to the main looper because actions 2 and 3 touch views.
                    new Handler(Looper.getMainLooper()).post(new PreviewStarter(activity, 2));

                } catch (Exception e) {
                    e.printStackTrace();

                    new Handler(Looper.getMainLooper()).post(new PreviewStarter(activity, 3));
                }
                return;
            default:
                int ZERO3 = LiveWallpaperPreviewActivity.ZERO;
                try {
                    // If clearing the current wallpaper throws, the error is printed and the live
                    // wallpaper is still set; in both branches success closes the activity and
                    // failure shows a toast and keeps it open.
                    WallpaperManager.getInstance(activity.activity).clear();
                    try {
                        LiveWallService.setToWallPaper(activity.activity);
                        activity.finish();
                        return;
                    } catch (Exception e) {
                        Toast.makeText(activity.activity, R.string.live_wallpaper_apply_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        LiveWallService.setToWallPaper(activity.activity);
                        activity.finish();
                        return;
                    } catch (Exception ex) {
                        Toast.makeText(activity.activity, R.string.live_wallpaper_apply_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
        }
    }
}
