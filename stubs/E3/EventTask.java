// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class r5.ActionDispatcher uses: the task its service runs to log an event of
// an app. The event goes to the log only; nothing is stored or uploaded.
package E3;

import android.os.Bundle;
import android.util.Log;

public class EventTask implements Runnable {
    private final Object service;
    private final String appId;
    private final String name;
    private final Bundle params;

    public EventTask(Object service, String appId, String name, Bundle params) {
        this.service = service;
        this.appId = appId;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        Log.d("FA", "Logging event: appId=" + this.appId + ", name=" + this.name + ", params=" + this.params);
    }
}
