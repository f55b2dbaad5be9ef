/*
 * Load callback for the widget picker interstitial that writes its result into
 * InterstitialAdHelper's static fields. It clears the loading flag on either outcome, stores the
 * ad on success or sets it to null on failure, and logs each outcome.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class WidgetAdCallback extends InterstitialAdLoadCallback {

    @Override public final void onAdLoaded(InterstitialAd loaded) {
        InterstitialAd ad = loaded;
        InterstitialAdHelper.widgetPickerLoading = false;
        InterstitialAdHelper.widgetPickerAd = ad;
        Log.d("InterstitialHelper", "✅ Widget picker ad loaded. UnitID: ca-app-pub-0000000000000000/0000000001");
    }

    @Override public final void onAdFailedToLoad(LoadAdError error) {
        InterstitialAdHelper.widgetPickerLoading = false;
        InterstitialAdHelper.widgetPickerAd = null;
        Log.e("InterstitialHelper", "❌ Widget picker ad failed: " + error.getMessage());
    }
}
