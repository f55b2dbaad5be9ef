// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class EngagementTimer uses: the session's stored state (kept in memory).
package app.tasks;

public class SessionState {
    public static final class Timestamp {
        private long value;

        public synchronized void record(long timeMillis) {
            this.value = timeMillis;
        }

        public synchronized long get() {
            return this.value;
        }
    }

    /** When the app was last active (ms). */
    public final Timestamp lastActive = new Timestamp();
}
