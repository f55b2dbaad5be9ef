// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. An event of the Play Store overlay: a is its
// event code, b its placement id.
package com.google.android.gms.internal.ads;

public class Kt {
    public int a;
    public String b;
}
