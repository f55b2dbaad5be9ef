// Stand-in for the Google Mobile Ads SDK's signal cache preferences (not served): an "admob_signals"
// SharedPreferences file opened on first use (DelayedAnimRunnable kind 13 writes to it).
package app.signals;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheStore {
    public final Object lock = new Object();
    public final Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public CacheStore(Context context) {
        this.context = context;
    }

    /** Opens the preferences and their editor once. */
    public void ensureLoaded() {
        synchronized (lock) {
            if (prefs == null) {
                prefs = context.getSharedPreferences("admob_signals", Context.MODE_PRIVATE);
                editor = prefs.edit();
            }
        }
    }
}
