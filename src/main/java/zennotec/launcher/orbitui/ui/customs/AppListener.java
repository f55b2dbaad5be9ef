/*
 * Watches package install and removal broadcasts and schedules a delayed reload of app data on the
 * main thread. Each event clears the AppInfo cache, cancels any reload still queued in the shared
 * static pendingReload, and posts a fresh DeferredTask 500 ms later, so a burst of events leads to
 * one reload. Removals also send a local load_home_apps_again broadcast straight away.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import zennotec.launcher.orbitui.ui.AppInfo;
import broadcast.LocalBroadcaster;

public class AppListener extends BroadcastReceiver {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static so that a later broadcast, possibly delivered to a new receiver instance, can still
     * find and cancel the queued task; null when nothing is pending.
     */
    public static DeferredTask pendingReload = null;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            intent.getData().toString();
        }

        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Log.e(" BroadcastReceiver ", "onReceive called " + " PACKAGE_REMOVED ");
                Intent localIntent = new Intent("load_home_apps_again");
                LocalBroadcaster.getInstance(context).sendBroadcast(localIntent);

                if (pendingReload != null) {
                    mainHandler.removeCallbacks(pendingReload);
                    pendingReload = null;
                }
                AppInfo.clearCache();
                pendingReload = new DeferredTask(context, 0);
                mainHandler.postDelayed(pendingReload, 500);
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                Log.e(" BroadcastReceiver ", "onReceive called " + "PACKAGE_ADDED");
                if (pendingReload != null) {
                    mainHandler.removeCallbacks(pendingReload);
                    pendingReload = null;
                }
                AppInfo.clearCache();
                pendingReload = new DeferredTask(context, 0);
                mainHandler.postDelayed(pendingReload, 500);
            }
        }
    }

}
