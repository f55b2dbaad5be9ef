/*
 * Turns an app icon drawable into a cached line-style icon. drawableToBitmap rasterises the
 * drawable at a bounded size, and tintEdgeOutline finds luminance edges inside its opaque areas
 * and paints them in one solid color. getLineIcon then draws a translucent dark disc with a
 * colored ring, lays the outline bitmap over it at 80% scale and stores the result. The static
 * cache is shared and keyed by icon key and color, so a repeat request for the same pair returns
 * the stored bitmap without redrawing, and clearCache empties it for every caller.
 */
package app.billing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;

import zennotec.launcher.orbitui.ui.BitmapLruCache;

public abstract class LineIconUtils {
    /**
     * Black at alpha 77 of 255, roughly 30% opacity, used for the disc behind each icon.
     */
    private static final int CIRCLE_BG_COLOR = Color.argb(77, 0, 0, 0);
    /**
     * Fallback edge length in pixels when a drawable reports neither an intrinsic size nor
     * non-empty bounds.
     */
    private static final int DEFAULT_SIZE = 96;
    /**
     * Shared by all callers in the process; its capacity is derived from a sixteenth of the VM's
     * maximum heap.
     */
    public static final BitmapLruCache bitmapCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 16), 2);

    /**
     * Reads a copy of the pixels and returns a new ARGB_8888 bitmap of the same size, leaving the
     * input untouched. The alpha of color is dropped, so outline pixels are fully opaque and all
     * other pixels are fully transparent.
     */
    public static Bitmap tintEdgeOutline(int color, Bitmap bitmap) {
        int rgb = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] luminance = new int[pixelCount];
        boolean[] opaque = new boolean[pixelCount];
        boolean[] edges = new boolean[pixelCount];
        for (int i = 0; i < pixelCount; i++) {
            int pixel = pixels[i];
            // Pixels with alpha 50 or less count as transparent and get luminance 0, so they can
            // neither be an edge nor sit in an edge pixel's neighbourhood.
            boolean visible = ((pixel >> 24) & 255) > 50;
            opaque[i] = visible;
            if (!visible) {
                luminance[i] = 0;
            } else {
                // Standard luma weights: pure red (255,0,0) gives 76 and white gives 255.
                luminance[i] = (int) ((((pixel >> 16) & 255) * 0.299d) + (((pixel >> 8) & 255) * 0.587d) + ((pixel & 255) * 0.114d));
            }
        }
        // Sobel edge detection on pixels whose whole 3x3 neighbourhood is opaque
        for (int y = 1; y < height - 1; y++) {
            // The outermost rows and columns are skipped because their 3x3 neighbourhood would
            // reach outside the bitmap, so they never become edges.
            for (int x = 1; x < width - 1; x++) {
                int center = (y * width) + x;
                if (opaque[center]) {
                    int top = ((y - 1) * width) + x;
                    int topLeft = top - 1;
                    if (opaque[topLeft] && opaque[top]) {
                        int topRight = top + 1;
                        if (opaque[topRight] && opaque[center - 1] && opaque[center + 1]) {
                            int bottom = ((y + 1) * width) + x;
                            int bottomLeft = bottom - 1;
                            if (opaque[bottomLeft] && opaque[bottom]) {
                                int bottomRight = bottom + 1;
                                if (opaque[bottomRight]) {
                                    int topLeftValue = luminance[topLeft];
                                    int topValue = luminance[top];
                                    int topRightValue = luminance[topRight];
                                    int leftValue = luminance[center - 1];
                                    int rightValue = luminance[center + 1];
                                    int bottomLeftValue = luminance[bottomLeft];
                                    int bottomValue = luminance[bottom];
                                    int bottomRightValue = luminance[bottomRight];
                                    int gradientX = -topLeftValue + topRightValue - (leftValue * 2) + (rightValue * 2) - bottomLeftValue + bottomRightValue;
                                    int gradientY = -topLeftValue - (topValue * 2) - topRightValue + bottomLeftValue + (bottomValue * 2) + bottomRightValue;
                                    // For a dark left column (0) and a white right column (255),
                                    // gradientX = 255 + 510 + 255 = 1020 and gradientY = 0, well
                                    // above 120. A luminance step of 30 in the same layout gives
                                    // exactly 120 and is not marked.
                                    if (((int) Math.sqrt((gradientY * gradientY) + (gradientX * gradientX))) > 120) {
                                        edges[center] = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Paints every pixel next to an edge with the outline color
        int[] outline = new int[pixelCount];
        // Dilates the edge map by one pixel: a pixel is colored when it or any of its eight
        // neighbours is an edge, which widens a one-pixel edge to three. The border rows and
        // columns are never visited and stay transparent.
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                boolean nearEdge = false;
                for (int dy = -1; dy <= 1 && !nearEdge; dy++) {
                    for (int dx = -1; dx <= 1 && !nearEdge; dx++) {
                        if (edges[((y + dy) * width) + (x + dx)]) {
                            nearEdge = true;
                        }
                    }
                }
                outline[(y * width) + x] = nearEdge ? rgb : 0;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(outline, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Empties the shared cache, so the next getLineIcon call for any key rebuilds its bitmap.
     */
    public static void clearCache() {
        bitmapCache.evictAll();
    }

    /**
     * Returns a new ARGB_8888 bitmap, or null on null input or a failed draw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable == null) {
            Log.w("LineIconUtils", "drawableToBitmap: drawable is null");
            return null;
        }
        // A BitmapDrawable's bitmap is copied at its own size, without the 48 to 512 clamp below.
        // If the copy throws, the method falls through and draws the drawable instead.
        if ((drawable instanceof BitmapDrawable) && (bitmap = ((BitmapDrawable) drawable).getBitmap()) != null) {
            try {
                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } catch (Exception e) {
                Log.e("LineIconUtils", "drawableToBitmap: Error copying bitmap", e);
            }
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // The size comes from the intrinsic size, then the bounds, then DEFAULT_SIZE, and each
        // side is clamped to 48..512 on its own. An intrinsic 24 x 600 drawable is therefore drawn
        // stretched to 48 x 512.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            Rect bounds = drawable.getBounds();
            if (bounds != null && !bounds.isEmpty()) {
                intrinsicWidth = bounds.width();
                intrinsicHeight = bounds.height();
            }
        }
        if (intrinsicWidth <= 0) {
            intrinsicWidth = DEFAULT_SIZE;
        }
        if (intrinsicHeight <= 0) {
            intrinsicHeight = DEFAULT_SIZE;
        }
        int width = intrinsicWidth < 48 ? 48 : intrinsicWidth;
        int height = intrinsicHeight < 48 ? 48 : intrinsicHeight;
        if (width > 512) {
            width = 512;
        }
        if (height > 512) {
            height = 512;
        }
        try {
            // Draws a mutated copy built from the constant state, so setBounds leaves the caller's
            // drawable unchanged. A drawable without a constant state is drawn directly and keeps
            // the new bounds.
            Drawable drawableMutate = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCreateBitmap);
            drawableMutate.setBounds(0, 0, width, height);
            drawableMutate.draw(canvas);
            return bitmapCreateBitmap;
        } catch (OutOfMemoryError e) {
            Log.e("LineIconUtils", "drawableToBitmap: Out of memory", e);
            return null;
        } catch (Exception e) {
            Log.e("LineIconUtils", "drawableToBitmap: Error converting drawable to bitmap", e);
            return null;
        }
    }

    /**
     * Returns the original drawable unchanged on null input or on any failure, rather than null.
     */
    public static Drawable getLineIcon(Context context, Drawable drawable, String iconKey, int color) {
        if (drawable == null || context == null) {
            Log.w("LineIconUtils", "getLineIcon: original is null or context is null");
            return drawable;
        }
        int rgb = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        // The alpha of color is dropped before it enters the key, so colors that differ only in
        // alpha share one cached bitmap. A hit wraps the same cached bitmap in a new
        // BitmapDrawable.
        String cacheKey = iconKey + "/circle_v3/" + rgb + "/" + rgb;
        LruCache lruCache = bitmapCache;
        Bitmap bitmap = (Bitmap) lruCache.get(cacheKey);
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        try {
            Bitmap bitmapDrawableToBitmap = drawableToBitmap(drawable);
            if (bitmapDrawableToBitmap == null) {
                Log.w("LineIconUtils", "getLineIcon: drawableToBitmap returned null for " + iconKey);
                return drawable;
            }
            if (bitmapDrawableToBitmap.getWidth() <= 0 || bitmapDrawableToBitmap.getHeight() <= 0) {
                Log.w("LineIconUtils", "getLineIcon: invalid bitmap dimensions for " + iconKey);
                return drawable;
            }
            int width = bitmapDrawableToBitmap.getWidth();
            int height = bitmapDrawableToBitmap.getHeight();
            float density = context.getResources().getDisplayMetrics().density;
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCreateBitmap);
            float centerX = width / 2.0f;
            float centerY = height / 2.0f;
            // The ring is a 2dp stroke centred on radius, which is pulled in by half the stroke so
            // the ring's outer edge meets the bitmap edge. At 96 x 96 and density 2 the stroke is
            // 4 px, radius is 48 - 2 = 46 and the outer edge lands at 48.
            float maxRadius = Math.min(width, height) / 2.0f;
            float halfStroke = (2.0f * density) / 2.0f;
            float radius = maxRadius - halfStroke;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CIRCLE_BG_COLOR);
            canvas.drawCircle(centerX, centerY, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(rgb);
            paint.setStrokeWidth(2.0f * density);
            canvas.drawCircle(centerX, centerY, radius, paint);
            Bitmap bitmapTintEdgeOutline = tintEdgeOutline(rgb, bitmapDrawableToBitmap);
            // Scales the outline to 80% and shifts it so it stays centred. For width 96 the scaled
            // width is 76.8, so offsetX is 48 - 38.4 = 9.6.
            float offsetX = centerX - ((width * 0.8f) / 2.0f);
            float offsetY = centerY - ((height * 0.8f) / 2.0f);
            Matrix matrix = new Matrix();
            matrix.postScale(0.8f, 0.8f);
            matrix.postTranslate(offsetX, offsetY);
            paint.setStyle(Paint.Style.FILL);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(bitmapTintEdgeOutline, matrix, null);
            // The bitmap is cached only once it is fully built; any exception above skips the put
            // and returns the original drawable.
            lruCache.put(cacheKey, bitmapCreateBitmap);
            return new BitmapDrawable(context.getResources(), bitmapCreateBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return drawable;
        }
    }
}
