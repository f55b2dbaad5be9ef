// Stand-in for com.google.firebase.remoteconfig.internal.ConfigMetadataClient (firebase-config, not
// served): the Remote Config metadata, here only the realtime stream's backoff, kept in memory.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;

public class ConfigMetadataClient {
    /** No backoff: a time long past. */
    static final Date NO_BACKOFF_TIME = new Date(-1L);

    /** How many realtime streams failed in a row, and until when the next one must wait. */
    public static class RealtimeBackoffMetadata {
        private final int numFailedStreams;
        private final Date backoffEndTime;

        public RealtimeBackoffMetadata(int numFailedStreams, Date backoffEndTime) {
            this.numFailedStreams = numFailedStreams;
            this.backoffEndTime = backoffEndTime;
        }

        public int getNumFailedStreams() {
            return numFailedStreams;
        }

        public Date getBackoffEndTime() {
            return backoffEndTime;
        }
    }

    private RealtimeBackoffMetadata realtimeBackoffMetadata = new RealtimeBackoffMetadata(0, NO_BACKOFF_TIME);

    public synchronized RealtimeBackoffMetadata getRealtimeBackoffMetadata() {
        return realtimeBackoffMetadata;
    }

    public synchronized void setRealtimeBackoffMetadata(int numFailedStreams, Date backoffEndTime) {
        realtimeBackoffMetadata = new RealtimeBackoffMetadata(numFailedStreams, backoffEndTime);
    }
}
