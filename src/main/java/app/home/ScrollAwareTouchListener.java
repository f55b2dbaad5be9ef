/*
 * Lets a list item handle taps through a GestureDetector while handing horizontal swipes back to
 * the parent. On down, it records the start point and stops the parent from intercepting. When a
 * move goes more than 10 px sideways, and further sideways than vertically, the gesture is marked
 * as scrolling and the parent may intercept again. After that, move events return false and skip
 * the detector.
 */
package app.home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.orbit.callbacks.MultiGestureListener;

public final class ScrollAwareTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public final GestureDetector gestureDetector;
    public boolean scrolling;
    public final AppDrawerFragment owner;

    public ScrollAwareTouchListener(AppDrawerFragment homeFragment) {
        this.owner = homeFragment;
        this.gestureDetector = new GestureDetector(homeFragment.context, new MultiGestureListener(4, this));
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 2) {
                float abs = Math.abs(motionEvent.getX() - this.downX);
                float abs2 = Math.abs(motionEvent.getY() - this.downY);
                // For example, dx 15 and dy 5 counts as scrolling, while dx 15 and dy 20 does not.
                // The flag is reset only on the next down.
                if (!this.scrolling && abs > abs2 && abs > 10.0f) {
                    this.scrolling = true;
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (this.scrolling) {
                    return false;
                }
            }
        } else {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.scrolling = false;
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Up, cancel and non-scrolling moves are all passed to the detector.
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
