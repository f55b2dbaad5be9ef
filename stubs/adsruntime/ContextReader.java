// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the name
// the app's merged classes (LookupCallable, QueryCallable) use: a value read from a Context.
package adsruntime;

import android.content.Context;

public interface ContextReader {
    Object read(Context context);
}
