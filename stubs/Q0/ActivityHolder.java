// Stand-in for an internal class of an unserved Google SDK (by its neighbours in r5.ActionDispatcher, most
// likely Google Analytics for Firebase, play-services-measurement), under the name ActionDispatcher uses:
// a holder of one value (there, the SDK's AnalyticsContext). Not the app's billing common.ActivityHolder.
package Q0;

public class ActivityHolder {
    public final Object value;

    public ActivityHolder(Object value) {
        this.value = value;
    }
}
