/*
 * A process-wide singleton around LocalBroadcastManager, created on the first getInstance call.
 * Each pair of methods, such as register and registerReceiver, does the same thing and forwards
 * straight to the manager. A receiver registered through either method can therefore be
 * unregistered through either.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's in-process broadcasts (reload_cat, load_home_icons, search_apps_update, ...), sent
 * and received through LocalBroadcastManager.
 */
public final class LocalBroadcaster {
    /**
     * volatile, so a thread that sees a non-null value sees a fully built object, which the
     * unlocked first check relies on.
     */
    public static volatile LocalBroadcaster instance;
    public final LocalBroadcastManager manager;

    public LocalBroadcaster(Context context) {
        // Bound to the application context, so the singleton holds no reference to the caller's
        // activity.
        this.manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static LocalBroadcaster getInstance(Context context) {
        // Checked again inside the lock so that two racing threads still build only one instance;
        // context arguments after the first are ignored.
        if (instance == null) {
            synchronized (LocalBroadcaster.class) {
                if (instance == null) {
                    instance = new LocalBroadcaster(context);
                }
            }
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /**
     * Returns the manager's answer, which is true when at least one receiver matched.
     */
    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    public boolean send(Intent intent) {
        return sendBroadcast(intent);
    }
}
