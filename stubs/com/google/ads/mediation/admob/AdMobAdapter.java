// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (play-services-ads, not served): the app
// files its network extras under this class's name.
package com.google.ads.mediation.admob;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class AdMobAdapter extends AbstractAdViewAdapter {
}
