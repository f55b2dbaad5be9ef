// Stand-in for com.flask.colorpicker.renderer.SimpleColorWheelRenderer (com.github.QuadFlask:colorpicker,
// not served): rings of equal-sized colour circles, hue around the ring, saturation outward.
package com.flask.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.util.List;

public class SimpleColorWheelRenderer implements ColorWheelRenderer {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Unlike the library's renderer, which reads canvas, sizes and lightness from a render option
     * set by initWith, this one takes them as arguments and fills the caller's circle list.
     */
    @Override
    public void draw(Canvas canvas, float centerX, float centerY, float maxRadius, int density, float lightness, List<int[]> circles) {
        float step = maxRadius / Math.max(1, density);
        float[] hsv = new float[3];
        for (int ring = 0; ring < density; ring++) {
            float dist = ring * step;
            float saturation = density > 1 ? (float) ring / (density - 1) : 1f;
            float size = circleRadius(step, saturation);
            int count = ring == 0 ? 1 : (int) Math.max(1, Math.floor(2 * Math.PI * dist / (step * 1.1f)));
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                float x = centerX + (float) (dist * Math.cos(angle));
                float y = centerY + (float) (dist * Math.sin(angle));
                hsv[0] = (float) (Math.toDegrees(angle) % 360);
                hsv[1] = saturation;
                hsv[2] = lightness;
                int color = Color.HSVToColor(hsv);
                paint.setColor(color);
                if (canvas != null) canvas.drawCircle(x, y, size, paint);
                circles.add(new int[]{Math.round(x), Math.round(y), color});
            }
        }
    }

    /** Radius of one colour circle; the same for every ring here. */
    protected float circleRadius(float step, float saturation) {
        return step * 0.45f;
    }
}
