// Stand-in for the Mobile Ads SDK's client log (play-services-ads, not served), under the name the
// app's merged ad classes use: writes to the log under the SDK's "Ads" tag.
package logging;

import android.util.Log;

public final class AppLog {
    private AppLog() {
    }

    public static void debug(String message) {
        if (Log.isLoggable("Ads", Log.DEBUG)) {
            Log.d("Ads", message);
        }
    }

    public static void warn(String message) {
        Log.w("Ads", message);
    }

    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void error(String message) {
        Log.e("Ads", message);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
