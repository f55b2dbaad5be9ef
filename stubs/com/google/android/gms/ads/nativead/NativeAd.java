// Stand-in for com.google.android.gms.ads.nativead.NativeAd (play-services-ads, not served): a loaded
// native ad. Ads load nothing here, so none is ever handed out.
package com.google.android.gms.ads.nativead;

/**
 * Lacks the public class's asset getters, such as getHeadline.
 */
public abstract class NativeAd {

    /** Told each native ad that loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract void destroy();
}
