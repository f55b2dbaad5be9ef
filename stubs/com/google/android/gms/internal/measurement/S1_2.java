// Stand-in for an internal class of the ads/measurement SDK (not served), under the shrunk name the
// app uses: i counts the SDK's deferred tasks that have run.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicInteger;

public final class S1_2 {
    public static final AtomicInteger i = new AtomicInteger();
}
