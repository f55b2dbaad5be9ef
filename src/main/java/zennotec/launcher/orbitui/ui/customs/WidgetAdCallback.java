package zennotec.launcher.orbitui.ui.customs;

import android.util.Log;

import adcore.LoadError;
import interstitial.AdInstance;
import interstitial.LoadCallback;

/**
 * Stores the widget picker ad in static fields. The loading flag is cleared on both success and
 * failure so another load can start.
 */
public final class WidgetAdCallback extends LoadCallback {

    @Override public final void onLoaded(Object loaded) {
        AdInstance ad = (AdInstance) loaded;
        InterstitialAdHelper.widgetPickerLoading = false;
        InterstitialAdHelper.widgetPickerAd = ad;
        Log.d("InterstitialHelper", "✅ Widget picker ad loaded. UnitID: ca-app-pub-0000000000000000/0000000001");
    }

    @Override public final void onLoadFailed(LoadError error) {
        InterstitialAdHelper.widgetPickerLoading = false;
        InterstitialAdHelper.widgetPickerAd = null;
        Log.e("InterstitialHelper", "❌ Widget picker ad failed: " + error.message);
    }
}
