// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (MultiAdapter, ProgressChangeListener) use: the service's event
// logger. Events go to the log only.
package app.tasks;

import android.os.Bundle;
import android.util.Log;

public class EventLogger {
    /** Logs the event (origin, name, parameters, time); nothing is uploaded. */
    public void logEvent(String origin, String name, Bundle params, boolean userVisible,
                         boolean fromApp, long timestampMillis) {
        Log.d("FA", "Logging event: origin=" + origin + ", name=" + name + ", params=" + params
                + ", timestamp=" + timestampMillis);
    }
}
