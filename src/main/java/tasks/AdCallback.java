/*
 * Runs a follow-up picked only by the int it was built with, and holds no other state. Kinds 7 and
 * 8 redraw every row through the drawer fragment's static adapter. Any other value falls to the
 * default branch and does nothing, so an unknown kind is a silent no-op.
 */
package tasks;

import app.home.AllAppsFragment;

/**
 * A Runnable without a target, picked by kind: 7 and 8 rebind the app drawer's rows after a theme
 * broadcast (posted to the UI thread by ThemeChangeReceiver); 4, 5 and 9 are the completion of an
 * interstitial or an animation that needs no further step.
 */
public final class AdCallback implements Runnable {
    public final int kind;

    public AdCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
            case 8:
                // The receiver checked that the adapter exists before posting this.
                AllAppsFragment.adapter.notifyDataSetChanged();
                return;
            default:
                // The screen that showed the ad or ran the animation stays as it is.
                return;
        }
    }
}
