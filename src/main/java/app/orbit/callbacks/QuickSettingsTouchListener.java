/*
 * Feeds touch events on a view into QuickSettingsActivity's shared gestureDetector.
 */
package app.orbit.callbacks;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

public final class QuickSettingsTouchListener implements View.OnTouchListener {
    public final QuickSettingsActivity activity;
    public final int mode;

    public QuickSettingsTouchListener(QuickSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
        case 0:
            // Mode 0 returns the detector's result, so events it does not handle fall through to
            // the view's own handling. Any other mode consumes every event.
            return activity.gestureDetector.onTouchEvent(event);
        default:
            // Consume the touch after passing it to the gesture detector
            activity.gestureDetector.onTouchEvent(event);
            return true;
        }
    }
}
