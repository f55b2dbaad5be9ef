// Stand-in for an internal interface of Firebase Crashlytics (firebase-crashlytics, not served), under the
// name the app's merged class ProgressChangeListener uses: the settings provider handed to a crash report.
// Nothing calls a member through this type, so it has none.
package settings;

public interface DialogDismissListener {
}
