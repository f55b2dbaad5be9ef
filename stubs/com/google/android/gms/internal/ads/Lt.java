// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A Play Store overlay request: the app id or the
// session token.
package com.google.android.gms.internal.ads;

public final class Lt {
    public final String a;
    public final String b;

    public Lt(String appId, String sessionToken) {
        this.a = appId;
        this.b = sessionToken;
    }
}
