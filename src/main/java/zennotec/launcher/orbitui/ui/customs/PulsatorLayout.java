package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Rings that grow out from the centre and fade, one after another, behind the orbit.
 * count rings share one animator of the given duration; each ring runs 1/count of a cycle behind
 * the one before it. Rings start startOffset px from the centre and are ringWidth px thick.
 */
public class PulsatorLayout extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private boolean running;
    private int color = Color.WHITE;
    private int duration = 5000;
    private int count = 3;
    private float ringWidth;
    private float startOffset;
    private float progress;

    public PulsatorLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
    }

    public static void setRunning(PulsatorLayout pulsator, boolean running) {
        pulsator.running = running;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = Math.max(duration, 1);
        restartIfRunning();
    }

    public void setCount(int count) {
        this.count = Math.max(count, 1);
        invalidate();
    }

    public void setRingWidthDp(float dp) {
        this.ringWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setStartOffsetDp(float dp) {
        this.startOffset = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void start() {
        if (animator != null && running) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new PulsatorAnimatorListener(this));
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    private void restartIfRunning() {
        if (animator != null && running) {
            stop();
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy) - ringWidth / 2f;
        if (maxRadius <= startOffset) {
            return;
        }
        paint.setStrokeWidth(ringWidth);
        int baseAlpha = Color.alpha(color);
        for (int i = 0; i < count; i++) {
            float phase = (progress + (float) i / count) % 1f;
            float radius = startOffset + phase * (maxRadius - startOffset);
            paint.setColor(color);
            paint.setAlpha((int) (baseAlpha * (1f - phase)));
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
