/*
 * Draws two concentric dashed circles in translucent tints of one color and spins them in opposite
 * directions without end. ObjectAnimators drive the angles through setOuterRotation and
 * setInnerRotation, found by the names "outerRotation" and "innerRotation", so those methods must
 * keep their names. Animation starts on attach and when the window becomes visible while the view
 * is visible, and stops on detach or when hidden. Each angle change only invalidates, and onDraw
 * rotates the canvas by the stored angles.
 */
package zennotec.launcher.orbitui.ui.charging;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ChargingRingsView extends View {

    public final Paint outerPaint;
    public final Paint innerPaint;
    public float outerAngle;
    public float innerAngle;
    /**
     * Default until setRingColor is called; onAttachedToWindow derives the paints from it, so the
     * rings are tinted even without an explicit color.
     */
    public int ringColor = 0xFFFF6B00;
    public ObjectAnimator outerAnimator;
    public ObjectAnimator innerAnimator;

    public ChargingRingsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(2f);
        // 8 px dash then 32 px gap, a 40 px period; the inner ring uses 12 and 36, a 48 px period.
        outerPaint.setPathEffect(new DashPathEffect(new float[]{8f, 32f}, 0));

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(1.5f);
        innerPaint.setPathEffect(new DashPathEffect(new float[]{12f, 36f}, 0));
    }

    public void setRingColor(int color) {
        ringColor = color;
        updateRingPaints();
        invalidate();
    }

    public final void updateRingPaints() {
        // Keeps the RGB of ringColor and replaces its alpha: 0x66 for the outer stroke, 0x4C for
        // the inner, 0x60 for both glows. For 0xFFFF6B00 the outer stroke becomes 0x66FF6B00.
        outerPaint.setColor((ringColor & 0x00FFFFFF) | 0x66000000);
        outerPaint.setShadowLayer(12f, 0, 0, (ringColor & 0x00FFFFFF) | 0x60000000);
        innerPaint.setColor((ringColor & 0x00FFFFFF) | 0x4C000000);
        innerPaint.setShadowLayer(6f, 0, 0, (ringColor & 0x00FFFFFF) | 0x60000000);
    }

    public void setOuterRotation(float angle) {
        outerAngle = angle;
        invalidate();
    }

    public void setInnerRotation(float angle) {
        innerAngle = angle;
        invalidate();
    }

    public float getOuterRotation() {
        return outerAngle;
    }

    public float getInnerRotation() {
        return innerAngle;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Software layer so the shadow-layer glow of the paints is drawn on the circles.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        updateRingPaints();
        startAnimations();
    }

    @Override
    public final void onDetachedFromWindow() {
        cancelAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            startAnimations();
        } else {
            cancelAnimations();
        }
    }

    // The outer ring turns clockwise, the inner ring counter-clockwise
    public final void startAnimations() {
        // Cancelling first means repeated starts from attach and visibility changes never leave
        // two animators running.
        cancelAnimations();

        // One turn every 16 s, 22.5° per second; the inner ring runs 0 to -360 every 12 s, 30° per
        // second. Restarting at 0 after a full turn looks seamless.
        outerAnimator = ObjectAnimator.ofFloat(this, "outerRotation", 0f, 360f);
        outerAnimator.setDuration(16000L);
        outerAnimator.setInterpolator(new LinearInterpolator());
        outerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerAnimator.start();

        innerAnimator = ObjectAnimator.ofFloat(this, "innerRotation", 0f, -360f);
        innerAnimator.setDuration(12000L);
        innerAnimator.setInterpolator(new LinearInterpolator());
        innerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerAnimator.start();
    }

    public final void cancelAnimations() {
        if (outerAnimator != null) {
            outerAnimator.cancel();
            outerAnimator = null;
        }

        if (innerAnimator != null) {
            innerAnimator.cancel();
            innerAnimator = null;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Radii scale with the shorter side: a 400 by 600 view gives r1 = 188 and r2 = 166.
        float r1 = Math.min(getWidth(), getHeight()) * 0.47f;
        // Save and restore isolate each rotation, so the inner circle is not turned by the outer
        // angle too.
        canvas.save();
        canvas.rotate(outerAngle, cx, cy);
        canvas.drawCircle(cx, cy, r1, outerPaint);
        canvas.restore();

        float r2 = Math.min(getWidth(), getHeight()) * 0.415f;
        canvas.save();
        canvas.rotate(innerAngle, cx, cy);
        canvas.drawCircle(cx, cy, r2, innerPaint);
        canvas.restore();
    }
}
