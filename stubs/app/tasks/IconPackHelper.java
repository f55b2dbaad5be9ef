// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class ProgressChangeListener uses: one config key with its default.
package app.tasks;

public final class IconPackHelper {
    public final String name;
    public final long defaultValue;

    public IconPackHelper(String name, long defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
