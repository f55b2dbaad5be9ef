// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (play-services-ads, not
// served): told when a full-screen ad is shown, dismissed or fails to show. As in the SDK, each
// event is ignored unless a subclass overrides it.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
