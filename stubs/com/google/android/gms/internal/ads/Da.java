// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Callback the SDK's settings manager is given when
// initialisation ends.
package com.google.android.gms.internal.ads;

public class Da {
}
