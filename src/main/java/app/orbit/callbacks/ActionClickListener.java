/*
 * Click handler for the live wallpaper preview screen, where the action code picks the response:
 * 0, 3 and 4 open NewBillingPage, 1 closes the activity, 2 marks the current wallpaper as
 * unlocked, and any other code applies the wallpaper. Applying saves the video path to preferences
 * and to a config file, then runs PreviewStarter action 5, which sets the live wallpaper service,
 * either directly or through the interstitial manager.
 */
package app.orbit.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.BillingActionTask;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.customs.InterstitialManager;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final LiveWallpaperPreviewActivity activity;

    public ActionClickListener(LiveWallpaperPreviewActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                int ZERO = LiveWallpaperPreviewActivity.ZERO;
                activity.startActivity(new Intent(activity.activity, NewBillingPage.class));
                return;
            case 1:
                int ZERO2 = LiveWallpaperPreviewActivity.ZERO;
                activity.finish();
                return;
            case 2:
                int ZERO3 = LiveWallpaperPreviewActivity.ZERO;
                // The unlock is skipped once the activity is finishing or destroyed, so a late
                // click does not write preferences for a closed screen.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.unlockedIds.add(activity.wallpaperId);
                    // The whole unlockedIds set is written back, so earlier unlocks are kept;
                    // adding an id that is already present leaves the set unchanged.
                    activity.getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE).edit().putStringSet("key_live_unlock_set", activity.unlockedIds).apply();
                    activity.showApplyState();
                }
                return;
            case 3:
                int ZERO4 = LiveWallpaperPreviewActivity.ZERO;
                activity.startActivity(new Intent(activity.activity, NewBillingPage.class));
                return;
            case 4:
                int ZERO5 = LiveWallpaperPreviewActivity.ZERO;
                activity.startActivity(new Intent(activity.activity, NewBillingPage.class));
                return;
                default:

        }
        LiveWallpaperPreviewActivity activity = this.activity;

        // Disabled first so further taps cannot start a second apply.
        activity.applyButton.setEnabled(false);

        activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE)
                .edit().putString("live_path", activity.videoFile.getAbsolutePath()).apply();

        // The config file ends up holding only the video's absolute path; any write error is
        // printed and the apply still goes on.
        try {
            File configFile = new File(activity.getFilesDir(), "orbit_live_config.txt");

            if (configFile.exists()) {
                configFile.delete();
            }

            Writer writer = new FileWriter(configFile);
            writer.write(activity.videoFile.getAbsolutePath());
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        activity.getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE)
                .edit()
                .putString("last_live_thumb", activity.thumbPath)
                .putBoolean("live_wall_set_flag", true)
                .apply();
        InterstitialManager interstitialManager = InterstitialManager.getInstance();
        PreviewStarter onDismiss = new PreviewStarter(activity, 5);
        // The apply step is passed to showAdOrRun inside a BillingActionTask only when
        // isAlwaysEnabled is false and no interstitial is pending; otherwise it runs at once.
        if (!AppUiHelper.isAlwaysEnabled(activity) && !interstitialManager.pendingShow) {
            interstitialManager.showAdOrRun(activity, new BillingActionTask(interstitialManager, activity, onDismiss, 1));
        } else {
            onDismiss.run();
        }



    }



}
