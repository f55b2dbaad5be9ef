/*
 * Adjusts a window's layout params so the content behind it is blurred by a fixed radius.
 */
package window;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window attributes for the dialogs that blur what lies behind them (Android 12 and later, after
 * FLAG_BLUR_BEHIND is added).
 */
public final class WindowLayoutHelper {

    /** Blur radius, in pixels, of the content behind the window. */
    public static final int BLUR_BEHIND_RADIUS = 20;

    private WindowLayoutHelper() {
    }

    public static void applyBlurBehind(WindowManager.LayoutParams lp) {
        // setBlurBehindRadius exists only from API 31, so older devices leave the params
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            lp.setBlurBehindRadius(BLUR_BEHIND_RADIUS);
        }
    }
}
