/*
 * Interstitial load callback with two modes set by the constructor used. Mode 0 is built from an
 * activity, a completion Runnable and a unit id. It hands a loaded ad to a BackgroundTask, or a
 * failure to a ViewPostAction, and runs either on the activity's UI thread with that unit id and
 * Runnable. Mode 1 forwards the ad, or the string from X3 for an error, together with the unit id
 * and package name, to the Rl it was given. The untyped fields target and extra are cast back to
 * their real types per mode.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.internal.ads.Rl;

import tasks.ViewPostAction;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import app.shortcut.BackgroundTask;

public final class AdLoadCallback extends InterstitialAdLoadCallback {

    public final int mode;
    public final String unitId;
    public final Object target;
    public final Object extra;

    public AdLoadCallback(Activity activity, Runnable onAdFinished, String unitId) {mode = 0;
        this.unitId = unitId;
        this.target = activity;
        this.extra = onAdFinished;
    }

    public AdLoadCallback(Rl rl, String str, String packageName) {mode = 1;
        this.unitId = str;
        this.target = packageName;
        this.extra = rl;
    }

    @Override
    public final void onAdLoaded(InterstitialAd loaded) {
        switch (mode) {
            case 0: {
        InterstitialAd ad = loaded;
        String unitId = this.unitId;
        Log.d("InterstitialHelper", "✅ Ad Loaded via loadAndShow! UnitID: ".concat(unitId));
        Runnable onAdFinished = (Runnable) extra;
        Activity activity = (Activity) target;
        // runOnUiThread runs the task at once when already on the UI thread and posts it to the
        // main queue otherwise.
        activity.runOnUiThread(new BackgroundTask(ad, unitId, activity, onAdFinished, 3));
                return;
            }
            default: {
        InterstitialAd ad = loaded;
        String str = this.unitId;
        String packageName = (String) target;
        Rl rl = (Rl) extra;
        rl.U3(ad, str, packageName);
                return;
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadError) {
        switch (mode) {
            case 0: {
        String unitId = this.unitId;
        String errorMessage = (String) loadError.getMessage();
        Log.e("InterstitialHelper", "❌ loadAndShow Failed! UnitID: " + unitId + " | Error: " + errorMessage);
        // The same unit id and completion Runnable reach the failure task, so the caller's
        // Runnable is handed on whether the load succeeds or fails.
        ViewPostAction synchronizedAction = new ViewPostAction(unitId, 16, (Runnable) this.extra);
        Activity activity = (Activity) target;
        activity.runOnUiThread(synchronizedAction);
                return;
            }
            default: {
        String error = Rl.X3(loadError);
        Rl rl = (Rl) extra;
        String str = (String) target;
        rl.Y3(error, str);
                return;
            }
        }
    }
}
