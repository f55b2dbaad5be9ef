// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class MultiAdapter uses: the measurement service's context, one per app,
// holding its event logger.
package app.tasks;

import android.content.Context;

public class ServiceContext {
    private static volatile ServiceContext instance;

    public final EventLogger logger = new EventLogger();

    private ServiceContext() {
    }

    /** The one context of this process (made on first use; the extra arguments are only read then). */
    public static ServiceContext forService(Context context, Object initParams, Long initTime) {
        if (instance == null) {
            synchronized (ServiceContext.class) {
                if (instance == null) {
                    instance = new ServiceContext();
                }
            }
        }
        return instance;
    }

    /** Throws IllegalStateException when the component was not created. */
    public static void checkReady(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
