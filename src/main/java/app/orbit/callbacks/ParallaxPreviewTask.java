/*
 * Runs steps for ParallaxPreviewActivity chosen by taskId, and chains them by posting or attaching
 * new instances of itself. Step 0 sets originalFile and depthFile to a cache under the app's files
 * directory, downloading any that are missing. It then posts step 1 (show the preview) to the main
 * looper, or step 2 (error toast and finish) if anything throws. Step 3 hands off to the system
 * live wallpaper picker. Step 4 slides the thumbnail in and then runs the default step, which
 * pulses the play button.
 */
package app.orbit.callbacks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.services.ParallaxWallpaperService;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

import java.io.File;

import wallpaper.WallpaperUtils;

public final class ParallaxPreviewTask implements Runnable {
    public final ParallaxPreviewActivity activity;
    public final int taskId;

    public ParallaxPreviewTask(ParallaxPreviewActivity activity, int taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        switch (taskId) {
        case 0:
            try {
                // Cache names are wallpaperId, then _orig or _depth, then the URL's extension. For
                // example, id 42 with an extension of .jpg gives 42_orig.jpg. A file that is
                // already present is reused and not downloaded again.
                File cacheDir = new File(activity.getFilesDir(), "parallax_images");
                if (!cacheDir.exists()) cacheDir.mkdirs();

                // Download original image if needed
                String originalExtension = ParallaxPreviewActivity.getFileExtension(activity.originalUrl);
                activity.originalFile = new File(cacheDir, activity.wallpaperId + "_orig" + originalExtension);
                if (!activity.originalFile.exists()) {
                    ParallaxPreviewActivity.downloadFile(activity.originalFile, activity.originalUrl);
                }

                // Download depth image with correct name
                String depthExtension = ParallaxPreviewActivity.getFileExtension(activity.depthUrl);
                activity.depthFile = new File(cacheDir, activity.wallpaperId + "_depth" + depthExtension);

                // Delete if exists with wrong name
                File oldFile = new File(cacheDir, activity.wallpaperId + "_depth" + depthExtension + "?type=depth");
                // A leftover depth file whose name still ends in ?type=depth is deleted only when
                // the correctly named file is absent, just before that file is downloaded.
                if (oldFile.exists() && !activity.depthFile.exists()) {
                    Log.d("ParallaxPreview", "Found file with wrong name, deleting: " + oldFile.getName());
                    oldFile.delete();
                }

                if (!activity.depthFile.exists()) {
                    ParallaxPreviewActivity.downloadFile(activity.depthFile, activity.depthUrl);
                }

                // Load preview on UI thread
                new Handler(Looper.getMainLooper()).post(new ParallaxPreviewTask(activity, 1));

            } catch (Exception e) {
                e.printStackTrace();
                // A failure in directory setup, naming or either download lands here. Step 2 then
                // hides the progress view, shows the download error and closes the screen.
                new Handler(Looper.getMainLooper()).post(new ParallaxPreviewTask(activity, 2));
            }
            return;
        case 1:
            activity.progressView.setVisibility(View.GONE);
            // Relies on task 0 having set both file fields before posting this task.
            activity.renderer.setImages(activity.originalFile.getAbsolutePath(),
                    activity.depthFile.getAbsolutePath());
            activity.showApplyState();
            return;
        case 2:
            activity.progressView.setVisibility(View.GONE);
            Toast.makeText(activity, R.string.ptp_download_error, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        case 3:
            // Mark as set and save thumb before launching system picker
            activity.getSharedPreferences("orbit_parallax_unlocks", Context.MODE_PRIVATE)
                    .edit()
                    .putString("last_parallax_thumb", activity.thumbUrl)
                    .putBoolean("parallax_set_flag", true)
                    .apply();
            // The preferences are queued with apply() before the picker opens. The ComponentName
            // names ParallaxWallpaperService in this app's package, and finish closes the preview
            // once the hand-off is made.
            WallpaperUtils.openLiveWallpaperPicker(activity,
                    new ComponentName(activity, ParallaxWallpaperService.class));
            activity.finish();
            return;
        case 4:
            // Activity ke destroy/detach hone ke baad animation mat chalao
            if (activity.isFinishing() || activity.isDestroyed() || activity.thumbContainer == null) return;

            // The start offset is 250 dp in pixels; at density 2.75 that is 687.5 px below the
            // resting position.
            float offset = activity.getResources().getDisplayMetrics().density * 250;
            activity.thumbContainer.setTranslationY(offset);
            activity.thumbContainer.setVisibility(View.VISIBLE);

            // Over 350 ms the container moves back to 0 and reaches full alpha. Then withEndAction
            // runs step 5, which has no case of its own and so falls to the default pulse.
            activity.thumbContainer.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(350)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new ParallaxPreviewTask(activity, 5))
                    .start();
            return;
        default:
            // A null playButton skips the pulse.
            TextView playButton = activity.playButton;
            if (playButton != null) {
                // Each axis scales 1 to 1.05 and back over 1200 ms and repeats without end.
                // playTogether keeps X and Y in step.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(playButton, View.SCALE_X, 1f, 1.05f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(playButton, View.SCALE_Y, 1f, 1.05f, 1f);
                scaleX.setDuration(1200);
                scaleY.setDuration(1200);
                scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                scaleY.setRepeatCount(ObjectAnimator.INFINITE);
                scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleX, scaleY);
                animatorSet.start();
            }
            return;
        }
    }
}
