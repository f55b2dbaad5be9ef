// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Receiver of an ad request configuration.
package com.google.android.gms.internal.ads;

public interface C3_2 {
    void m(D3 config);
}
