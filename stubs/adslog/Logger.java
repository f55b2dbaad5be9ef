// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the name
// the app's merged classes (LookupCallable, QueryCallable) use: the SDK's client log.
package adslog;

import android.util.Log;

public final class Logger {
    public static void info(String message) {
        Log.i("Ads", message);
    }
}
