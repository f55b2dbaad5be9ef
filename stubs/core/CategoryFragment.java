// Stand-in for an internal class of Firebase Crashlytics (firebase-crashlytics, not served), under the name
// the app's merged class MultiAdapter uses: the Crashlytics controller. No reports are kept or sent here, so
// sending pending reports and uploading complete at once with nothing sent.
package core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

public class CategoryFragment {
    /** Uploads the reports of a session. */
    public static class Uploader {
        /**
         * Both arguments are ignored here.
         */
        public Task<Void> upload(String sessionId, Executor executor) {
            // Nothing recorded, nothing to upload.
            return Tasks.forResult(null);
        }
    }

    /** The controller's executors; common runs its background work. */
    public static class Executors {
        public final Executor common = java.util.concurrent.Executors.newSingleThreadExecutor();
        /** Runs the crash handling one task after another on common. */
        public final Worker worker = new Worker(common);
    }

    /** A queue of tasks: each new one is chained onto tail, under lock, and runs on executor. */
    public static class Worker {
        public final Object lock = new Object();
        public final Executor executor;
        public Task tail = Tasks.forResult(null);

        public Worker(Executor executor) {
            this.executor = executor;
        }
    }

    public final Uploader uploader = new Uploader();
    public final Executors executors = new Executors();

    /** Opens a session: no session files or reports are kept here, so it only logs as the SDK does. */
    public void doOpenSession(String sessionIdentifier, Boolean isOnDemand) {
        android.util.Log.d("FirebaseCrashlytics", "Opening a new session with ID " + sessionIdentifier);
    }

    /** Sends the reports left from earlier runs; there are none. */
    public static Task<Void> sendPendingReports(CategoryFragment controller) {
        return Tasks.forResult(null);
    }
}
