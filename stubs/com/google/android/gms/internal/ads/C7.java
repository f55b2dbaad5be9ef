// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. The ads SDK's flag table: the flags the app reads,
// all off by default (ads load nothing here); a(context) loads values stored in the SDK's flag
// preferences over the defaults.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.Map;

public final class C7 {
    public static final x7 M0 = new x7("gads:webview:text_zoom:enabled", Boolean.FALSE);
    public static final x7 b2 = new x7("gads:http_response_ready_event:enabled", Boolean.FALSE);
    public static final x7 Cb = new x7("gads:click_signal_client:enabled", Boolean.FALSE);
    public static final x7 f1 = new x7("gads:cutout:record:enabled", Boolean.FALSE);
    public static final x7 k8 = new x7("gads:cutout:default_mode:enabled", Boolean.FALSE);
    public static final x7 bb = new x7("gads:lmd_overlay:session_token:enabled", Boolean.FALSE);
    public static final x7 Ka = new x7("gads:init:background:enabled", Boolean.FALSE);

    private static final x7[] ALL = {M0, b2, Cb, f1, k8, bb, Ka, X7.g, b8.a, b8.b};

    /** Loads stored flag values from the "google_ads_flags" preferences. */
    public static void a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
        Map<String, ?> stored = prefs.getAll();
        for (x7 flag : ALL) {
            Object value = stored.get(flag.a);
            if (value != null && flag.b != null && flag.b.getClass().isInstance(value)) {
                flag.b = value;
            }
        }
    }
}
