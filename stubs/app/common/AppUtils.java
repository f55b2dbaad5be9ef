// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name the app's merged classes in app.common use: the SDK's util helper. launchIntent starts an
// activity from any context; preferenceValue holds the last value read by PrefsChangeListener.
package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class AppUtils {
    public final AtomicReference<Object> preferenceValue = new AtomicReference<>();

    /** Starts the intent; a context that is not an activity gets a new task. */
    public static void launchIntent(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("Ads", "No activity for " + intent, e);
        }
    }
}
