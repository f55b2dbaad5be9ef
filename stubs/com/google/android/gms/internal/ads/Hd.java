// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Takes an ad request configuration.
package com.google.android.gms.internal.ads;

public interface Hd {
    void d(D3 config);
}
