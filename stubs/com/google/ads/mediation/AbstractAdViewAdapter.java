// Stand-in for com.google.ads.mediation.AbstractAdViewAdapter (play-services-ads, not served): the
// base of the AdMob mediation adapter; the app only passes it around.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
