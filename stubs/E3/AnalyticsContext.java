// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class r5.ActionDispatcher uses: what holds the SDK's context.
package E3;

import android.content.Context;

public class AnalyticsContext {
    public final Context context;

    public AnalyticsContext(Context context) {
        this.context = context;
    }
}
