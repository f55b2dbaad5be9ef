// Stand-in for com.google.android.gms.ads.AdListener (play-services-ads, not served): told of an
// ad's events. As in the SDK, each event is ignored unless a subclass overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
