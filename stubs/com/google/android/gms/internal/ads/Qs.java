// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Future helpers.
package com.google.android.gms.internal.ads;

public final class Qs {
    /** A future already completed with value. */
    public static <V> yw<V> j0(V value) {
        return new yw<>(value);
    }
}
