// Stand-in for a Google Mobile Ads SDK helper (not served), under the name DelayedAnimRunnable kind 3
// uses: records a latency (ms) under its key in an ad request's timing map.
package app.tasks;

import com.google.android.gms.internal.ads.jl;

public final class AdEventUtils {
    private AdEventUtils() {
    }

    public static void addLatency(jl timings, String key, long elapsedMs) {
        synchronized (timings.a) {
            timings.a.put(key, elapsedMs);
        }
    }
}
