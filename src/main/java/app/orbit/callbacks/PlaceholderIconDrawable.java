/*
 * Draws a fixed placeholder icon scaled to its bounds: a filled rounded square with an outline. On
 * it sits a light glyph made of a closed curved body, a dot below it and a short round-capped stem
 * with a knob on top. Every size is a fraction of the bounds.
 */
package app.orbit.callbacks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Placeholder icon: a rounded tile with a light glyph drawn in the middle.
 */
public final class PlaceholderIconDrawable extends Drawable {

    public static final int colorBackground = Color.parseColor("#4E5868");
    public static final int colorStroke = Color.parseColor("#6E7A8A");
    public static final int colorForeground = Color.parseColor("#E8EEF5");

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        RectF r = new RectF(b);
        // Empty or inverted bounds draw nothing.
        if (r.width() <= 0f || r.height() <= 0f) {
            return;
        }

        // For 100x100 bounds the corner radius is 22 and the outline width is max(1, 1.8) = 1.8.
        // The glyph box is 38x36, centered at (50, 54).
        float corner = r.width() * 0.22f;

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(colorBackground);
        canvas.drawRoundRect(r, corner, corner, fill);

        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(Math.max(1f, r.width() * 0.018f));
        stroke.setColor(colorStroke);
        canvas.drawRoundRect(r, corner, corner, stroke);

        float cx = r.centerX();
        float cy = r.centerY() + r.height() * 0.04f;
        float glyphW = r.width() * 0.38f;
        float glyphH = r.height() * 0.36f;

        Paint fg = new Paint(Paint.ANTI_ALIAS_FLAG);
        fg.setStyle(Paint.Style.FILL);
        fg.setColor(colorForeground);

        // Rounded-top body
        Path body = new Path();
        // In the 100x100 example bodyTop is 38.88, shoulder 52.2, bottom 69.12, left 34.04 and
        // right 65.96. The four cubics run from the top center to the right shoulder, the bottom
        // center, the left shoulder and back.
        float bodyTop = cy - glyphH * 0.42f;
        float shoulder = cy - glyphH * 0.05f;
        float bottom = cy + glyphH * 0.42f;
        float left = cx - glyphW * 0.42f;
        float right = cx + glyphW * 0.42f;
        body.moveTo(cx, bodyTop);
        body.cubicTo(right, bodyTop, right, shoulder, right, shoulder);
        body.cubicTo(right, bottom, cx + glyphW * 0.12f, bottom, cx, bottom);
        body.cubicTo(cx - glyphW * 0.12f, bottom, left, bottom, left, shoulder);
        body.cubicTo(left, shoulder, left, bodyTop, cx, bodyTop);
        body.close();

        canvas.drawPath(body, fg);

        // Dot below the body
        canvas.drawCircle(cx, bottom + glyphH * 0.08f, glyphW * 0.09f, fg);

        // Top stub
        Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkPaint.setStyle(Paint.Style.STROKE);
        // In the 100 px example the stem width is max(1.5, 2.66) = 2.66. The stem rises 5.04 above
        // bodyTop, and a knob of radius 2.66 caps it.
        checkPaint.setStrokeWidth(Math.max(1.5f, glyphW * 0.07f));
        checkPaint.setColor(colorForeground);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);

        canvas.drawLine(cx, bodyTop - glyphH * 0.14f, cx, bodyTop, checkPaint);

        canvas.drawCircle(cx, bodyTop - glyphH * 0.14f, glyphW * 0.07f, fg);
    }

    /**
     * Alpha and color filters are neither stored nor applied.
     */
    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the pixels outside the rounded corners stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
