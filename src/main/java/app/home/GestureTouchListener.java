/*
 * Passes every touch to a GestureDetector whose callbacks are a MultiGestureListener given this
 * listener. onTouch returns true, so the view keeps getting the rest of each gesture and the
 * detector sees complete event streams.
 */
package app.home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.orbit.callbacks.MultiGestureListener;

public final class GestureTouchListener implements View.OnTouchListener {
    public final HomeFragment host;
    public final GestureDetector gestureDetector;

    public GestureTouchListener(HomeFragment homeFragment) {
        this.host = homeFragment;
        this.gestureDetector = new GestureDetector(homeFragment.context, new MultiGestureListener(2, this));
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        return true;
    }
}
