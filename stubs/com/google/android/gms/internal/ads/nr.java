// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A running step of an ad request: y is its result
// future.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Future;

public final class nr {
    public final Future<?> y;

    public nr(Future<?> result) {
        this.y = result;
    }
}
