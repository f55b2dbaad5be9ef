// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Holder of the Play Store overlay client.
package com.google.android.gms.internal.ads;

public final class Zr {
    public final int a;
    public final Object w;

    public Zr(int kind, Object client) {
        this.a = kind;
        this.w = client;
    }
}
