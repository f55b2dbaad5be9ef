// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. App settings of the ads SDK: e the settings JSON,
// f when it was last updated (ms).
package com.google.android.gms.internal.ads;

public final class xd {
    public final String e;
    public final long f;

    public xd(String settingsJson, long lastUpdateMs) {
        this.e = settingsJson;
        this.f = lastUpdateMs;
    }
}
