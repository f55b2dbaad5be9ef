/*
 * One view and a kind select one of two scale animations.
 */
package anim;

import android.view.View;

/**
 * End action or delayed step on one view, chosen by kind: 2 scales a pressed view back to full
 * size over 100 ms; any other kind brings a hidden, shrunk view in, fading to full opacity and
 * growing to full size over 250 ms.
 */
public final class ViewAnimRunnable implements Runnable {
    public final View view;
    public final int kind;

    public ViewAnimRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                // The animation runs from whatever scale the view has now, so a view at 0.9 grows
                // back to 1.0 in 100 ms.
                this.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                return;
            default:
                // Only the end values are set here, so the caller must first make the view
                // transparent and small, or nothing visible happens.
                this.view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(250L).start();
                return;
        }
    }
}
