// Stand-in for an internal class of Firebase Crashlytics (firebase-crashlytics, not served), under the name
// the app's merged class MultiAdapter uses: the app settings Crashlytics fetched (type only).
package settings;

public class AppSettings {
}
