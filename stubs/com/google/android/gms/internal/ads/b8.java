// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Holder of the ads SDK's initialisation flags.
package com.google.android.gms.internal.ads;

public final class b8 {
    /** Initialise on a background executor. */
    public static final x7 a = new x7("gads:init:bg_thread:enabled", Boolean.FALSE);
    /** Initialise on the second background executor. */
    public static final x7 b = new x7("gads:init:bg_thread_2:enabled", Boolean.FALSE);
}
