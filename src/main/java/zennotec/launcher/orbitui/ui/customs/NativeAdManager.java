package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads one native ad at a time for a screen and keeps it until the next load or destroy().
 * Callers are told through a NativeAdListener (the ad already placed in a NativeAdView) or a
 * ResultListener (the ad itself, or null with the error message).
 */
public final class NativeAdManager {

    /** Result of a load: the ad, or null and the reason it did not come. */
    public interface ResultListener {
        void onResult(NativeAd nativeAd, String errorMessage);
    }

    public NativeAd nativeAd;

    public void load(Context context, String unitId, NativeAdListener listener) {
        loadAd(context, unitId, listener);
    }

    public void loadNativeAd(Context context, String unitId, NativeAdListener listener) {
        loadAd(context, unitId, listener);
    }

    public void loadAd(Context context, String unitId, NativeAdListener listener) {
        loadAd(context, unitId, (ad, errorMessage) -> {
            if (ad == null) {
                listener.onAdReset();
                return;
            }
            NativeAdView adView = new NativeAdView(context);
            adView.setNativeAd(ad);
            listener.onAdLoaded(adView);
        });
    }

    /** Drops the ad held so far and requests a new one for unitId. */
    public void loadAd(Context context, String unitId, ResultListener listener) {
        destroy();
        AdLoader adLoader = new AdLoader.Builder(context, unitId)
                .forNativeAd(ad -> {
                    nativeAd = ad;
                    listener.onResult(ad, null);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        listener.onResult(null, error.getMessage());
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
