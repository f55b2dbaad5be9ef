// Stand-in for com.google.android.gms.ads.nativead.NativeAdView (play-services-ads, not served):
// the frame a native ad is laid out in. Ads load nothing here, so it only ever holds what the app
// puts in it.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ad this view shows; null until one is set. */
    private NativeAd nativeAd;

    /**
     * Only stores the ad; the public class also ties the view to it for impression and click
     * tracking.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
