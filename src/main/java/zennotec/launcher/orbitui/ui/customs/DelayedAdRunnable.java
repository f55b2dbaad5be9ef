/*
 * Two-step task for InterstitialManager. Mode 0 runs after the delayed post from onPreviewEntered
 * and, if the activity is still alive, asks the manager to show an ad with a mode 1 instance as
 * its completion. Mode 1 marks a show as pending, zeroes loadedAt and starts a new load with the
 * application context.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;

import base.HostActivity;

public final class DelayedAdRunnable implements Runnable {
    public final int mode;
    public final InterstitialManager helper;
    public final HostActivity activity;
    public DelayedAdRunnable(InterstitialManager helper, HostActivity activity, int mode) {
        this.mode = mode;
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
        InterstitialManager manager = helper;
        HostActivity activity = this.activity;

        // The activity may have closed during the 1500 ms delay, so nothing is shown then.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            manager.showAdOrRun(activity, new DelayedAdRunnable(manager, activity, 1));
        }
        break;
            }
            default: {
        InterstitialManager manager = helper;

        manager.pendingShow = true;
        Context appContext = this.activity.getApplicationContext();
        // With loadedAt at 0, loadAd keeps any ad still held and loads only when ad is null, as it
        // is after showAdOrRun shows one.
        manager.loadedAt = 0L;
        manager.loadAd(appContext);
                return;
            }
        }
    }
}
