// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Something that tells a listener its state.
package com.google.android.gms.internal.ads;

public interface zi {
    void k(Object listener);
}
