// Stand-in for com.google.firebase.remoteconfig.internal.ConfigMetadataClient (firebase-config, not
// served): the Remote Config metadata, here only the realtime stream's backoff, which nothing sets.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;

public class ConfigMetadataClient {
    /** No backoff: a time long past. */
    static final Date NO_BACKOFF_TIME = new Date(-1L);

    /** Until when the next realtime stream must wait. */
    public static class RealtimeBackoffMetadata {
        private final Date backoffEndTime;

        RealtimeBackoffMetadata(Date backoffEndTime) {
            this.backoffEndTime = backoffEndTime;
        }

        public Date getBackoffEndTime() {
            return backoffEndTime;
        }
    }

    /**
     * Never changes here; the real client keeps the backoff end and the count of failed streams in
     * shared preferences and updates them.
     */
    private final RealtimeBackoffMetadata realtimeBackoffMetadata = new RealtimeBackoffMetadata(NO_BACKOFF_TIME);

    public synchronized RealtimeBackoffMetadata getRealtimeBackoffMetadata() {
        return realtimeBackoffMetadata;
    }
}
