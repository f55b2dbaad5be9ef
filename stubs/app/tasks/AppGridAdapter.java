// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (LookupCallable, QueryCallable) use: the service's local store. Nothing
// is measured here, so the store holds no rows and every query finds none.
package app.tasks;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter {
    public List loadIds(String appKey) {
        return new ArrayList();
    }

    public List loadData(String appKey, String origin, String name) {
        return new ArrayList();
    }

    public List loadResults(String appKey, String origin, String name) {
        return new ArrayList();
    }
}
