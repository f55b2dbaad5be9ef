/*
 * Dispatches clicks on the parallax preview screen by actionId, reading and writing the owning
 * activity's fields directly. Ids 0, 3 and 4 open the billing page, 1 closes the screen, 2 records
 * the wallpaper as unlocked, and any other id applies it. Applying saves the two cached image
 * paths through ParallaxManager and broadcasts them inside this app. It then reaches
 * ParallaxPreviewTask step 3, either directly or through the interstitial manager.
 */
package app.orbit.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.billing.ParallaxManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.BillingActionTask;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.customs.InterstitialManager;

import java.io.File;

public final class ParallaxPreviewClickListener implements View.OnClickListener {
    public final ParallaxPreviewActivity activity;
    public final int actionId;

    public ParallaxPreviewClickListener(ParallaxPreviewActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        switch (actionId) {
        case 0:
            activity.startActivity(new Intent(activity, NewBillingPage.class));
            return;
        case 1:
            activity.finish();
            return;
        case 2:
            // Nothing is persisted and showApplyState is not called once the activity is finishing
            // or destroyed.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            // unlockedIds is the very Set then stored under key_parallax_unlock_set, so the
            // in-memory set and the saved one both gain wallpaperId. Adding an id that is already
            // present leaves the set unchanged.
            activity.unlockedIds.add(activity.wallpaperId);
            activity.getSharedPreferences("orbit_parallax_unlocks", Context.MODE_PRIVATE)
                    .edit()
                    .putStringSet("key_parallax_unlock_set", activity.unlockedIds)
                    .apply();
            activity.showApplyState();
            return;
        case 3:
            activity.startActivity(new Intent(activity, NewBillingPage.class));
            return;
        case 4:
            activity.startActivity(new Intent(activity, NewBillingPage.class));
            return;
        default:
            // The button stays disabled for the rest of this flow and is re-enabled only when an
            // image file is missing.
            activity.applyButton.setEnabled(false);


            if (activity.originalFile == null || activity.depthFile == null ||
                    !activity.originalFile.exists() || !activity.depthFile.exists()) {
                activity.applyButton.setEnabled(true); // Re-enable the button
                Toast.makeText(activity, R.string.ptp_download_error, Toast.LENGTH_SHORT).show();
                return;
            }

            // Remove ? suffix from the file paths
            String originalPathRaw = activity.originalFile.getAbsolutePath();
            String depthPathRaw = activity.depthFile.getAbsolutePath();

            // Cuts each path at its first '?'. For example, .../7_depth.png?type=depth becomes
            // .../7_depth.png. The activity field is then replaced, so the paths saved and
            // broadcast below are the cut ones.
            if (originalPathRaw.contains("?")) {
                originalPathRaw = originalPathRaw.substring(0, originalPathRaw.indexOf("?"));
                activity.originalFile = new File(originalPathRaw);
            }
            if (depthPathRaw.contains("?")) {
                depthPathRaw = depthPathRaw.substring(0, depthPathRaw.indexOf("?"));
                activity.depthFile = new File(depthPathRaw);
            }

            final String finalOriginalPath = activity.originalFile.getAbsolutePath();
            final String finalDepthPath = activity.depthFile.getAbsolutePath();

            Log.d("ParallaxPreview", "=== SAVING WALLPAPER PATHS ===");
            Log.d("ParallaxPreview", "Original: " + finalOriginalPath);
            Log.d("ParallaxPreview", "Depth: " + finalDepthPath);

            // Save both paths
            ParallaxManager.getInstance(activity)
                    .saveWallpaperPaths(finalOriginalPath, finalDepthPath);

            // Notify the service of the new paths
            Intent broadcastIntent = new Intent("parallax_wallpaper_paths_update");
            // setPackage keeps this implicit broadcast inside the app's own package, and
            // update_time gives each broadcast its own timestamp.
            broadcastIntent.setPackage(activity.getPackageName());
            broadcastIntent.putExtra("original_path", finalOriginalPath);
            broadcastIntent.putExtra("depth_path", finalDepthPath);
            broadcastIntent.putExtra("update_time", System.currentTimeMillis());
            activity.sendBroadcast(broadcastIntent);
            Log.d("ParallaxPreview", "Sent broadcast with paths directly to service");

            // The 100 ms sleep holds the calling thread for that time. An interrupt is only
            // printed, and the flow goes on.
            try {
                // Short pause before launching the picker
                Thread.sleep(100);
                Log.d("ParallaxPreview", "Delay completed - launching picker");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Launch the wallpaper picker, after an interstitial unless ads are skipped
            InterstitialManager interstitialManager = InterstitialManager.getInstance();
            // Step 3 stores the thumb and set flag, opens the system live wallpaper picker and
            // finishes the activity. It is built once and either run directly or wrapped in
            // BillingActionTask mode 1.
            ParallaxPreviewTask launchPicker = new ParallaxPreviewTask(activity, 3);
            // Premium users, or an interstitial show already pending, skip the ad and launch the
            // picker right away.
            if (!AppUiHelper.isPremiumUser(activity) && !interstitialManager.pendingShow) {
                interstitialManager.showAdOrRun(activity,
                        new BillingActionTask(interstitialManager, activity, launchPicker, 1));
            } else {
                launchPicker.run();
            }
            return;
        }
    }
}
