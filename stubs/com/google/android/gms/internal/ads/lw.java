// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A role of the app's merged callback class that the
// SDK calls through no member here.
package com.google.android.gms.internal.ads;

public interface lw {
}
