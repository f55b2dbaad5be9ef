// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class ProgressChangeListener uses: the SDK's worker scheduler, whose
// work must not run on the main thread.
package app.tasks;

import android.os.Looper;

public class WorkerScheduler {
    /** Throws when called from the main thread. */
    public void checkOnThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
