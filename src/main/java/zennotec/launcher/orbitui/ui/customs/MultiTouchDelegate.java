/*
 * TouchDelegate that passes each event to every delegate in its list. Its own bounds are an empty
 * Rect, so only the listed delegates decide. Each delegate gets the event at its original
 * coordinates, and the result is true if any of them handled it.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class MultiTouchDelegate extends TouchDelegate {

    public final ArrayList<TouchDelegate> delegates = new ArrayList<>();

    public MultiTouchDelegate(View slider) {
        super(new Rect(), slider);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;

        float x = event.getX();
        float y = event.getY();
        Iterator<TouchDelegate> it = this.delegates.iterator();

        while (it.hasNext()) {
            TouchDelegate delegate = it.next();
            // A delegate may move the event's location when it forwards it, so the location is
            // restored before each delegate sees it.
            event.setLocation(x, y);
            boolean touchEvent = delegate.onTouchEvent(event);
            // The delegate is called before the OR, so later delegates still receive the event
            // after an earlier one returns true.
            returnValue = touchEvent || returnValue;
        }

        return returnValue;
    }
}
