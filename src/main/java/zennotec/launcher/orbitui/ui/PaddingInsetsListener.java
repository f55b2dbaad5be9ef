/*
 * Window-insets listener that sets a view's padding to the fixed base values plus the system bar
 * insets. Each new set of insets recomputes the padding from the base values, so repeated calls do
 * not keep adding up.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {

    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public PaddingInsetsListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View view, WindowInsetsCompat insets) {
        // 7 selects the system bar insets
        Insets systemBarInsets = insets.getInsets(7);

        // For example, a base top of 16 plus a 63-px status bar gives 79. Because
        // setPaddingRelative takes start and end, a right-to-left layout applies the left inset on
        // the right side.
        view.setPaddingRelative(
            paddingLeft + systemBarInsets.left,
            paddingTop + systemBarInsets.top,
            paddingRight + systemBarInsets.right,
            paddingBottom + systemBarInsets.bottom
        );

        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
