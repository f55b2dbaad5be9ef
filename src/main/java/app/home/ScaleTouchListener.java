/*
 * Adds touch feedback without taking over the touch. Mode 0 shrinks the view to 85% while it is
 * pressed and stops the parent from intercepting touches in the meantime. Modes 1 to 3 dismiss the
 * popup held by PopupHolder on press. Any other mode shrinks the view to 90% and fades it to 80%
 * alpha. Every mode returns false, so the view's own click and long-click handling still runs.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.customs.PopupHolder;

public final class ScaleTouchListener implements View.OnTouchListener {
    public final int mode;

    public ScaleTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                BottomWidgetFragment instance = BottomWidgetFragment.instance;
                int action = motionEvent.getAction();
                // Action 0 is ACTION_DOWN; 1 and 3 below are ACTION_UP and ACTION_CANCEL.
                if (action == 0) {
                    view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100).start();
                    // Stops a scrolling parent from taking over the gesture while the icon is
                    // pressed.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (action == 1 || action == 3) {
                    // Cancel restores the size as well, so a view whose gesture was taken away
                    // does not stay shrunk.
                    view.animate().scaleX(1).scaleY(1).setDuration(100).start();
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            case 1:
                if (motionEvent.getAction() == 0) {
                    PopupHolder.dismiss();
                }
                return false;
            case 2:
                if (motionEvent.getAction() == 0) {
                    PopupHolder.dismiss();
                }
                return false;
            case 3:
                if (motionEvent.getAction() == 0) {
                    PopupHolder.dismiss();
                }
                return false;
            default:
                int screenwidth = HomeFragment2.screenWidth;
                int action2 = motionEvent.getAction();
                if (action2 == 0) {
                    view.animate().scaleX(0.9f).scaleY(0.9f).alpha(0.8f).setDuration(100).start();
                } else if (action2 == 1 || action2 == 3) {
                    // Release restores scale and alpha over 120 ms, slightly slower than the 100
                    // ms press.
                    view.animate().scaleX(1).scaleY(1).alpha(1.0f).setDuration(120).start();
                }
                return false;
        }
    }
}
