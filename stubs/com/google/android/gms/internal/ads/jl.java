// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A latency report of the SDK: named latencies in
// milliseconds.
package com.google.android.gms.internal.ads;

import java.util.LinkedHashMap;
import java.util.Map;

public class jl {
    public final Map<String, Long> a = new LinkedHashMap<>();
}
