// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Holder of the ads SDK's search-ads flag: the
// host and path of the search ads page, read from the system property orbit.ads.search_base_url
// (empty when unset, so no page of the ads server is named).
package com.google.android.gms.internal.ads;

public final class R7 {
    public static final x7 d = new x7("gads:search_ads:base_url", System.getProperty("orbit.ads.search_base_url", ""));
}
