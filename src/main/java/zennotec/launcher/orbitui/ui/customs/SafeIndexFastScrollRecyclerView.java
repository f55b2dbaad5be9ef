/*
 * A fast-scroll RecyclerView that catches ArrayIndexOutOfBoundsException in the base class's
 * drawing and touch handling and logs a warning instead. A touch that starts within 60 dp of the
 * right edge stays in fast-scroll mode until the next down event. Its events are moved to 5 dp
 * from the edge before going to the base class. While the touch is on the strip, its height is
 * mapped to a section of the adapter's index, with a clock-tick haptic each time the section
 * changes.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class SafeIndexFastScrollRecyclerView extends IndexFastScrollRecyclerView {
    private static final String TAG = "SafeIndexFastScroll";
    /**
     * Set only on ACTION_DOWN, so a drag that starts on the edge strip keeps driving the index
     * even if the finger moves left.
     */
    public boolean isFastScrolling;
    /**
     * -1 means no section has ticked yet in this gesture, so the first section touched always
     * ticks.
     */
    public int lastSectionIndex;

    public SafeIndexFastScrollRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.isFastScrolling = false;
        this.lastSectionIndex = -1;
    }

    @Override // android.view.View
    public final void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w(TAG, "ArrayIndexOutOfBoundsException in dispatchDraw, ignoring: " + e.getMessage());
        }
    }

    @Override // android.view.View
    public final void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w(TAG, "ArrayIndexOutOfBoundsException in draw, ignoring: " + e.getMessage());
        }
    }

    @Override // IndexFastScrollRecyclerView, android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int length;
        // Touches within 60dp of the right edge are handled as index bar scrolling
        float f = getResources().getDisplayMetrics().density * 60.0f;
        int action = motionEvent.getAction();
        if (action == 0) {
            if (motionEvent.getX() > getWidth() - f) {
                this.isFastScrolling = true;
            } else {
                this.isFastScrolling = false;
            }
        }
        // A move that reaches the strip after a down elsewhere still ticks, but only the
        // fast-scroll flag decides whether the event is moved.
        if (this.isFastScrolling || motionEvent.getX() > getWidth() - f) {
            float y = motionEvent.getY();
            int action2 = motionEvent.getAction();
            // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; the reset lets the next gesture
            // tick on its first section.
            if (action2 == 1 || action2 == 3) {
                this.lastSectionIndex = -1;
            } else {
                RecyclerView.Adapter adapter = getAdapter();
                if (adapter instanceof SectionIndexer) {
                    Object[] sections = ((SectionIndexer) adapter).getSections();
                    if (sections != null && (length = sections.length) != 0 && getHeight() != 0) {
                        // Example: a height of 1000 with 26 sections gives bands of about 38.5, so
                        // y 400 maps to section 10; y outside the view is clamped to 0 or 25.
                        int i = (int) (y / ((float) getHeight() / length));
                        if (i < 0) {
                            i = 0;
                        }
                        if (i >= length) {
                            i = length - 1;
                        }
                        // Tick once each time the touched section changes
                        if (i != this.lastSectionIndex) {
                            performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                            this.lastSectionIndex = i;
                        }
                    }
                }
            }
        }
        if (this.isFastScrolling) {
            // Move the event onto the index bar so the whole edge strip drives it
            MotionEvent obtain = MotionEvent.obtain(motionEvent);
            obtain.setLocation(getWidth() - (getResources().getDisplayMetrics().density * 5.0f), motionEvent.getY());
            try {
                boolean onTouchEvent = super.onTouchEvent(obtain);
                obtain.recycle();
                return onTouchEvent;
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.w(TAG, "ArrayIndexOutOfBoundsException in onTouchEvent, ignoring: " + e.getMessage());
                // Returning true after a caught exception reports the event as consumed.
                return true;
            }
        }
        try {
            // Touches away from the strip get normal list handling with the same exception guard.
            return super.onTouchEvent(motionEvent);
        } catch (ArrayIndexOutOfBoundsException e2) {
            Log.w(TAG, "ArrayIndexOutOfBoundsException in onTouchEvent (super), ignoring: " + e2.getMessage());
            return true;
        }
    }
}
