package zennotec.launcher.orbitui.ui.customs;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Told by NativeAdManager whether a native ad came: the laid-out ad view, or no ad (failed, none
 * to fill, or the earlier one dropped).
 */
public interface NativeAdListener {
    void onAdLoaded(NativeAdView nativeAdView);

    void onAdReset();
}
