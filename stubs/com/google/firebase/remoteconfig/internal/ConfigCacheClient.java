// Stand-in for com.google.firebase.remoteconfig.internal.ConfigCacheClient (firebase-config, not
// served): holds one ConfigContainer (the defaults, or the activated values) in memory.
package com.google.firebase.remoteconfig.internal;

public class ConfigCacheClient {
    private volatile ConfigContainer container;

    /** The held values, or null when none were put yet. */
    public ConfigContainer getBlocking() {
        return container;
    }

    public void put(ConfigContainer container) {
        // Memory only here; the real client also writes the container to its storage file.
        this.container = container;
    }
}
