/*
 * Colour-picker listener whose callback body is empty, so colour changes made while dragging reach
 * nothing in the app.
 */
package app.orbit.callbacks;

import com.flask.colorpicker.OnColorChangedListener;

/**
 * Colour changes in the badge colour picker while the user drags; the badge keeps its colour until
 * OK stores the picked one, so a change on its own changes nothing.
 */
public final class ColorChangeListener implements OnColorChangedListener {
    @Override
    public final void onColorChanged(int selectedColor) {
    }
}
