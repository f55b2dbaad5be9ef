// Stand-in for an internal class of Firebase Crashlytics (firebase-crashlytics, not served), under the name
// the app's merged class MultiAdapter uses: the crash-time session, holding the controller that sends reports.
package core;

public class ReportSession {
    public CategoryFragment reporter;
}
