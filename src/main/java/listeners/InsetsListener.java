/*
 * One insets listener class serves several screens, chosen by kind. Kind 27 passes the work, and
 * the returned insets, to MainActivity. Any other kind pads the view by the system bars and
 * returns the insets unconsumed, so children still receive them.
 */
package listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Window insets for the app's edge-to-edge screens; kind picks the screen. 27 is the home screen,
 * padded by MainActivity; the others pad the root by the full system bars.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 27:
                return MainActivity.applyWindowInsetsPadding(view, insets);
            default:
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // setPadding replaces any earlier padding, so each insets pass sets it afresh; for
                // example, a 24 px status bar and a 48 px navigation bar give a top padding of 24
                // and a bottom padding of 48.
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
        }
    }
}
