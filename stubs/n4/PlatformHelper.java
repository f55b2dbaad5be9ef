// Stand-in for an internal class of an unserved Google SDK (by its neighbours in r5.ActionDispatcher, most
// likely Google Analytics for Firebase, play-services-measurement), under the name ActionDispatcher uses:
// the SDK's platform helper, made on the application context. No member of it is called by the app.
package n4;

import android.content.Context;

public class PlatformHelper {
    public final Context context;

    public PlatformHelper(Context context) {
        this.context = context;
    }
}
