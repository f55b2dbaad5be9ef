// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the name
// the app's merged classes (LookupCallable, QueryCallable) use: the SDK's runtime singleton.
package adsruntime;

import adsprefs.PrefsUtil;

public final class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();
    public final PrefsUtil prefsUtil = new PrefsUtil();
}
