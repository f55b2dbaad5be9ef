// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. The Play Store overlay client: a is the
// service connection (null when the Play Store is missing), c its logger.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;
import java.util.List;
import java.util.Locale;

public final class Ot {
    /** Log of the overlay client. */
    public static final class Logger {
        public void a(String format, Object... args) {
            Log.e("OverlayDisplayService", String.format(Locale.US, format, args));
        }
    }

    public static final Logger c = new Logger();
    public final Xb a;

    public Ot(Context context) {
        this.a = Tt.a(context) ? new Xb(context) : null;
    }

    /** False, with the message logged, when the callback or any of the ids is missing. */
    public static boolean c(Object callback, String errorMessage, List<String> ids) {
        boolean anyId = false;
        for (String id : ids) {
            if (id != null && !id.isEmpty()) {
                anyId = true;
            }
        }
        if (callback == null || !anyId) {
            c.a("error: %s", errorMessage);
            return false;
        }
        return true;
    }
}
