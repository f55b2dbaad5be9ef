// Stand-in for an internal class of Firebase Crashlytics (firebase-crashlytics, not served), under the
// name BackgroundTask uses: the JSON object the SDK writes a session's user data as.
package metadata;

import org.json.JSONObject;

public final class JsonMetadata extends JSONObject {
    public JsonMetadata() {
        super();
    }
}
