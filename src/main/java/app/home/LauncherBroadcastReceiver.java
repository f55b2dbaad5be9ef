package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for HomeFragment, with the action picked by mode. Mode 0 moves its work to
 * the UI thread with DispatchRunnable(3, this), and does so only when the fragment has an
 * activity. Any other mode refreshes the home screen directly, but only if a context was delivered
 * and the fragment is still added.
 */
public final class LauncherBroadcastReceiver extends BroadcastReceiver {
    public final int mode;
    public final HomeFragment host;

    public LauncherBroadcastReceiver(HomeFragment homeFragment, int i) {
        this.mode = i;
        this.host = homeFragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                androidx.fragment.app.Fragment fragment = this.host;
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new DispatchRunnable(3, this));
                    return;
                }
                return;
            default:
                if (context == null || !this.host.isAdded()) {
                    return;
                }
                this.host.refreshHomeScreen();
                return;
        }
    }
}
