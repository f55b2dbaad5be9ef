// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Stream metadata that a seek map is built from.
package com.google.android.gms.internal.ads;

public class K_2 {
}
