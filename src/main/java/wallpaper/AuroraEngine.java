/*
 * Draws frames of three wavy translucent bands. The constructor registers this engine as the
 * renderer of the loop it extends. Surface size comes from onSurfaceChanged, and the colour comes
 * from an AccentColorLoader refreshed whenever the wallpaper becomes visible. phase grows by a
 * fixed step per frame, so the wave speed follows the frame rate.
 */
package wallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import accent.AccentColorLoader;
import render.FrameRenderer;
import render.SurfaceRenderLoop;

/**
 * The Aurora live wallpaper: soft bands of light wave slowly across the upper screen, each in the
 * launcher's accent colour fading out towards the bottom.
 */
public final class AuroraEngine extends SurfaceRenderLoop implements FrameRenderer {
    private static final int BAND_COUNT = 3;
    private final AccentColorLoader accent;
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int width;
    private int height;
    private float phase;

    public AuroraEngine(WallpaperService service) {
        super(service);
        renderer = this;
        accent = new AccentColorLoader(service, Color.parseColor("#4BA1D0"));
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The colour is read again each time the wallpaper shows, so a new theme colour appears.
        if (visible) accent.load();
        super.onVisibilityChanged(visible);
    }

    @Override
    public void drawFrame(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        // Until onSurfaceChanged reports a size, only the black background is drawn.
        if (width == 0 || height == 0) return;
        int color = accent.accentColor;
        phase += 0.015f;
        for (int band = 0; band < BAND_COUNT; band++) {
            // Band tops sit at 12, 22 and 32 percent of the height. On a 2000 px tall screen that
            // is 240, 440 and 640 px, each band reaching 700 px further down, with waves of up to
            // 80 px either way.
            float top = height * (0.12f + band * 0.1f);
            float depth = height * 0.35f;
            float amplitude = height * 0.04f;
            path.reset();
            path.moveTo(0, top);
            // The top edge is sampled in steps of a fortieth of the width and joined by straight
            // lines.
            for (int px = 0; px <= width; px += width / 40) {
                // Each band moves at its own speed (1, 1.4 and 1.8 times phase) with a fixed
                // offset of band radians, so the bands never move in step.
                double wave = Math.sin(px * 0.004 + phase * (1 + band * 0.4) + band);
                path.lineTo(px, top + (float) (wave * amplitude));
            }
            path.lineTo(width, top + depth);
            path.lineTo(0, top + depth);
            path.close();
            // Opacity is 120, 90 and 60 out of 255 for the three bands. The gradient runs from
            // that tint at the highest crest to transparent at the band's bottom.
            int alpha = 120 - band * 30;
            bandPaint.setShader(new LinearGradient(0, top - amplitude, 0, top + depth,
                    Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)),
                    Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawPath(path, bandPaint);
        }
    }
}
