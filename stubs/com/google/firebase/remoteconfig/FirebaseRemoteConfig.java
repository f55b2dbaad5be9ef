// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served).
// Holds the defaults the app sets and answers reads from them. There is no Remote Config server
// here: fetch() and fetchAndActivate() fail, and the app's own failure callbacks take over, so the
// values stay the defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import java.util.Map;
import org.json.JSONObject;

public class FirebaseRemoteConfig {

    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient();
    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler(activatedConfigsCache, defaultConfigsCache);
    private volatile FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

    private static FirebaseRemoteConfig defaultInstance;

    FirebaseRemoteConfig() {
    }

    /** The app's one Remote Config (the SDK keeps one per FirebaseApp; here there is one app). */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (defaultInstance == null) {
            defaultInstance = new FirebaseRemoteConfig();
        }
        return defaultInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.configSettings = settings;
        return Tasks.forResult(null);
    }

    /** Each value is kept as its string form, as the SDK does. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                Object value = entry.getValue();
                json.put(entry.getKey(), value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value));
            }
        } catch (org.json.JSONException e) {
            return Tasks.forException(e);
        }
        defaultConfigsCache.put(new ConfigContainer(json));
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        // Always fails here, unlike the real fetch, which asks the Remote Config backend for
        // values and caches them.
        return Tasks.forException(new FirebaseException("Remote Config fetch failed: no Remote Config server here (minimum fetch interval "
                + configSettings.getMinimumFetchIntervalInSeconds() + " s)"));
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().continueWithTask(task -> Tasks.forException(task.getException()));
    }

    public boolean getBoolean(String key) {
        return getHandler.getBoolean(key);
    }

    public double getDouble(String key) {
        return getHandler.getDouble(key);
    }
}
