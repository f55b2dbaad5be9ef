// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class ProgressChangeListener uses: the config keys (session timeout:
// 30 minutes, as the SDK has it).
package app.tasks;

public final class ConfigKeys {
    public static final IconPackHelper sessionTimeout = new IconPackHelper("measurement.session_timeout", 1800000L);
}
