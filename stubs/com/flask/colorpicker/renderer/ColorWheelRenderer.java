// Stand-in for com.flask.colorpicker.renderer.ColorWheelRenderer (com.github.QuadFlask:colorpicker,
// not served): draws the wheel's colour circles and tells their centres and colours.
package com.flask.colorpicker.renderer;

import android.graphics.Canvas;
import java.util.List;

public interface ColorWheelRenderer {
    /**
     * Draws density rings of colour circles around (centerX, centerY) within maxRadius at the
     * given lightness and adds one entry {x, y, color} (pixels, ARGB) per circle to circles.
     */
    void draw(Canvas canvas, float centerX, float centerY, float maxRadius, int density, float lightness, List<int[]> circles);
}
