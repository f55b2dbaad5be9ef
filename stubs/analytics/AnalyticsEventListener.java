// Stand-in for an internal interface of Firebase Crashlytics (firebase-crashlytics, not served), under the
// name the app's merged class ProgressChangeListener uses: the listener that passes an app-exception event's
// parameters on to analytics.
package analytics;

import android.os.Bundle;

public interface AnalyticsEventListener {
    void logAdEvent(Bundle params);
}
