/*
 * Draws a fixed 120 degree arc slider and turns touch angles into a clamped progress value. onDraw
 * fills arcBounds and the thumb position from progress. onTouchEvent measures the touch angle
 * around the center of those bounds, so it relies on a prior draw. A drag starts only with a press
 * inside the arc's angular range, reports each move through listener.onPositionChanged, and ends
 * with onFinished on release.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.Nullable;
import zennotec.launcher.orbitui.ui.AppUiHelper;

public class ArcSeekBar extends View {
    public final Paint trackPaint, progressPaint, thumbPaint;
    public final float startAngle = 210f; // Start of arc
    /**
     * Canvas angles run clockwise from three o'clock, so the arc spans 210 to 330 degrees, the
     * upper part of the oval.
     */
    public final float sweepAngle = 120f; // Arc sweep angle
    public int progress = 0;
    public int max = 100;
    public float progressSweep;
    public final RectF arcBounds = new RectF();
    public float thumbX;
    public ItemCallback listener;
    public boolean dragging = false;

    public ArcSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#666666"));
        trackPaint.setStrokeWidth(10);
        trackPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(15);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.FILL);

        AppUiHelper.getColor2(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float padding = 60f;
        arcBounds.set(padding, padding, getWidth() - padding, getHeight() - padding);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, trackPaint);

        // Draw Progress Arc
        progressSweep = ((float) progress / max) * sweepAngle;
        canvas.drawArc(arcBounds, startAngle, progressSweep, false, progressPaint);

        // Draw Thumb
        double angleRad = Math.toRadians(startAngle + progressSweep);
        thumbX = arcBounds.centerX() + (arcBounds.width() / 2f) * (float) Math.cos(angleRad);
        float thumbY = arcBounds.centerY() + (arcBounds.height() / 2f) * (float) Math.sin(angleRad);
        canvas.drawCircle(thumbX, thumbY, 25f, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float centerX = arcBounds.centerX();
        float centerY = arcBounds.centerY();

        double angle = Math.toDegrees(Math.atan2(y - centerY, x - centerX));

        // Normalize angle to 0-360
        if (angle < 0) angle += 360;

        // Only start dragging within arc sweep range
        boolean inRange = false;
        if (angle >= startAngle && angle <= startAngle + sweepAngle) {
            inRange = true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (inRange) {
                    dragging = true;
                    updateProgressFromAngle(angle);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgressFromAngle(angle);
                    if (listener != null) listener.onPositionChanged(progress);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateProgressFromAngle(angle);
                    if (listener != null) listener.onFinished();
                    dragging = false;
                }
                break;
        }
        // Always consumes the event, so this view keeps receiving the rest of the gesture even
        // when the press began outside the arc.
        return true;
    }

    public final void updateProgressFromAngle(double angle) {
        double relativeAngle = angle - startAngle;
        // Angles in the gap below the arc go to the nearer end, so the wrap past 360° maps past max.
        if (relativeAngle < -(360 - sweepAngle) / 2) relativeAngle += 360;
        // The cast truncates toward zero, and setProgress clamps the result. A touch at 270
        // degrees gives 60/120*100 = 50. One at 60 degrees becomes 210 after the wrap, giving 175,
        // which is clamped to 100. A touch at 180 degrees gives -25, which is clamped to 0.
        int progress = (int) (float) (relativeAngle / sweepAngle * max);
        setProgress(progress);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped to 0..max before redrawing, so callers may pass raw
        // computed values.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setOnArcSeekBarChangeListener(ItemCallback listener) {
        this.listener = listener;
    }
}
