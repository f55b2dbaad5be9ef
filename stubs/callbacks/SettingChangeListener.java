// Stand-in for an internal interface of Firebase Crashlytics (firebase-crashlytics, not served), under the
// name the app's merged class ProgressChangeListener implements (the uncaught-exception crash listener).
// Nothing calls a member through this type, so it has none.
package callbacks;

public interface SettingChangeListener {
}
