// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. The ad engine a request was served by.
package com.google.android.gms.internal.ads;

public class ym {
}
