// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A seek table of the SDK's media code: sample
// numbers of its seek points in w.
package com.google.android.gms.internal.ads;

public final class Sb {
    public final long[] w;

    public Sb(long[] w) {
        this.w = w;
    }
}
