// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Sends a request over the overlay connection. No
// Play Store service answers here: the request is logged as not sent.
package com.google.android.gms.internal.ads;

public final class Rt implements Runnable {
    public final Xb a;
    public final o_2 b;
    public final int c;

    public Rt(Xb connection, o_2 request, int kind) {
        this.a = connection;
        this.b = request;
        this.c = kind;
    }

    @Override
    public void run() {
        Ot.c.a("error: %s", "Play Store overlay service is not available; request not sent.");
    }
}
