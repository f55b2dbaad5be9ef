// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (ScheduledTask, EngagementTimer) use: the SDK's component holder that
// a delayed task is made with (type only: nothing of it is called).
package app.tasks;

public class TaskRunner {
}
