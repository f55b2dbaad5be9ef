// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Holder of a settings flag of the ads SDK.
package com.google.android.gms.internal.ads;

public final class X7 {
    /** Whether cached app settings are dropped when the config asks for it. */
    public static final x7 g = new x7("gads:app_settings:skip_cache:enabled", Boolean.FALSE);
}
