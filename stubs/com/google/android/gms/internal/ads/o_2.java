// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A request to the Play Store overlay: client,
// style and the app's callback.
package com.google.android.gms.internal.ads;

public final class o_2 {
    public final Ot a;
    public final Jt b;
    public final Object c;
    public final int d;

    public o_2(Ot client, Jt style, Object callback, int kind) {
        this.a = client;
        this.b = style;
        this.c = callback;
        this.d = kind;
    }
}
