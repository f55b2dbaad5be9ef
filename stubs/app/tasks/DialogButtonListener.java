// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (ScheduledTask, EngagementTimer) use: the SDK's session timeout checker
// that is armed with the time of the last activity.
package app.tasks;

public class DialogButtonListener {
    /** Elapsed-realtime of the last activity this checker was armed with. */
    public long scheduledAt;

    public void scheduleAt(long elapsedRealtime) {
        this.scheduledAt = elapsedRealtime;
    }
}
