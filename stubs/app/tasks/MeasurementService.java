// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (LookupCallable, QueryCallable) use: the measurement service (its store,
// consent and app instance id). Nothing is measured or uploaded here.
package app.tasks;

import java.util.HashMap;
import java.util.UUID;

public class MeasurementService {
    public static class AppInstance {
        private final String id;

        AppInstance(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }
    }

    public final AppGridAdapter adapter = new AppGridAdapter();
    private final MeasurementLogger logger = new MeasurementLogger();
    private final HashMap<String, ConsentSettings> consents = new HashMap<>();
    private final HashMap<String, AppInstance> instances = new HashMap<>();

    public static void requireNonNull(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }
    }

    public void ensureInitialized() {
        requireNonNull(this.adapter);
    }

    public java.util.List getItems(String appKey) {
        return this.adapter.loadIds(appKey);
    }

    /** The consent stored for the app; none stored allows every type. */
    public synchronized ConsentSettings getConsent(String appKey) {
        ConsentSettings settings = this.consents.get(appKey);
        return settings != null ? settings : new ConsentSettings(100);
    }

    /** The app's instance id, made once per app key. */
    public synchronized AppInstance getAppInstanceId(RequestInfo request) {
        AppInstance instance = this.instances.get(request.key);
        if (instance == null) {
            instance = new AppInstance(UUID.randomUUID().toString().replace("-", ""));
            this.instances.put(request.key, instance);
        }
        return instance;
    }

    public MeasurementLogger logger() {
        return this.logger;
    }
}
