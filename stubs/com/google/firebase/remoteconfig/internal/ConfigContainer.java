// Stand-in for com.google.firebase.remoteconfig.internal.ConfigContainer (firebase-config, not
// served): one set of config values as a JSON object of key -> string value.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONObject;

public class ConfigContainer {
    public final JSONObject configsJson;

    public ConfigContainer(JSONObject configsJson) {
        this.configsJson = configsJson;
    }

    public JSONObject getConfigs() {
        return configsJson;
    }

    // Personalization metadata of the values (key -> arm info); the stand-in's values carry none.
    public final JSONObject personalizationMetadata = new JSONObject();

    public JSONObject getPersonalizationMetadata() {
        return personalizationMetadata;
    }
}
