// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A mediation adapter listener: told when an ad
// loaded (U3) or failed (Y3).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class Rl {
    public abstract void U3(InterstitialAd ad, String adUnitId, String packageName);

    public abstract void Y3(String error, String adUnitId);

    /** The message of a load error. */
    public static String X3(LoadAdError loadError) {
        return loadError.getMessage();
    }
}
