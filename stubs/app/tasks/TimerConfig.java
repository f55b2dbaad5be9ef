// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (ScheduledTask, EngagementTimer) use: the engagement timer's config
// value (the interval between engagement reports: one hour, as the SDK has it).
package app.tasks;

public final class TimerConfig {
    public static final class Value {
        private final Long defaultValue;

        Value(Long defaultValue) {
            this.defaultValue = defaultValue;
        }

        /** No remote config here: the default answers. */
        public Long get(Object override) {
            return override instanceof Long ? (Long) override : this.defaultValue;
        }
    }

    public static final Value delayMs = new Value(3600000L);
}
