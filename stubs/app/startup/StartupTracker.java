// Stand-in for Firebase Performance's app-start trace (firebase-perf, not served), under the name
// DelayedAnimRunnable kind 17 uses: one instance, marks that the first frame was drawn.
package app.startup;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StartupTracker {
    private static final StartupTracker INSTANCE = new StartupTracker();

    public final AtomicBoolean firstDrawDone = new AtomicBoolean(false);

    private StartupTracker() {
    }

    public static StartupTracker getInstance() {
        return INSTANCE;
    }
}
