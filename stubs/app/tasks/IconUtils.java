// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (ScheduledTask, EngagementTimer) use: a task that runs once, after a
// delay, on the main thread; schedule again to rerun it, cancel to drop the pending run.
package app.tasks;

import android.os.Handler;
import android.os.Looper;

public abstract class IconUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Runnable run = this::execute;

    public IconUtils(TaskRunner runner) {
    }

    public abstract void execute();

    /** Runs execute once after delayMs (a negative delay runs nothing). */
    public final void schedule(long delayMs) {
        cancel();
        if (delayMs >= 0) {
            HANDLER.postDelayed(run, delayMs);
        }
    }

    public final void cancel() {
        HANDLER.removeCallbacks(run);
    }
}
