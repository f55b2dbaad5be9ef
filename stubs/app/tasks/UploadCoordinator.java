// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (ScheduledTask, EngagementTimer) use: the SDK's upload component. No
// upload happens here: its scheduler only logs.
package app.tasks;

import android.util.Log;

public class UploadCoordinator {
    private final MeasurementLogger logger = new MeasurementLogger();
    public final Runnable uploadScheduler = () -> Log.d("FA", "Nothing to upload");

    /** Made ready at construction: nothing is set up later, since no upload runs here. */
    public void ensureReady() {
    }

    public MeasurementLogger logger() {
        return this.logger;
    }
}
