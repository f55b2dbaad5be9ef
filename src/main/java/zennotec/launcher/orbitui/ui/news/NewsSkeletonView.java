/*
 * Draws a loading placeholder that fills the view with as many whole 96dp rows as fit, each with a
 * square rounded block and two text bars, all overlaid by a moving gradient band. Attaching to a
 * window starts an endlessly repeating 1.2 s linear animator whose update listener is an
 * AnimatorUpdateDispatcher built with kind 4 and this view; detaching cancels it. Every draw
 * rebuilds the gradient from the current progress, so the band moves only when progress changes
 * and the view is redrawn.
 */
package zennotec.launcher.orbitui.ui.news;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import zennotec.launcher.orbitui.ui.customs.AnimatorUpdateDispatcher;

/**
 * Placeholder rows shown while the news list loads: a thumbnail block and two text bars per row,
 * with a light band sweeping across them. progress (0..1) is the band's position and is driven
 * by AnimatorUpdateDispatcher kind 4.
 */
public class NewsSkeletonView extends View {

    /**
     * Read on every onDraw: 0 puts the band just off the left edge and 1 just off the right edge
     * (see bandStart).
     */
    public float progress;

    private final Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Non-null only while attached; a fresh animator is built on each attach and dropped on
     * detach.
     */
    private ValueAnimator animator;

    public NewsSkeletonView(Context context) {
        this(context, null);
    }

    public NewsSkeletonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the block paint gets a fixed colour; the shimmer paint gets a new shader on each
        // draw instead.
        blockPaint.setColor(Color.parseColor("#33FFFFFF"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Built on every attach, so a view that is detached and attached again starts animating
        // again.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new AnimatorUpdateDispatcher(4, this));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Without the cancel the infinite animator would keep running after the view has left
            // the window.
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float width = getWidth();
        float pad = 16 * density;
        float rowHeight = 96 * density;
        // Thumbnail side is the row height minus top and bottom padding, e.g. 96dp - 2*16dp =
        // 64dp, which keeps the block square.
        float thumb = rowHeight - 2 * pad;
        float radius = 8 * density;

        float bandWidth = width / 3f;
        // The band's left edge goes from -bandWidth to width as progress goes from 0 to 1; e.g.
        // width 300 gives a band 100 wide, and at progress 0.5 it starts at -100 + 0.5 * 400 =
        // 100.
        float bandStart = -bandWidth + progress * (width + bandWidth);
        // CLAMP extends the transparent end colours beyond the band, so only pixels inside the
        // band are lightened.
        shimmerPaint.setShader(new LinearGradient(bandStart, 0, bandStart + bandWidth, 0,
                new int[]{Color.TRANSPARENT, Color.parseColor("#40FFFFFF"), Color.TRANSPARENT},
                null, Shader.TileMode.CLAMP));

        // Only whole rows are drawn: a partial row at the bottom is skipped, and a view shorter
        // than 96dp draws nothing.
        for (float top = 0; top + rowHeight <= getHeight(); top += rowHeight) {
            rect.set(pad, top + pad, pad + thumb, top + pad + thumb);
            drawBlock(canvas, radius);
            float textLeft = 2 * pad + thumb;
            float barHeight = 12 * density;
            rect.set(textLeft, top + pad, width - pad, top + pad + barHeight);
            drawBlock(canvas, radius);
            // The second bar sits one bar height below the first and spans 60% of the first bar's
            // width.
            rect.set(textLeft, top + pad + 2 * barHeight, textLeft + (width - pad - textLeft) * 0.6f,
                    top + pad + 3 * barHeight);
            drawBlock(canvas, radius);
        }
    }

    private void drawBlock(Canvas canvas, float radius) {
        // Same rect is drawn twice, solid block first and gradient on top, so the shimmer shows
        // only inside the block shapes.
        canvas.drawRoundRect(rect, radius, radius, blockPaint);
        canvas.drawRoundRect(rect, radius, radius, shimmerPaint);
    }
}
