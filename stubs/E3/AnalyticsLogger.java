// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class r5.ActionDispatcher uses: the SDK's logger (writes to the log).
package E3;

import android.util.Log;

public class AnalyticsLogger {
    /** One channel of the logger: a message and the value it is about. */
    public static class Channel {
        public void log(String message, Object value) {
            Log.w("FA", message + ": " + value);
        }
    }

    public final Channel eventLog = new Channel();
}
