// Stand-in for the Google Mobile Ads SDK's runtime singleton (not served), under the name the app's
// merged classes use (DelayedAnimRunnable, BillingManager): its error reporter sends an SDK
// failure to Google; here it only writes it to the log.
package app.runtime;

import android.util.Log;

public final class AdRuntime {
    public static final AdRuntime instance = new AdRuntime();

    public final ErrorReporter errorReporter = new ErrorReporter();

    private AdRuntime() {
    }

    public static final class ErrorReporter {
        /** Logs the failure with the place it happened. */
        public void report(String where, Throwable error) {
            Log.w("Ads", where, error);
        }
    }
}
