/*
 * A BroadcastReceiver that reaches the launcher screen through MainActivity's static instance, not
 * through the context it is given.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Receives "load_first_time" for the launcher screen; kind 1 starts the first-run flow on the
 * running MainActivity, if there is one.
 */
public final class FirstLoadReceiver extends BroadcastReceiver {
    public final int kind;

    public FirstLoadReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity activity = MainActivity.instance;
        // If there is no live instance, or the instance is finishing, the broadcast is dropped and
        // the first-run flow does not start.
        if (activity == null || activity.isFinishing()) return;
        activity.loadFirstTime();
    }
}
