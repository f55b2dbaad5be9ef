// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A listener told a state flag.
package com.google.android.gms.internal.ads;

public interface wi {
    void k(boolean value);

    void q0(boolean value);
}
