/*
 * A wallpaper engine built on SurfaceRenderLoop that registers itself as the renderer, so
 * drawFrame paints each frame. onSurfaceChanged records the size and calls reload, which builds
 * the layers that drawFrame reads. TiltSensorListener supplies tiltX and tiltY, which drawFrame
 * eases into smoothX and smoothY. The sensor is registered only while the wallpaper is visible.
 */
package parallax;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import app.billing.TiltSensorListener;
import render.FrameRenderer;
import render.SurfaceRenderLoop;
import tasks.DispatchRunnable;

/**
 * The parallax wallpaper: the picture chosen in the parallax tab (its original and depth images,
 * stored by ParallaxManager) drawn in two layers that follow the device tilt. Near parts (bright in
 * the depth image) move with the tilt, the rest moves the other way, half as far.
 */
public final class ParallaxWallpaperEngine extends SurfaceRenderLoop implements FrameRenderer {
    private final Context context;
    private final TiltSensorListener tilt;
    /**
     * Both layers stay null until reload finds a readable image. Without a depth image, foreground
     * stays null and only the background is drawn.
     */
    private Bitmap background;
    private Bitmap foreground;
    /**
     * Surface size in pixels; both values are zero until the first onSurfaceChanged.
     */
    private int width;
    private int height;

    public ParallaxWallpaperEngine(WallpaperService service) {
        super(service);
        // The loop's renderer field points at this engine, whose drawFrame paints each frame.
        renderer = this;
        context = service;
        tilt = new TiltSensorListener(service);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        this.width = width;
        this.height = height;
        // Every size change rebuilds both layers, because their size depends on the surface size.
        reload();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            // On a device without a tilt sensor nothing is registered.
            if (tilt.tiltSensor != null) {
                tilt.sensorManager.registerListener(tilt, tilt.tiltSensor, SensorManager.SENSOR_DELAY_GAME);
            }
            // A new picture may have been chosen while hidden; it is read again shortly after.
            handler.postDelayed(new DispatchRunnable(17, this), 200L);
        } else {
            // Unregistering while hidden stops sensor events during the time the wallpaper cannot
            // be seen.
            tilt.sensorManager.unregisterListener(tilt);
        }
        super.onVisibilityChanged(visible);
    }

    @Override
    public void onDestroy() {
        tilt.sensorManager.unregisterListener(tilt);
        super.onDestroy();
    }

    /**
     * Reads the stored image paths and rebuilds both layers at the screen size, 10% larger so a
     * shifted layer still covers the screen. Missing or unreadable files leave the screen black.
     */
    public void reload() {
        // Before the first size is known nothing can be scaled, so the call does nothing.
        if (width == 0 || height == 0) return;
        SharedPreferences prefs = context.getSharedPreferences("parallax_prefs", Context.MODE_PRIVATE);
        String originalPath = prefs.getString("key_original_path", null);
        String depthPath = prefs.getString("key_depth_path", null);
        // Both layers are cleared first, so any early return below leaves the screen black instead
        // of showing the previous picture.
        background = null;
        foreground = null;
        if (originalPath == null) return;
        Bitmap original = BitmapFactory.decodeFile(originalPath);
        if (original == null) {
            Log.w("ParallaxService", "Cannot read the parallax image " + originalPath);
            return;
        }
        // This is integer math: a 1080 x 2400 surface gives layers of 1188 x 2640.
        int layerWidth = width * 110 / 100;
        int layerHeight = height * 110 / 100;
        background = Bitmap.createScaledBitmap(original, layerWidth, layerHeight, true);
        // Without a depth path, or with an unreadable depth file, only the background layer
        // exists.
        Bitmap depth = depthPath != null ? BitmapFactory.decodeFile(depthPath) : null;
        if (depth != null) {
            Bitmap depthScaled = Bitmap.createScaledBitmap(depth, layerWidth, layerHeight, true);
            // Each array holds one int per pixel in row order. At 1188 x 2640 that is 3,136,320
            // ints, about 12.5 MB per array.
            int[] pixels = new int[layerWidth * layerHeight];
            int[] depthPixels = new int[layerWidth * layerHeight];
            background.getPixels(pixels, 0, layerWidth, 0, 0, layerWidth, layerHeight);
            depthScaled.getPixels(depthPixels, 0, layerWidth, 0, 0, layerWidth, layerHeight);
            // Only the red channel of the depth pixel is read, which equals the brightness for a
            // grey image. For example, colour 0xFF336699 with depth red 0x80 becomes 0x80336699,
            // half opaque. A black depth pixel leaves that spot fully transparent, so the
            // background shows through.
            for (int i = 0; i < pixels.length; i++) {
                // The depth brightness becomes the foreground's opacity.
                pixels[i] = (pixels[i] & 0x00FFFFFF) | (Color.red(depthPixels[i]) << 24);
            }
            foreground = Bitmap.createBitmap(pixels, layerWidth, layerHeight, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public void drawFrame(Canvas canvas) {
        // The black fill also shows wherever no layer covers the screen.
        canvas.drawColor(Color.BLACK);
        if (background == null) return;
        // The tilt is eased so the layers glide rather than jump.
        tilt.smoothX += (tilt.tiltX - tilt.smoothX) * 0.1f;
        // Each frame closes 10% of the remaining gap. If the raw value jumps from 0 to 1, smoothY
        // moves to 0.1, then 0.19, then 0.271 over three frames.
        tilt.smoothY += (tilt.tiltY - tilt.smoothY) * 0.1f;
        // Each layer may move up to 5% of the screen size either way; for a screen 1080 wide,
        // maxShiftX is 54.
        float maxShiftX = width * 0.05f;
        float maxShiftY = height * 0.05f;
        // Starting at -5% centres the 110% layer, leaving 54 px of overhang on each side of a 1080
        // px screen.
        float left = -maxShiftX;
        float top = -maxShiftY;
        // The background moves opposite to the tilt at half the range. With smoothX at 1 and
        // maxShiftX at 54, it is drawn at x = -54 - 27 = -81.
        canvas.drawBitmap(background, left - tilt.smoothX * maxShiftX * 0.5f, top - tilt.smoothY * maxShiftY * 0.5f, null);
        if (foreground != null) {
            // The foreground moves with the tilt at the full range; with smoothX at 1, its left
            // edge is at -54 + 54 = 0.
            canvas.drawBitmap(foreground, left + tilt.smoothX * maxShiftX, top + tilt.smoothY * maxShiftY, null);
        }
    }
}
