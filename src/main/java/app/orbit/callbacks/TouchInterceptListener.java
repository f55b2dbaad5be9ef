/*
 * Stops the list's parent from taking over a gesture that starts on the list, and hands control
 * back when that gesture ends.
 */
package app.orbit.callbacks;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;


public final class TouchInterceptListener implements RecyclerView.OnItemTouchListener {
    // Keeps the parent from intercepting touches while the list is being touched.
    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        // Action 0 is DOWN, 1 is UP and 3 is CANCEL. Returning false leaves the events with the
        // list.
        if (event.getAction() == 0) {
            rv.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == 1 || event.getAction() == 3) {
            rv.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent event) {}

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean enabled) {}
}
