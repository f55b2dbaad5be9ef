// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the name
// the app's merged classes (LookupCallable, QueryCallable) use: its request timing marks (each mark is
// the wall time, put in the request's bundle under the mark's name).
package adsprefs;

import android.os.Bundle;

public class PrefsUtil {
    public static void recordEvent(PrefsUtil marks, Bundle bundle, String name) {
        bundle.putLong(name, System.currentTimeMillis());
    }
}
