// Stand-in for Firebase Performance's thread assertion (firebase-perf, not served).
package app.threads;

import android.os.Looper;

public final class ThreadChecks {
    private ThreadChecks() {
    }

    /** Throws unless called on the main thread. */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
