// Stand-in for com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient (firebase-config, not
// served): the client of Remote Config's realtime update stream. No Remote Config backend is served, so
// realtime is disabled here: no stream connection is ever allowed, and a retry after the backoff is not
// scheduled. The stream body itself is the app's ActionRunnable kind 6.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ConfigRealtimeHttpClient {
    public final ConfigMetadataClient metadataClient;
    /** The installations client (com.google.firebase.installations.FirebaseInstallationsApi). */
    public final Object firebaseInstallations;
    public final ScheduledExecutorService scheduledExecutorService;

    private final boolean isRealtimeDisabled = true;
    private boolean isHttpConnectionRunning;
    private boolean isInBackground;
    private int httpRetriesRemaining = 8;

    public ConfigRealtimeHttpClient(Object firebaseInstallations, ConfigMetadataClient metadataClient) {
        this.firebaseInstallations = firebaseInstallations;
        this.metadataClient = metadataClient;
        this.scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    }

    /** A stream may open only while none runs, realtime is enabled and the app is in front. */
    public synchronized boolean canMakeHttpStreamConnection() {
        return !isHttpConnectionRunning && !isRealtimeDisabled && !isInBackground;
    }

    /** Tries the stream again once the stored backoff has ended. */
    public synchronized void retryHttpConnectionWhenBackoffEnds() {
        long retryMillis = Math.max(0, metadataClient.getRealtimeBackoffMetadata().getBackoffEndTime().getTime()
                - new Date(System.currentTimeMillis()).getTime());
        makeRealtimeHttpConnection(retryMillis);
    }

    private synchronized void makeRealtimeHttpConnection(long retryMillis) {
        if (!canMakeHttpStreamConnection()) {
            return;
        }
        // Unreachable while realtime is disabled: the stand-in has no stream to start.
        if (httpRetriesRemaining > 0) {
            // Only the retry count drops here; the real client also schedules the stream to start
            // after retryMillis.
            httpRetriesRemaining--;
        }
    }
}
