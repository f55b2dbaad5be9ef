// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Ad info of a search-ads request: b makes the ad
// signal for a context, d adds it to a URL as the "ms" parameter.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;

public class O4_2 {
    /** Makes the signal string for a context. */
    public interface SignalSource {
        String c(Context context);
    }

    public final SignalSource b;

    public O4_2(SignalSource signalSource) {
        this.b = signalSource;
    }

    public static Uri d(Uri uri, String signal) throws P4 {
        if (signal == null || signal.isEmpty()) {
            throw new P4("No ad signal to add");
        }
        return uri.buildUpon().appendQueryParameter("ms", signal).build();
    }
}
