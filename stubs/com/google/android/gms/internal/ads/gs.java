// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Checks and error logging used across the SDK.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class gs {
    /** Throws IllegalStateException when the expression is false. */
    public static void a0(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void q(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
