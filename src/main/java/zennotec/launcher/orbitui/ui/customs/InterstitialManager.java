/*
 * Process-wide interstitial controller for a preview screen. onPreviewEntered counts entries in
 * private prefs and, on every third entry, schedules a DelayedAdRunnable 1.5 s later. That
 * runnable calls showAdOrRun, which shows a held ad once or runs the completion straight away, and
 * the completion then starts the next load. loadAd fetches through an AdLoadRelay in mode 1, which
 * posts the result back to this object's main-looper handler.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import base.HostActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialManager {

    public InterstitialAd ad;
    public boolean loading;
    public long loadedAt;
    public boolean pendingShow;

    private static final String PREF_FILE = "wallpaper_interstitial_prefs";

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance to another thread.
     */
    public static volatile InterstitialManager instance;
    public final Handler handler = new Handler(Looper.getMainLooper());


    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) instance = new InterstitialManager();
            }
        }
        return instance;
    }


    public final void loadAd(Context context) {
        // A load already in flight blocks a second request.
        if (loading) return;

        // Keep a loaded ad that has no load time or is under an hour old
        if (ad != null) {
            // Worked example: loaded 30 minutes ago gives 1,800,000 ms, which is not over
            // 3,600,000, so the ad is kept; at 61 minutes it is dropped and reloaded.
            if (loadedAt <= 0 || System.currentTimeMillis() - loadedAt <= 60 * 60 * 1000) {
                return;
            }
        }

        // The stale ad is dropped before loading, so showAdOrRun cannot show it while the new one
        // loads.
        ad = null;
        loading = true;
        Log.d("WallInterstitial", "Loading interstitial");

        InterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000002",
                new AdRequest.Builder().build(),
                new AdLoadRelay(1, this));
    }


    public final void onPreviewEntered(HostActivity activity) {
        // Each entry resets pendingShow; only a mode 1 DelayedAdRunnable sets it again.
        pendingShow = false;
        if (zennotec.launcher.orbitui.ui.AppUiHelper.isAlwaysEnabled(activity)) return;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        int count = prefs.getInt("preview_entry_count", 0);
        count++;
        prefs.edit().putInt("preview_entry_count", count).apply();
        Log.d("WallInterstitial", "Preview entry count: " + count);

        // Entries 3, 6, 9 and so on schedule the show, 1500 ms after entry.
        if (count % 3 == 0) {
            handler.postDelayed(new DelayedAdRunnable(this, activity, 0), 1500);
        }
    }


    public final void showAdOrRun(Activity activity, Runnable onClosedOrFail) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            onClosedOrFail.run();
            return;
        }

        if (this.ad != null && (loadedAt <= 0 || System.currentTimeMillis() - loadedAt <= 60 * 60 * 1000)) {
            InterstitialAd current = ad;
            // The field is cleared before showing, so the same ad object is shown at most once and
            // the next loadAd is not stopped by it.
            ad = null;
            current.setFullScreenContentCallback(new AdEventCallback(onClosedOrFail, 1));
            current.show(activity);
        } else {
            Log.d("WallInterstitial", "No ad ready — skipping");
            onClosedOrFail.run();
        }
    }
}
