// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. The queue of cached signals, newest first.
package com.google.android.gms.internal.ads;

import java.util.ArrayDeque;
import java.util.concurrent.Future;

public final class Qq {
    public final ArrayDeque<Future<?>> a = new ArrayDeque<>();
}
