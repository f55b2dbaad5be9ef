// Stand-in for com.google.android.gms.ads.AdLoadCallback (play-services-ads, not served): told
// that an ad loaded or failed to load. As in the SDK, each is ignored unless overridden.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
