/*
 * Animates 42 nodes for the loop it extends. onSurfaceChanged scatters them with random
 * velocities. Each drawFrame moves them, reflects any that crossed an edge, draws links between
 * close pairs and then the nodes on top. Positions and velocities live in four parallel arrays
 * indexed by node, so every loop must run over the same NODE_COUNT.
 */
package wallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;

import java.util.Random;

import accent.AccentColorLoader;
import render.FrameRenderer;
import render.SurfaceRenderLoop;

/**
 * The Neural live wallpaper: points drift over a black screen, bounce off its edges and are linked
 * by lines that fade with distance, all in the launcher's accent colour.
 */
public final class NeuralEngine extends SurfaceRenderLoop implements FrameRenderer {
    private static final int NODE_COUNT = 42;
    private final AccentColorLoader accent;
    private final Random random = new Random();
    private final float[] x = new float[NODE_COUNT];
    private final float[] y = new float[NODE_COUNT];
    private final float[] vx = new float[NODE_COUNT];
    private final float[] vy = new float[NODE_COUNT];
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;

    public NeuralEngine(WallpaperService service) {
        super(service);
        renderer = this;
        accent = new AccentColorLoader(service, Color.parseColor("#4BA1D0"));
        linkPaint.setStrokeWidth(2f);
    }

    @Override
    public void onSurfaceChanged(android.view.SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        this.width = width;
        this.height = height;
        // Velocities scale with the width. Each axis gets up to half of width/600 per frame in
        // either direction, which is 0.9 px on a 1080 px wide screen.
        float speed = width / 600f;
        // Every new surface size scatters all nodes again, so a resize restarts the layout.
        for (int i = 0; i < NODE_COUNT; i++) {
            x[i] = random.nextFloat() * width;
            y[i] = random.nextFloat() * height;
            vx[i] = (random.nextFloat() - 0.5f) * speed;
            vy[i] = (random.nextFloat() - 0.5f) * speed;
        }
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
        if (width == 0 || height == 0) return;
        int color = accent.accentColor;
        float linkDistance = Math.min(width, height) / 4f;
        for (int i = 0; i < NODE_COUNT; i++) {
            x[i] += vx[i];
            y[i] += vy[i];
            // Only the velocity flips and the position is not clamped, so a node can sit just past
            // the edge for a frame before it moves back.
            if (x[i] < 0 || x[i] > width) vx[i] = -vx[i];
            if (y[i] < 0 || y[i] > height) vy[i] = -vy[i];
        }
        // Starting j after i checks each unordered pair once: 861 checks for 42 nodes, a count
        // that grows with the square of NODE_COUNT.
        for (int i = 0; i < NODE_COUNT; i++) {
            for (int j = i + 1; j < NODE_COUNT; j++) {
                float dx = x[i] - x[j];
                float dy = y[i] - y[j];
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                if (distance < linkDistance) {
                    // Alpha falls linearly from 160 for touching nodes to 0 at linkDistance; at
                    // half that distance it is 80.
                    int alpha = (int) (160 * (1f - distance / linkDistance));
                    linkPaint.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                    canvas.drawLine(x[i], y[i], x[j], y[j], linkPaint);
                }
            }
        }
        nodePaint.setColor(color);
        // Node radius is a fixed share of the width, 6 px on a 1080 px wide screen.
        float radius = width / 180f;
        for (int i = 0; i < NODE_COUNT; i++) {
            canvas.drawCircle(x[i], y[i], radius, nodePaint);
        }
    }
}
