// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. An ad response: the engine, the response JSON
// and the signals it answered.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public final class vm {
    public final ym a;
    public final JSONObject b;
    public final nc c;

    public vm(ym engine, JSONObject response, nc signals) {
        this.a = engine;
        this.b = response;
        this.c = signals;
    }
}
