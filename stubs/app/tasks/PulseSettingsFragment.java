// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class ProgressChangeListener uses: the SDK's main service object (its
// scheduler, stored values and config). Nothing creates one in the app; no SDK runs here.
package app.tasks;

public class PulseSettingsFragment {
    /** Config values; with no remote config here, each key answers its default. */
    public static class Config {
        public long getLong(String appId, IconPackHelper key) {
            return key.defaultValue;
        }
    }

    /** The SDK's options; isFlagSet tells whether the screen-reporting flag is set. */
    public static class Options {
        public boolean flag;

        public boolean isFlagSet() {
            return this.flag;
        }
    }

    /** The SDK's clock (wall and elapsed time come from System and SystemClock). */
    public final Object clock = new Object();
    public final Options options = new Options();
    /** Whether measurement collection is on. */
    public boolean enabled;
    private final DialogButtonListener sessionTimeoutChecker = new DialogButtonListener();
    public final WorkerScheduler scheduler = new WorkerScheduler();
    public final MeasurementPrefs prefs = new MeasurementPrefs();
    public final Config config = new Config();
    /** Set when measurement is restricted on this device. */
    public boolean restricted;

    public boolean isEnabled() {
        return this.enabled;
    }

    /** The checker of the session timeout. */
    public DialogButtonListener createDialog() {
        return this.sessionTimeoutChecker;
    }

    public boolean isRestricted() {
        return this.restricted;
    }

    public static void checkScheduler(WorkerScheduler scheduler) {
        if (scheduler == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkPrefs(MeasurementPrefs prefs) {
        if (prefs == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
