/*
 * Draws 18 glowing dots in one color, each described by a FlowParticle built when the view gets a
 * size. onDraw only reads each particle's position, radius and alpha; an endlessly repeating
 * 1.8-second linear animator from 0 to 1 hands every update to an AnimatorUpdateDispatcher with
 * this view. The animator runs from attach and while the window and view are visible, and is
 * cancelled and dropped on detach or when hidden.
 */
package zennotec.launcher.orbitui.ui.charging;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import zennotec.launcher.orbitui.ui.customs.AnimatorUpdateDispatcher;

import java.util.ArrayList;

import particles.FlowParticle;

public class EnergyFlowView extends View {

    public final Paint particlePaint;
    public final ArrayList<FlowParticle> flowParticles = new ArrayList<>();
    public ValueAnimator flowAnimator;
    public int energyColor = 0xFFFF6B00;
    public float targetY;
    public float baseY;

    public EnergyFlowView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        particlePaint.setStyle(Paint.Style.FILL);
        // Software layer so each dot's shadow-layer glow is drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setEnergyColor(int color) {
        energyColor = color;
        invalidate();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on every size change: a height of 400 gives targetY 200 and baseY 399.
        targetY = h / 2f;
        baseY = h - 1f;
        // A zero-sized layout leaves the previous particle list untouched.
        if (getWidth() > 0 && getHeight() > 0) initParticles();
    }

    // Stacks the particles upwards from the bottom edge, swaying around the horizontal center
    private void initParticles() {
        flowParticles.clear();
        final float w = getWidth();
        final float cx = w / 2f;
        for (int i = 0; i < 18; i++) {
            final FlowParticle p = new FlowParticle();
            // Heights wrap every 80 px above baseY: i = 5 sits 55 px up, i = 8 only 8 px up, since
            // 88 % 80 is 8. x swings up to 110 px either side of center, targetX up to 30 px,
            // radius cycles 5, 7, 9, 11 and progress spreads from 0 to 17/18.
            p.baseY = baseY - (i * 11f) % 80f;
            p.y = p.baseY;
            p.x = cx + (float) Math.sin(i * 0.8) * 110f;
            p.targetX = cx + (float) Math.sin(i * 1.2) * 30f;
            p.radius = 5f + (i % 4) * 2f;
            p.progress = i / 18f;
            flowParticles.add(p);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFlowAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (flowAnimator != null) {
            flowAnimator.cancel();
            flowAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            startFlowAnimation();
        } else if (flowAnimator != null) {
            flowAnimator.cancel();
            flowAnimator = null;
        }
    }

    public final void startFlowAnimation() {
        // Cancelling the old animator first keeps only one running when attach and visibility
        // changes both start it.
        if (flowAnimator != null) {
            flowAnimator.cancel();
            flowAnimator = null;
        }

        flowAnimator = ValueAnimator.ofFloat(0f, 1f);
        flowAnimator.setDuration(1800L);
        flowAnimator.setInterpolator(new LinearInterpolator());
        flowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flowAnimator.addUpdateListener(new AnimatorUpdateDispatcher(3, this));
        flowAnimator.start();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (FlowParticle p : flowParticles) {
            // Alpha is clamped to 0..255 before being shifted into the top byte, so 300 draws as
            // 0xFF instead of overflowing the shift; the same color feeds the fill and the 8 px
            // glow.
            int a = Math.max(0, Math.min(255, p.alpha));
            particlePaint.setColor((energyColor & 0x00FFFFFF) | (a << 24));
            particlePaint.setShadowLayer(8f, 0, 0, (energyColor & 0x00FFFFFF) | (a << 24));
            canvas.drawCircle(p.x, p.y, p.radius, particlePaint);
        }
        particlePaint.clearShadowLayer();
    }
}
