/*
 * Gives a view a press effect: it shrinks to 90% on touch down and returns to full size on release
 * or cancel. A release counts as a click only if the finger moved less than 15 px on both axes
 * from where it went down.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

public final class PressScaleTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L).start();
                return true;
            case 1:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Raw screen coordinates are compared, so a release 10 px right and 20 px down
                // from the press is not a click, because 20 is not under 15.
                if (Math.abs(rawX - this.downX) < 15.0f && Math.abs(rawY - this.downY) < 15.0f) {
                    view.performClick();
                }
                return true;
            case 2:
            // Action 2 is a move; moves and any other action return false and leave the scale as
            // it is.
            default:
                return false;
            case 3:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                return true;
        }
    }
}
