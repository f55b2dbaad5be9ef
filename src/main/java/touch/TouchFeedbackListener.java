/*
 * Gives a view one of three touch behaviours from a single listener class. The kind decides both
 * what happens and what target is cast to.
 */
package touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener chosen by kind: 1 shrinks the pressed view a little and lets it spring back on
 * release, 2 records where the finger went down (raw screen x at index 0, y at index 1) for a
 * later long-press popup, 3 hands every event to a GestureDetector. Kinds 1 and 2 never consume
 * the event, so clicks and long clicks still reach the view.
 */
public final class TouchFeedbackListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchFeedbackListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 1:
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Both scale animations run 100 ms on the view's own animator. A release
                        // during the shrink therefore starts from the current scale instead of
                        // jumping.
                        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    // A cancelled gesture, such as one a scrolling parent takes over, also
                    // restores full size, so the view never stays shrunk.
                    case MotionEvent.ACTION_CANCEL:
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                        break;
                    default:
                        break;
                }
                return false;
            case 2:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // target must be a caller-owned float array of at least two entries; only the
                    // down event writes to it.
                    float[] touchPoint = (float[]) this.target;
                    touchPoint[0] = event.getRawX();
                    touchPoint[1] = event.getRawY();
                }
                return false;
            default:
                // Every kind other than 1 or 2 lands here, and the detector's answer decides
                // whether the event is consumed.
                return ((GestureDetector) this.target).onTouchEvent(event);
        }
    }
}
