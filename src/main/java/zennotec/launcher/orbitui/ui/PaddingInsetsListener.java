package zennotec.launcher.orbitui.ui;

import T.q0_2;
import T.t_2;

import android.view.View;

/**
 * Adds the system bar insets to fixed base padding, so repeated inset dispatches never accumulate
 * padding.
 */
public final class PaddingInsetsListener implements t_2 {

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
    public final q0_2 q(final View view, q0_2 insets) {
        // 7 selects the system bar insets
        L.c_2 systemBarInsets = insets.a.f(7);

        view.setPaddingRelative(
            paddingLeft + systemBarInsets.a,
            paddingTop + systemBarInsets.b,
            paddingRight + systemBarInsets.c,
            paddingBottom + systemBarInsets.d
        );

        // Returns the insets unconsumed, so child views still receive them.
        return insets;
    }
}
