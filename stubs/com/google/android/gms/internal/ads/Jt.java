// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Style of a Play Store overlay; b is its session
// token.
package com.google.android.gms.internal.ads;

public class Jt {
    public String b;
}
