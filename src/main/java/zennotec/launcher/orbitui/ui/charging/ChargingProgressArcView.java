package zennotec.launcher.orbitui.ui.charging;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A circular arc progress view that draws a background track and an animated
 * progress arc with a glowing shadow matching the given accent color.
 *
 * Use {@link #setProgress(int)} (0–100) to animate the arc to a new value.
 * Use {@link #setArcColor(int)} to change the accent color at runtime.
 */
public class ChargingProgressArcView extends View {

    /**
     * Paint used to draw the background circular track (full circle, accent-tinted semi-transparent stroke).
     */
    public final Paint trackPaint;
    /**
     * Paint used to draw the animated battery progress arc with glow shadow.
     */
    public final Paint progressPaint;
    /**
     * Reusable RectF used by {@link Canvas#drawArc} to define the arc bounds.
     */
    public final RectF arcBounds;
    /**
     * The current displayed progress as a fraction in the range [0.0, 1.0].
     */
    public float progress;
    /**
     * The target progress that the arc animates towards, in the range [0.0, 1.0].
     */
    public float targetProgress;
    /**
     * The accent color used for the progress arc, glow shadow, and semi-transparent track tint.
     */
    public int arcColor;
    /**
     * Animator for smooth progress transitions; null before the first animation and after detaching.
     */
    public ValueAnimator animator;

    /**
     * Stroke widths are fixed pixel values, not scaled by density.
     */
    public ChargingProgressArcView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(12f);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(16f);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        arcBounds = new RectF();
    }

    /**
     * Sets the accent color for the track tint, the progress arc and its matching glow shadow.
     *
     * @param color ARGB color to apply to the track tint, the progress stroke and its shadow
     */
    public void setArcColor(int color) {
        arcColor = color;
        // Keeps the accent RGB but forces alpha to 0x33 (about 20%), so the track stays a faint
        // tint whatever alpha the input color had.
        trackPaint.setColor((color & 0x00FFFFFF) | 0x33000000);
        progressPaint.setColor(arcColor);
        // Glow uses the accent RGB at alpha 0x7F, roughly half opacity.
        progressPaint.setShadowLayer(12f, 0, 0, 0x7F000000 | (arcColor & 0x00FFFFFF));
        // Shadow layers on strokes need a software layer to render reliably on
        // hardware-accelerated canvases.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    /**
     * Animates the progress arc to the given battery percentage.
     *
     * @param percentage target battery level in the range [0, 100]; values outside the
     *                   range are clamped automatically
     */
    public void setProgress(final int percentage) {
        // Clamps to [0, 100] then maps to a fraction: 150 becomes 1.0, -5 becomes 0.0, 42 becomes
        // 0.42.
        final float target = Math.max(0, Math.min(100, percentage)) / 100f;
        targetProgress = target;
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current displayed progress, so a cancelled animation continues from
        // where it stopped instead of jumping.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(1200L);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.addUpdateListener(animation -> {
            progress = ((Float) animation.getAnimatedValue()).floatValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Cancels any running progress animation when the view leaves its window.
     */
    @Override
    public final void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Draws the background track circle followed by the animated progress arc,
     * both centered in the view with the standard stroke inset applied.
     *
     * @param canvas the canvas on which the arcs will be drawn
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float w = getWidth();
        float h = getHeight();
        float cx = w / 2f;
        float cy = h / 2f;
        float padding = 16f;
        // The 16px inset keeps the 16px progress stroke, which extends 8px outside the radius,
        // plus its glow inside the view. A 300x200 view gives r = 84.
        float r = (Math.min(w, h) / 2f) - padding;

        arcBounds.set(cx - r, cy - r, cx + r, cy + r);

        // Start angle -90 puts zero progress at the top; the sweep runs clockwise.
        canvas.drawArc(arcBounds, -90f, 360f, false, trackPaint);

        canvas.drawArc(arcBounds, -90f, 360f * progress, false, progressPaint);
    }
}
