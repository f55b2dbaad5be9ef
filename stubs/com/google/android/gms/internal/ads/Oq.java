// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Adapter listener of a mediated ad; w is its remote
// listener (a Ka).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public class Oq implements MediationInterstitialListener {
    public Object w;
}
