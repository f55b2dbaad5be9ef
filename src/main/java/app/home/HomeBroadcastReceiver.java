/*
 * Broadcast receiver for an AppDrawerFragment, with the behaviour fixed by mode. Mode 0 redraws
 * the owner's adapter if it exists. Any other mode queues ActionRunnable(2, owner) one second
 * later, on a Handler bound to the looper of the thread that delivers the broadcast.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public final class HomeBroadcastReceiver extends BroadcastReceiver {
    public final int mode;
    public final AppDrawerFragment owner;

    public HomeBroadcastReceiver(AppDrawerFragment homeFragment, int i) {
        this.mode = i;
        this.owner = homeFragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                zennotec.launcher.orbitui.ui.IconAdapter adapter = this.owner.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                new Handler().postDelayed(new ActionRunnable(2, this.owner), 1000L);
                return;
        }
    }
}
