// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A seek map of the SDK's media code.
package com.google.android.gms.internal.ads;

public interface U_2 {
}
