// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class r5.ActionDispatcher uses: the measurement service, with its session and
// its worker scheduler. Events only reach the log (see EventTask); nothing is uploaded.
package E3;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AnalyticsService {
    /** The SDK's worker: runs posted tasks one after another on its own thread. */
    public static class Scheduler {
        private final Executor executor = Executors.newSingleThreadExecutor();

        public void post(Runnable task) {
            this.executor.execute(task);
        }
    }

    public final AnalyticsSession session;
    private final Scheduler scheduler = new Scheduler();

    public AnalyticsService(AnalyticsSession session) {
        this.session = session;
    }

    public Scheduler getScheduler() {
        return this.scheduler;
    }
}
