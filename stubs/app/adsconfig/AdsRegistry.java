// Stand-in for the Google Mobile Ads SDK's service registry (not served), under the name
// DelayedAnimRunnable kind 13 uses: its JSON helper turns a signal Bundle into a JSONObject.
package app.adsconfig;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdsRegistry {
    public static final AdsRegistry instance = new AdsRegistry();

    public final JsonUtils jsonUtils = new JsonUtils();

    private AdsRegistry() {
    }

    public static final class JsonUtils {
        /** Each key of the bundle, nested bundles and arrays included, as JSON. */
        public JSONObject toJson(Bundle bundle) throws JSONException {
            JSONObject json = new JSONObject();
            if (bundle == null) {
                return json;
            }
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof Bundle) {
                    json.put(key, toJson((Bundle) value));
                } else if (value != null && value.getClass().isArray()) {
                    json.put(key, new JSONArray(value));
                } else {
                    json.put(key, value == null ? JSONObject.NULL : value);
                }
            }
            return json;
        }
    }
}
