/*
 * Draws a lightning-bolt outline filled from the bottom with a sine-wave liquid whose level
 * follows a 0 to 100 progress value. The constructor sets up the paints and paths and posts an
 * ActionRunnable built with id 26 and this view. onDraw rebuilds both paths on every draw from the
 * current size, progress, phase and wave height. setProgress clamps and redraws. The other setters
 * only store their values, which appear on the next draw.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import tasks.ActionRunnable;

public class BoltWaveProgressView extends View {

    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Path wavePath;
    public final Path borderPath;
    /**
     * onDraw converts x + phase from degrees to radians, so one full wave spans 360 pixels, and a
     * phase of 90 shifts the wave by 90 pixels.
     */
    public float phase = 0f;
    /**
     * Amplitude in pixels above and below the water line.
     */
    public float waveHeight = 15f;
    public float waveSpeed = 6f;
    /**
     * Percent filled, from 0 to 100; 60 until setProgress is called.
     */
    public int progress = 60;
    public int waveColor = Color.CYAN;

    public BoltWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ActionRunnable animator = new ActionRunnable(26, this);
        // A software layer makes clipping to a non-rectangular path work on all API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(waveColor);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4f);

        wavePath = new Path();
        borderPath = new Path();

        // post() queues the runnable on the view's message queue, so it runs on the UI thread,
        // after attach if the view is not yet attached.
        post(animator);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();

        // The bolt scales with the view. For a 200 by 400 view: boltWidth 100, boltHeight 320,
        // centre (100, 200), so the top edge runs from (80, 40) to (110, 40).
        float boltWidth = w * 0.5f;
        float boltHeight = h * 0.8f;
        float centerX = w / 2f;
        float centerY = h / 2f;

        // Lightning bolt outline, centered in the view
        borderPath.reset();
        borderPath.moveTo(centerX - boltWidth * 0.2f, centerY - boltHeight * 0.5f);
        borderPath.lineTo(centerX + boltWidth * 0.1f, centerY - boltHeight * 0.5f);

        borderPath.lineTo(centerX - boltWidth * 0.1f, centerY + boltHeight * 0.1f);
        borderPath.lineTo(centerX + boltWidth * 0.25f, centerY + boltHeight * 0.1f);

        borderPath.lineTo(centerX, centerY + boltHeight * 0.5f);

        borderPath.lineTo(centerX + boltWidth * 0.05f, centerY + boltHeight * 0.05f);
        borderPath.lineTo(centerX - boltWidth * 0.2f, centerY + boltHeight * 0.05f);
        borderPath.close();

        // The clip is saved and restored so that only the liquid is confined to the bolt. The
        // outline stroke is drawn afterwards, unclipped.
        canvas.save();
        canvas.clipPath(borderPath);

        // Water line measured from the top: progress 60 on a 400-pixel view gives 400 × 0.4 = 160.
        // Progress 0 gives h (empty), and 100 gives 0 (full).
        float waterY = h * (1 - progress / 100f);

        wavePath.reset();
        // The fill starts at the bottom-left corner, samples the wave every 2 pixels, and closes
        // through the bottom-right corner, so everything below the curve is filled.
        wavePath.moveTo(0, h);
        for (int x = 0; x <= w; x += 2) {
            float y = (float) (waterY + waveHeight * Math.sin((x + phase) * Math.PI / 180.0));
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, fillPaint);
        canvas.restore();

        canvas.drawPath(borderPath, strokePaint);
    }

    public void setProgress(int progress) {
        // Clamped to 0–100, so 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setWaveColor(int color) {
        this.waveColor = color;
        // No invalidate here; the new colour shows on the next draw.
        fillPaint.setColor(color);
    }

    public void setWaveHeight(float h) {
        waveHeight = h;
    }

    public void setWaveSpeed(float s) {
        waveSpeed = s;
    }
}
