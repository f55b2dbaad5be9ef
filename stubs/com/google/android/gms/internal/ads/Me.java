// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. The ad's WebView as the overlay code sees it.
package com.google.android.gms.internal.ads;

import android.content.Context;

public interface Me {
    Context getContext();

    /** Fires a named event with its parameters into the ad's page (support.TaskRunnable kind 13). */
    void dispatchEvent(String event, java.util.Map<String, ?> params);
}
