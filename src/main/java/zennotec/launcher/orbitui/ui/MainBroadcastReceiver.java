/*
 * Lets the main activity react to broadcasts through one receiver class whose action id picks the
 * reaction: 0 reruns firstTime(true) and 1 applies changes tagged "local_broad", each only with a
 * non-null context, while any other id posts a DispatchRunnable with action 6 and this receiver as
 * target 500 ms later.
 */
package zennotec.launcher.orbitui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import tasks.DispatchRunnable;

// Broadcast receiver for MainActivity; the action id selects the reaction.

public final class MainBroadcastReceiver extends BroadcastReceiver {

    public final int          action;
    public final MainActivity activity;

    public MainBroadcastReceiver(MainActivity activity, int actionId) {
        this.action   = actionId;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (action) {

            case 0: {
                if (context != null) {
                    activity.firstTime(true);
                }
            } break;

            case 1: {
                if (context != null) activity.applyChanges("local_broad");
            } break;

            default: { // runs a delayed action
                new Handler().postDelayed(new DispatchRunnable(6, this), 500);
                return;
            }
        }
    }
}
