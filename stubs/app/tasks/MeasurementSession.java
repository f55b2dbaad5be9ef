// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (ScheduledTask, EngagementTimer) use: the SDK's session component (its
// state, logger, screen tracker and event sender). Events go to the log only.
package app.tasks;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import core.ComponentBase;

public class MeasurementSession extends ComponentBase {
    /** A screen as events report it. */
    public static class Screen {
        public final String name;
        public final String className;
        public final long id;

        public Screen(String name, String className, long id) {
            this.name = name;
            this.className = className;
            this.id = id;
        }
    }

    /** Tracks the current screen; no activity is tracked here, so there is none. */
    public static class ScreenTracker {
        private Screen current;

        public Screen create(boolean enabled) {
            return enabled ? this.current : null;
        }
    }

    public static class Events {
        public void send(String origin, String name, Bundle params) {
            Log.d("FA", "Logging event: origin=" + origin + ", name=" + name + ", params=" + params);
        }
    }

    private final SessionState state = new SessionState();
    private final MeasurementLogger logger = new MeasurementLogger();
    private final ScreenTracker config = new ScreenTracker();
    private final Events events = new Events();
    private boolean initialized;

    public MeasurementSession(PulseSettingsFragment owner) {
        super(owner);
        this.initialized = true;
    }

    public void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void assertNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public SessionState getState() {
        return this.state;
    }

    public MeasurementLogger getLogger() {
        return this.logger;
    }

    public ScreenTracker getConfig() {
        return this.config;
    }

    public Events getEvents() {
        return this.events;
    }
}
