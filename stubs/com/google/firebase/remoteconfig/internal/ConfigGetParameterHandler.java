// Stand-in for com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler (firebase-config,
// not served): reads a value from the activated configs, else from the defaults, else gives the
// type's static default and logs that the key has no value.
package com.google.firebase.remoteconfig.internal;

import android.util.Log;
import java.util.regex.Pattern;
import org.json.JSONException;

/**
 * Reads Remote Config values: each getter looks in the activated configs, then in the defaults,
 * and otherwise logs a warning and returns false or 0. Only values found in the activated configs
 * reach callListeners. A boolean string that matches neither pattern, such as "maybe", is passed
 * over as if it were missing.
 */
public class ConfigGetParameterHandler {
    public static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final ConfigCacheClient activatedConfigsCache;
    public final ConfigCacheClient defaultConfigsCache;

    public ConfigGetParameterHandler(ConfigCacheClient activatedConfigsCache, ConfigCacheClient defaultConfigsCache) {
        this.activatedConfigsCache = activatedConfigsCache;
        this.defaultConfigsCache = defaultConfigsCache;
    }

    public boolean getBoolean(String key) {
        String activated = getStringFromCache(activatedConfigsCache, key);
        if (activated != null) {
            if (TRUE_REGEX.matcher(activated).matches()) {
                callListeners(key, activatedConfigsCache.getBlocking());
                return true;
            } else if (FALSE_REGEX.matcher(activated).matches()) {
                callListeners(key, activatedConfigsCache.getBlocking());
                return false;
            }
        }
        String defaults = getStringFromCache(defaultConfigsCache, key);
        if (defaults != null) {
            if (TRUE_REGEX.matcher(defaults).matches()) {
                return true;
            } else if (FALSE_REGEX.matcher(defaults).matches()) {
                return false;
            }
        }
        logParameterValueDoesNotExist(key, "Boolean");
        return false;
    }

    public double getDouble(String key) {
        Double activated = getDoubleFromCache(activatedConfigsCache, key);
        if (activated != null) {
            callListeners(key, activatedConfigsCache.getBlocking());
            return activated;
        }
        Double defaults = getDoubleFromCache(defaultConfigsCache, key);
        if (defaults != null) {
            return defaults;
        }
        logParameterValueDoesNotExist(key, "Double");
        return 0d;
    }

    /** Told of each value read from the activated configs; no personalization listener here. */
    public void callListeners(String key, ConfigContainer container) {
        if (container == null) return;
        Log.d("FirebaseRemoteConfig", "Activated value read for key: " + key);
    }

    public static void logParameterValueDoesNotExist(String key, String valueType) {
        Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", valueType, key));
    }

    private static String getStringFromCache(ConfigCacheClient cacheClient, String key) {
        ConfigContainer container = cacheClient.getBlocking();
        if (container == null) return null;
        try {
            return container.getConfigs().getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    private static Double getDoubleFromCache(ConfigCacheClient cacheClient, String key) {
        ConfigContainer container = cacheClient.getBlocking();
        if (container == null) return null;
        try {
            return container.getConfigs().getDouble(key);
        } catch (JSONException e) {
            return null;
        }
    }
}
