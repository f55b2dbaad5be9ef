// Stand-in for com.google.android.gms.ads.mediation.MediationInterstitialListener
// (play-services-ads, not served): the listener a mediation adapter reports an interstitial's
// events to. The app only holds and casts it.
package com.google.android.gms.ads.mediation;

/**
 * Declares none of the public interface's callbacks, such as onAdLoaded or onAdClosed.
 */
public interface MediationInterstitialListener {
}
