// Stand-in for an internal interface of Google Analytics for Firebase (play-services-measurement, not
// served), under the name the app's merged class MultiAdapter implements: a measurement component that
// hands out the service's event logger.
package callbacks;

import app.tasks.EventLogger;

public interface ResultCallback {
    EventLogger getLogger();
}
