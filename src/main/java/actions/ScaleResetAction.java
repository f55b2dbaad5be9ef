/*
 * A shared Runnable whose kind decides what owner is cast to. 24 hides a grid's spinner, 27 drives
 * a once-a-second clock redraw, 28 restarts a live wallpaper video, and any other kind eases a
 * zoomed view back to normal size. An owner of the wrong type throws ClassCastException when the
 * runnable runs.
 */
package actions;

import android.view.View;

import java.util.Calendar;

import zennotec.launcher.orbitui.ui.customs.AppGridFragment;
import zennotec.launcher.orbitui.ui.customs.ClockTicksView;
import zennotec.launcher.orbitui.ui.customs.FocusLockListener;
import zennotec.launcher.orbitui.ui.customs.LiveWallEngine;

/**
 * One Runnable for several owners; kind picks the body and owner must be of the type that body
 * casts to.
 */
public final class ScaleResetAction implements Runnable {
    public final int kind;
    public final Object owner;

    public ScaleResetAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 24: {
                // The grid has had its time to lay out: the loading spinner goes away.
                AppGridFragment fragment = (AppGridFragment) owner;
                // The fragment may have no spinner, and then there is nothing to hide.
                if (fragment.progressBar != null) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                return;
            }
            case 27: {
                // Redraws the clock so the hand moves, then comes back at the next full second.
                ClockTicksView clock = (ClockTicksView) owner;
                clock.invalidate();
                // The delay counts only to the next whole second, so the ticks stay on second
                // boundaries. For example, 350 ms into a second gives a delay of 1000 - 350 = 650
                // ms.
                long millis = Calendar.getInstance().get(Calendar.MILLISECOND);
                // The same runnable posts itself again, so the loop keeps running until it is
                // removed from uiHandler.
                clock.uiHandler.postDelayed(this, 1000L - millis);
                return;
            }
            case 28: {
                // The video does not loop on its own: playback starts again from the beginning.
                LiveWallEngine engine = (LiveWallEngine) owner;
                engine.startPlayback();
                return;
            }
            // Every kind other than 24, 27 and 28 lands here, so such owners must be
            // FocusLockListener.
            default: {
                // After the overshooting zoom the view settles back to its normal size.
                FocusLockListener listener = (FocusLockListener) owner;
                listener.targetView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
                return;
            }
        }
    }
}
