// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (ScheduledTask, EngagementTimer) use: the SDK's logger (writes to the log).
package app.tasks;

import android.util.Log;

public class MeasurementLogger {
    public static class Channel {
        public void debug(String message, Object value) {
            Log.d("FA", message + ": " + value);
        }

        public void debugNotice(String message) {
            Log.d("FA", message);
        }
    }

    public final Channel debugChannel = new Channel();
}
