/*
 * Draws a hexagon with a pointed top, filled and then outlined, and sizes it from the drawable's
 * bounds on every draw. Colors are forced fully opaque when set, which matches getOpacity's OPAQUE
 * answer. The stroke width stays -1 until changed, which means it is derived from the bounds.
 */
package app.badge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class HexagonDrawable extends Drawable {

    public final Paint fillPaint;

    public final Paint strokePaint;

    public final Path path;

    public float strokeWidth;

    public HexagonDrawable() {

        // Flag 1 is ANTI_ALIAS_FLAG, so the edges of both the fill and the outline are smoothed.
        fillPaint = new Paint(1);

        strokePaint = new Paint(1);

        path = new Path();

        strokeWidth = -1.0f;
    }

    public final void setFillColor(int color) {

        // Alpha is dropped here, so calling a color setter after setAlpha resets that paint to
        // full alpha.
        int opaqueColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));

        fillPaint.setColor(opaqueColor);

        invalidateSelf();

    }

    public final void setStrokeColor(int color) {

        int opaqueColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));

        strokePaint.setColor(opaqueColor);

        invalidateSelf();

    }

    @Override
    public final void draw(Canvas canvas) {

        int width = getBounds().width();
        int height = getBounds().height();

        if (width <= 0 || height <= 0) return;

        float centerX = getBounds().exactCenterX();
        float centerY = getBounds().exactCenterY();
        float finalStrokeWidth = strokeWidth > 0f ? strokeWidth : Math.max(1.5f, Math.min(width, height) * 0.07f);
        // The radius leaves room for half the stroke plus 1.5 px, so the outline stays inside the
        // bounds. For 100x100 bounds the stroke is max(1.5, 7) = 7 and the radius is 44 - (1.5 +
        // 3.5) = 39. For 5x5 bounds the result would be negative and is clamped to 0.
        float radius = Math.max(0f, Math.min(width, height) * 0.44f - (1.5f + 0.5f * finalStrokeWidth));

        path.reset();
        for (int i = 0; i < 6; i++) {
            // Vertices start at -90 degrees, straight up from the center, and step 60 degrees
            // clockwise in screen coordinates.
            double angle = Math.toRadians(-90.0 + i * 60.0);
            float x = centerX + (float) Math.cos(angle) * radius;
            float y = centerY + (float) Math.sin(angle) * radius;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();

        fillPaint.setStyle(Paint.Style.FILL);

        canvas.drawPath(path, fillPaint);

        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setStrokeWidth(finalStrokeWidth);

        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        canvas.drawPath(path, strokePaint);
    }

    @Override
    public final int getOpacity() {

        return PixelFormat.OPAQUE;

    }

    @Override
    public final void setAlpha(int alpha) {

        fillPaint.setAlpha(alpha);

        strokePaint.setAlpha(alpha);

        invalidateSelf();

    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {

        fillPaint.setColorFilter(colorFilter);

        strokePaint.setColorFilter(colorFilter);

    }
}
