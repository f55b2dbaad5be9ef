package app.orbit.callbacks;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import z0.S_2;

public final class TouchInterceptListener implements S_2 {
    // Keeps the parent from intercepting touches while the list is being touched.
    @Override
    public final boolean a(RecyclerView rv, MotionEvent event) {
        // Action 0 is ACTION_DOWN; 1 and 3 are ACTION_UP and ACTION_CANCEL, which hand
        // interception back to the parent.
        if (event.getAction() == 0) {
            rv.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == 1 || event.getAction() == 3) {
            rv.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Returning false never consumes the event, so the RecyclerView still gets it.
        return false;
    }

    @Override
    public final void c(MotionEvent event) {}

    @Override
    public final void e(boolean enabled) {}
}
