/*
 * Supplies an oval outline spanning the view's current width and height, which is a circle when
 * the view is square.
 */
package app.home;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Round outline for the vault touch area, so with clipToOutline it draws only inside the circle
 * of its own bounds.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
