// Stand-in for an internal class of Firebase Crashlytics (firebase-crashlytics, not served), under the name
// the app's merged class ProgressChangeListener uses: the controller's task that records one uncaught
// exception. No reports are kept or sent here: it logs the crash and completes.
package crash;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

import core.CategoryFragment;

public class IconUtils implements Callable<Task<Void>> {
    private final long timestampMillis;
    private final Throwable error;
    private final Thread thread;

    /**
     * The controller and settingsProvider are neither stored nor used.
     */
    public IconUtils(CategoryFragment controller, long timestampMillis, Throwable error, Thread thread,
                     settings.DialogDismissListener settingsProvider) {
        this.timestampMillis = timestampMillis;
        this.error = error;
        this.thread = thread;
    }

    @Override
    public Task<Void> call() {
        Log.e("FirebaseCrashlytics", "Fatal exception at " + timestampMillis + " on thread " + thread.getName(), error);
        return Tasks.forResult(null);
    }
}
