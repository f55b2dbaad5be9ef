// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Stream metadata of the SDK's media code; the app
// only checks that none is set yet.
package com.google.android.gms.internal.ads;

public final class bH {
}
