// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. An open-measurement ad session; a() finishes it.
package com.google.android.gms.internal.ads;

public class ms {
    public boolean a;

    /** Finishes the session; a finished session stays finished. */
    public void a() {
        this.a = true;
    }
}
