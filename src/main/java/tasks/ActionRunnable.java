/*
 * Puts two unrelated bodies behind one Runnable: kind 25 refreshes the home widgets from a
 * BiometricAuthActivity, and every other kind advances a BoltWaveProgressView animation. The owner
 * is cast only inside run, so a wrong pairing fails when the runnable runs, not when it is built.
 */
package tasks;

import zennotec.launcher.orbitui.ui.customs.BiometricAuthActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

/**
 * One Runnable for several owners; kind picks the body and owner must be of the type that body
 * casts to.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public ActionRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 25: {
                // A second later the home widgets are rebuilt too, without the hidden app.
                BiometricAuthActivity activity = (BiometricAuthActivity) owner;
                // Passes the application context, which outlives the activity should it have
                // finished before this runs.
                WidgetRefresher.refreshWidgets(activity.getApplicationContext());
                return;
            }
            default: {
                // Moves the wave on by one step and comes back for the next frame, about 60 a
                // second, for as long as the view is attached.
                BoltWaveProgressView view = (BoltWaveProgressView) owner;
                // phase only grows, by waveSpeed per step; with a waveSpeed of 0.1 it reaches 6
                // after 60 steps, about one second.
                view.phase += view.waveSpeed;
                view.invalidate();
                // Reposting this same instance keeps one object for the whole animation; a
                // detached view gets no repost, which ends the chain.
                if (view.isAttachedToWindow()) {
                    view.postDelayed(this, 16L);
                }
                return;
            }
        }
    }
}
