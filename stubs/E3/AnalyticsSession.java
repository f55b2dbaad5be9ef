// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class r5.ActionDispatcher uses: the SDK's session component and its logger.
package E3;

public class AnalyticsSession {
    public final AnalyticsLogger logger;

    public AnalyticsSession(AnalyticsLogger logger) {
        this.logger = logger;
    }

    /** A component that was never created can't be used. */
    public static void checkInitialized(AnalyticsLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
