/*
 * Draws one line of text along the upper half of an oval inset 40 px from the view's edges. When
 * the text is wider than 65% of the screen, it is shortened and an ellipsis is added. Each setter
 * updates the text or paint and invalidates, so the next draw picks up the change.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class ArcTextView extends View {
    public String text = "00:00 — 03:45";
    public final Paint textPaint;
    public final Path arcPath;

    public ArcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.CYAN);
        textPaint.setTextSize(40f);
        textPaint.setStyle(Paint.Style.FILL);

        arcPath = new Path();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF oval = new RectF(40, 40, getWidth() - 40, getHeight() - 40);
        arcPath.reset();
        // Starts at 200 degrees and sweeps 180 degrees clockwise through the top to 20 degrees.
        arcPath.addArc(oval, 200f, 180f);

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Based on the display width, not this view's width; a 1080 px wide screen allows 702 px.
        int maxWidth = (screenWidth * 65) / 100; // 65% of screen width

        String displayText = text;

        // Ensure text fits within 65% width
        if (textPaint.measureText(displayText) > maxWidth) {
            // Start cutting characters until it fits
            while (displayText.length() > 0 && textPaint.measureText(displayText + "...") > maxWidth) {
                displayText = displayText.substring(0, displayText.length() - 1);
            }
            displayText += "...";
        }

        canvas.drawTextOnPath(displayText, arcPath, 0, 0, textPaint);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTypeface(Typeface tf) {
        textPaint.setTypeface(tf);
        invalidate();
    }
}
