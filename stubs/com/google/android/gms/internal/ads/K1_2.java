// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A seeker of the SDK's media code: builds the seek
// map, starts a seek to a position and reads from the input.
package com.google.android.gms.internal.ads;

import java.io.IOException;

public interface K1_2 {
    U_2 b();

    void d(long position);

    long i(A_2 input) throws IOException;
}
