// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class ProgressChangeListener uses: the SDK's stored values (kept in
// memory here: nothing is measured or uploaded).
package app.tasks;

public class MeasurementPrefs {
    public static final class StringValue {
        private String value;

        public synchronized void set(String value) {
            this.value = value;
        }

        public synchronized String get() {
            return this.value;
        }
    }

    public static final class LongValue {
        private long value;

        public synchronized void set(long value) {
            this.value = value;
        }

        public synchronized long get() {
            return this.value;
        }
    }

    /** The last campaign parameters, as a URI string. */
    public final StringValue campaignParams = new StringValue();
    /** When the current session started (ms); 0 when none is stored. */
    public final LongValue sessionStart = new LongValue();
}
