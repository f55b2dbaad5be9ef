// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Connection to the Play Store's overlay service:
// runs the requests given to it once bound. Without the Play Store there is nothing to bind to,
// and each request is told so.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class Xb {
    public final Context a;

    public Xb(Context context) {
        this.a = context;
    }

    public void l(Rt task) {
        task.run();
    }
}
