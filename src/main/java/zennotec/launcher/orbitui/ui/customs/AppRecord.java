/*
 * A plain mutable holder pairing an app's package and class with a timestamp.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class AppRecord {
    public String packageName;
    public long timestamp;
    public String className;
}
