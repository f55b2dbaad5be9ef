// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name ConfigLoadRunnable uses: the SDK's in-app-preview link registry. The SDK asks its server; here
// the link is only recorded in the SDK's local "admob" preferences (no server is reached).
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingChangeListener {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("admob", Context.MODE_PRIVATE);
    }

    /** True once register was called for this pair. */
    public boolean isRegistered(Context context, String sourceId, String targetId) {
        return prefs(context).getBoolean("linked_" + sourceId + "/" + targetId, false);
    }

    public void register(Context context, String sourceId, String targetId) {
        prefs(context).edit().putBoolean("linked_" + sourceId + "/" + targetId, true).apply();
    }
}
