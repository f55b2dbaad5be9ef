/*
 * Turns an app's launcher icon, or a single font glyph, into a bitmap drawable for the launcher.
 * For an adaptive icon it prefers the tinted monochrome layer on Android 13 and later. Otherwise
 * it tinted-renders the foreground, unless a pixel analysis judges that foreground to be a plain
 * generic shape. In that case, and for icons that are not adaptive, it draws an abbreviated app
 * label as text instead. Rendered bitmaps go into one shared bitmap cache, and the text-or-shape
 * decision into a separate cache, both keyed by hashes of rendered pixels and render settings.
 * createRingedAppIcon wraps the resulting icon in a stroked ring.
 */
package app.icons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.LruCache;

import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.BitmapLruCache;
import zennotec.launcher.orbitui.ui.AppUiHelper;

public abstract class IconRenderer {

    /**
     * Holds the text-or-tint decision for each foreground, keyed by hashDrawable's pixel hash, so
     * the costly mask analysis runs once per distinct foreground look; at most 256 decisions are
     * kept, least recently used evicted first.
     */
    public static final LruCache<Long, Boolean> glyphCache = new LruCache<>(256);
    /**
     * Shared by the monochrome, foreground and text paths, so keys from keyForDrawable and
     * keyForText all land in one cache; every read below checks isRecycled before reusing a hit.
     */
    public static final BitmapLruCache bitmapCache = new BitmapLruCache(8192, 1);

    /**
     * Draws one glyph from a bundled font asset, centred in a square bitmap; sizeDp is scaled by
     * screen density, so 24dp at density 2.0 gives a 48px square with 34.56px text (72% of the
     * side).
     */
    public static BitmapDrawable createFontIcon(
            Context context,
            String glyph,
            boolean isBrands,
            int color,
            int sizeDp
    ) {
        int sizePx = (int) (sizeDp * context.getResources().getDisplayMetrics().density);

        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(sizePx * 0.72f);
        paint.setTextAlign(Paint.Align.CENTER);

        String typefacePath = isBrands
                ? "fonts/fa_brand.otf"
                : "fonts/fa_solid.otf";

        Typeface typeface = Typeface.createFromAsset(
                context.getAssets(),
                typefacePath
        );
        paint.setTypeface(typeface);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = sizePx / 2f;
        // Ascent is negative and descent positive, so subtracting their average moves the baseline
        // until the glyph's vertical middle sits on the bitmap centre.
        float y = sizePx / 2f - (fm.ascent + fm.descent) / 2f;

        canvas.drawText(glyph, x, y, paint);

        return new BitmapDrawable(context.getResources(), bitmap);

    }

    /**
     * NameNotFoundException from the package manager propagates if the package is not installed.
     * circleColor becomes the tint and text colour of the inner icon, while the ring itself takes
     * the colour from AppUiHelper.getColor1.
     */
    public static LayerDrawable createRingedAppIcon(int circleColor, Context context, String packageName) throws PackageManager.NameNotFoundException {
            // Get the application icon drawable
            PackageManager pm = context.getPackageManager();
            Drawable baseIcon = pm.getApplicationIcon(packageName);

        ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
        CharSequence label = pm.getApplicationLabel(ai);
        // A null or empty label falls back to "?", which createIconDrawable then draws if it
        // chooses the text tile.
        String appName = (label != null && label.length() > 0) ? label.toString() : "?";
            // The 96 here is passed as dp, so the inner bitmap is 96 times the density in pixels;
            // a decisionThreshold of 1.0 means renderDrawable draws without scaling.
            Drawable drawable = createIconDrawable(context, baseIcon, 96,circleColor , appName, 1.0f);
            int strokeColor = AppUiHelper.getColor1(context);
        // Set all dimensions here (in pixels)
            int circleDiameter = 96;
            // Worked numbers for a 96 diameter: stroke 7.68, padding (int) 14.4 = 14, and later
            // inset (int) 3.84 = 3.
            float strokeWidth = 0.08f * circleDiameter;
            int padding = (int) (0.15f * circleDiameter);

            // Ring outline drawn around the icon
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setStyle(Paint.Style.STROKE);
            circle.getPaint().setStrokeWidth(strokeWidth);
            circle.getPaint().setColor(strokeColor);
            circle.getPaint().setAntiAlias(true);
            // The stroke width is added to the diameter (96 + 7.68, truncated to 103) so the ring
            // layer's intrinsic size leaves room for the stroke, which straddles the oval outline.
            circle.setIntrinsicWidth((int) (circleDiameter + strokeWidth));
            circle.setIntrinsicHeight((int) (circleDiameter + strokeWidth));

            // Give the icon layer explicit bounds
            drawable.setBounds(0, 0, 96, 96);



            // Compose layers
            Drawable[] layers = new Drawable[]{circle, drawable};
            // Array order is drawing order: the ring is painted first and the icon on top of it.
            LayerDrawable layerDrawable = new LayerDrawable(layers);

            // Make the icon smaller inside circle
            int inset = (int) (strokeWidth / 2f);
            // The ring layer is inset by half the stroke so the stroke is not cut off at the layer
            // edge, and the icon layer by 14px per side so it sits inside the ring.
            layerDrawable.setLayerInset(0, inset, inset, inset, inset);
            layerDrawable.setLayerInset(1, padding, padding, padding, padding);

            return layerDrawable;
    }

    /**
     * Tries three sources in order: the tinted monochrome layer, the tinted adaptive foreground,
     * and a text tile of the abbreviated label; each result is cached in bitmapCache.
     * decisionThreshold goes into the cache keys and is also handed to renderDrawable as its
     * drawing scale.
     */
    public static BitmapDrawable createIconDrawable(Context context, Drawable icon, int sizeDp, int textColor, String appName, float decisionThreshold) {
        // For example, 96dp at density 2.75 gives a 264px square output.
        int sizePx = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        boolean createFallback = AppUiHelper.textOnlyFlagA;
        // SRC_IN keeps the drawable's alpha but replaces its colours with the tint, so a tinted
        // layer becomes a single-colour silhouette in textColor.
        PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

        // On Android 13+ the monochrome layer of an adaptive icon is used, tinted.
        if (Build.VERSION.SDK_INT >= 33 && icon instanceof AdaptiveIconDrawable) {
            // getMonochrome exists only from API 33, which is why the SDK check guards this
            // branch.
            Drawable monochrome = ((AdaptiveIconDrawable) icon).getMonochrome();
            // Layers with no positive intrinsic size are skipped and fall through to the
            // foreground path, since mutableCopy sizes the copy from its intrinsic dimensions.
            if (monochrome != null && monochrome.getIntrinsicWidth() > 0 && monochrome.getIntrinsicHeight() > 0) {
                // The monochrome flag set to true keeps this entry apart from a foreground entry
                // whose pixels happen to be identical.
                long cacheKey = keyForDrawable(monochrome, sizePx, textColor, tintMode, true, decisionThreshold);
                Bitmap cachedMono = (Bitmap) bitmapCache.get(cacheKey);
                if (cachedMono != null && !cachedMono.isRecycled()) {
                    return new BitmapDrawable(context.getResources(), cachedMono);
                }

                // Tinting a copy leaves the app's own drawable and any state it shares untouched.
                Drawable copy = mutableCopy(monochrome);
                if (tintMode != null) {
                    copy.setTint(textColor);
                    copy.setTintMode(tintMode);
                }

                Bitmap monochromeBitmap = renderDrawable(copy, sizePx, sizePx, decisionThreshold);
                bitmapCache.put(cacheKey, monochromeBitmap);
                return new BitmapDrawable(context.getResources(), monochromeBitmap);
            }
        }

        // Adaptive foregrounds that look like a plain generic shape are replaced
        // by a text icon; other foregrounds are tinted. Non-adaptive icons fall
        // through to the text icon below.
        if (icon instanceof AdaptiveIconDrawable) {
            Drawable foreground = ((AdaptiveIconDrawable) icon).getForeground();
            if (foreground != null && foreground.getIntrinsicWidth() > 0 && foreground.getIntrinsicHeight() > 0) {
                // The hash comes from a 64x64 render, so foregrounds that look identical share one
                // cached decision even when they are different objects.
                long structureHash = hashDrawable(foreground);
                Boolean shouldUseTextOnly = glyphCache.get(structureHash);
                if (shouldUseTextOnly == null) {
                    // Rasterize the foreground and analyse its opaque mask
                    Bitmap analysisBitmap = Bitmap.createBitmap(224, 224, Bitmap.Config.ARGB_8888);
                    Canvas analysisCanvas = new Canvas(analysisBitmap);
                    Drawable copy = mutableCopy(foreground);
                    copy.setBounds(0, 0, 224, 224);
                    copy.draw(analysisCanvas);

                    int w = analysisBitmap.getWidth();
                    int h = analysisBitmap.getHeight();
                    int[] pixels = new int[w * h];
                    analysisBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

                    // Pixels with alpha of at least 128 count as inside the mask; this pass also
                    // builds the mask's bounding box and opaque pixel count.
                    int alphaThreshold = 128;
                    boolean[] opaque = new boolean[pixels.length];
                    int minX = w;
                    int minY = h;
                    int maxX = -1;
                    int maxY = -1;
                    int opaqueCount = 0;

                    for (int y = 0; y < h; y++) {
                        int row = y * w;
                        for (int x = 0; x < w; x++) {
                            int idx = row + x;
                            int alpha = (pixels[idx] >>> 24) & 0xFF;
                            boolean hit = alpha >= alphaThreshold;
                            opaque[idx] = hit;
                            if (hit) {
                                opaqueCount++;
                                if (x < minX) minX = x;
                                if (x > maxX) maxX = x;
                                if (y < minY) minY = y;
                                if (y > maxY) maxY = y;
                            }
                        }
                    }

                    boolean shouldReplaceWithText = false;

                    // A foreground with no opaque pixel at all is always replaced by text.
                    if (opaqueCount == 0) {
                        shouldReplaceWithText = true;
                    } else {
                        int bboxW = (maxX - minX) + 1;
                        int bboxH = (maxY - minY) + 1;
                        // The aspect ratio is always at least 1; for example, a 120x100 box gives
                        // 1.2, which fails the 1.12 roughlySquare limit.
                        float aspect = bboxW > bboxH
                                ? bboxW / (float) bboxH
                                : bboxH / (float) bboxW;
                        // Occupancy is the filled fraction of the bounding box: about 1.0 for a
                        // filled square and about pi/4, roughly 0.785, for a filled disk, which is
                        // why the circle test below accepts 0.70 to 0.88.
                        float occupancy = opaqueCount / (float) (bboxW * bboxH);

                        // Only the middle band is scanned, skipping 20% at each end so rounded
                        // corners do not disturb the edge measurements; a box 150px tall gives an
                        // inset of 30 rows at top and bottom.
                        int innerInsetY = (int) ((bboxH) * 0.20f);
                        int innerInsetX = (int) ((bboxW) * 0.20f);
                        int innerY1 = minY + innerInsetY;
                        int innerY2 = maxY - innerInsetY;
                        int innerX1 = minX + innerInsetX;
                        int innerX2 = maxX - innerInsetX;

                        // For each row in the band, this records the leftmost and rightmost opaque
                        // column; these stay constant for an upright square and drift for a circle
                        // or an irregular shape.
                        java.util.ArrayList<Integer> leftEdges = new java.util.ArrayList<>();
                        java.util.ArrayList<Integer> rightEdges = new java.util.ArrayList<>();
                        for (int y = Math.max(minY, innerY1); y <= Math.min(maxY, innerY2); y++) {
                            int first = -1;
                            int last = -1;
                            for (int x = minX; x <= maxX; x++) {
                                if (opaque[(y * w) + x]) {
                                    first = x;
                                    break;
                                }
                            }
                            for (int x = maxX; x >= minX; x--) {
                                if (opaque[(y * w) + x]) {
                                    last = x;
                                    break;
                                }
                            }
                            if (first >= 0 && last >= 0) {
                                leftEdges.add(first);
                                rightEdges.add(last);
                            }
                        }

                        // This repeats the edge scan column by column to get the top and bottom
                        // edges.
                        java.util.ArrayList<Integer> topEdges = new java.util.ArrayList<>();
                        java.util.ArrayList<Integer> bottomEdges = new java.util.ArrayList<>();
                        for (int x = Math.max(minX, innerX1); x <= Math.min(maxX, innerX2); x++) {
                            int first = -1;
                            int last = -1;
                            for (int y = minY; y <= maxY; y++) {
                                if (opaque[(y * w) + x]) {
                                    first = y;
                                    break;
                                }
                            }
                            for (int y = maxY; y >= minY; y--) {
                                if (opaque[(y * w) + x]) {
                                    last = y;
                                    break;
                                }
                            }
                            if (first >= 0 && last >= 0) {
                                topEdges.add(first);
                                bottomEdges.add(last);
                            }
                        }

                        // stdDev returns Float.MAX_VALUE for an empty list, so a side with no
                        // samples never counts as stable.
                        float leftSpread = stdDev(leftEdges);
                        float rightSpread = stdDev(rightEdges);
                        float topSpread = stdDev(topEdges);
                        float bottomSpread = stdDev(bottomEdges);

                        // Each row adds to both lists or to neither, so both lists have the same
                        // size and the min is simply that size.
                        int rowSpans = Math.min(leftEdges.size(), rightEdges.size());
                        float avgRowWidth;
                        if (rowSpans == 0) {
                            avgRowWidth = 0f;
                        } else {
                            double sum = 0d;
                            for (int i = 0; i < rowSpans; i++) {
                                sum += (rightEdges.get(i) - leftEdges.get(i)) + 1;
                            }
                            avgRowWidth = (float) (sum / rowSpans);
                        }
                        int colSpans = Math.min(topEdges.size(), bottomEdges.size());
                        float avgColHeight;
                        if (colSpans == 0) {
                            avgColHeight = 0f;
                        } else {
                            double sum = 0d;
                            for (int i = 0; i < colSpans; i++) {
                                sum += (bottomEdges.get(i) - topEdges.get(i)) + 1;
                            }
                            avgColHeight = (float) (sum / colSpans);
                        }
                        // This compares average row width with average column height; the divisor
                        // is floored at 1 so zero spans cannot divide by zero. A square gives
                        // about 1, and a 100-wide, 80-tall plate gives 1.25, which fails the 1.12
                        // limit.
                        float rowColumnRatio = Math.max(avgRowWidth, avgColHeight) / Math.max(1f, Math.min(avgRowWidth, avgColHeight));

                        // A side counts as straight when its edge positions deviate by at most
                        // 1.8px at the 224px analysis size.
                        boolean stableLeft = leftSpread <= 1.8f;
                        boolean stableRight = rightSpread <= 1.8f;
                        boolean stableTop = topSpread <= 1.8f;
                        boolean stableBottom = bottomSpread <= 1.8f;
                        boolean roughlySquare = aspect <= 1.12f;
                        boolean roughlyConsistentSpans = rowColumnRatio <= 1.12f;

                        boolean looksCircular = false;
                        // The circle test runs only for near-square boxes whose occupancy is close
                        // to a disk's.
                        if (aspect <= 1.08f && occupancy >= 0.70f && occupancy <= 0.88f) {
                            double centerX = 0d;
                            double centerY = 0d;
                            int maskCount = 0;
                            for (int y = minY; y <= maxY; y++) {
                                for (int x = minX; x <= maxX; x++) {
                                    if (opaque[(y * w) + x]) {
                                        centerX += x;
                                        centerY += y;
                                        maskCount++;
                                    }
                                }
                            }
                            // maskCount is at least 1 here because this branch requires
                            // opaqueCount above zero.
                            centerX /= (double) maskCount;
                            centerY /= (double) maskCount;

                            // Casts 48 rays 7.5 degrees apart from the centroid, each marching in
                            // 0.8px steps until it leaves the mask or the bitmap, so each ray's
                            // length approximates the radius at that angle.
                            int rays = 48;
                            double meanRadius = 0d;
                            double meanSq = 0d;
                            double step = 0.8d;
                            for (int i = 0; i < rays; i++) {
                                double angle = ((Math.PI * 2d) * i) / rays;
                                double cos = Math.cos(angle);
                                double sin = Math.sin(angle);
                                double distance = 0d;
                                while (true) {
                                    int sampleX = (int) Math.round(centerX + cos * distance);
                                    int sampleY = (int) Math.round(centerY + sin * distance);
                                    if (sampleX < 0 || sampleY < 0 || sampleX >= w || sampleY >= h) {
                                        break;
                                    }
                                    if (!opaque[(sampleY * w) + sampleX]) {
                                        break;
                                    }
                                    distance += step;
                                }
                                meanRadius += distance;
                                meanSq += distance * distance;
                            }
                            meanRadius /= rays;
                            meanSq /= rays;

                            double variance = Math.max(0d, meanSq - (meanRadius * meanRadius));
                            double stdRadius = Math.sqrt(variance);
                            // The coefficient of variation is the spread of the radii relative to
                            // their mean, with a tiny term guarding a zero mean; a mean of 80 with
                            // deviation 8 gives 0.1, which is under 0.17 and so counts as
                            // circular.
                            double coeffVar = stdRadius / (meanRadius + 0.000001d);
                            looksCircular = coeffVar < 0.17d;
                        }

                        // Structured means four straight sides, a near-square box and matching row
                        // and column spans, which describes a squarish plate shape.
                        boolean structured = (stableLeft && stableRight) && (stableTop && stableBottom) && roughlyConsistentSpans && roughlySquare;

                        // There are 4096 colour bins: each channel divided by 16 gives 0 to 15,
                        // packed into 12 bits. For example, RGB (200,100,50) becomes 12, 6 and 3,
                        // which is bin 3072 + 96 + 3 = 3171.
                        int[] colorBins = new int[16 * 16 * 16];
                        int totalOpaque = 0;
                        int dominantBinCount = 0;
                        for (int y = minY; y <= maxY; y++) {
                            int row = y * w;
                            for (int x = minX; x <= maxX; x++) {
                                int rgba = pixels[row + x];
                                int alpha = (rgba >>> 24) & 0xFF;
                                if (alpha < alphaThreshold) {
                                    continue;
                                }
                                int rBin = (((rgba >> 16) & 0xFF) / 16) << 8;
                                int gBin = (((rgba >> 8) & 0xFF) / 16) << 4;
                                int bBin = ((rgba & 0xFF) / 16);
                                int bin = rBin | gBin | bBin;
                                int count = colorBins[bin] + 1;
                                colorBins[bin] = count;
                                if (count > dominantBinCount) {
                                    dominantBinCount = count;
                                }
                                totalOpaque++;
                            }
                        }

                        // If 82% or more of the opaque pixels fall into one bin, the shape is
                        // treated as essentially one flat colour; the fallback of 1 applies only
                        // when nothing was counted.
                        float dominantShare = totalOpaque > 0 ? dominantBinCount / (float) totalOpaque : 1f;
                        boolean mostlyDominantColor = dominantShare >= 0.82f;

                        // Sums gradient magnitudes from backward differences with the left and
                        // upper neighbours, at opaque pixels strictly inside the bounding box.
                        double edgeMagnitudeSum = 0d;
                        int edgeSamples = 0;
                        for (int y = minY + 1; y < maxY; y++) {
                            int row = y * w;
                            for (int x = minX + 1; x < maxX; x++) {
                                int idx = row + x;
                                int current = pixels[idx];
                                int currentAlpha = (current >>> 24) & 0xFF;
                                if (currentAlpha < alphaThreshold) {
                                    continue;
                                }
                                int left = pixels[idx - 1];
                                int up = pixels[idx - w];
                                // The luma weights sum to 1000, so luma runs from 0 to 255000;
                                // dividing the average by 1000 below brings it back to the 0 to
                                // 255 channel scale.
                                int currentLuma = (((current >> 16) & 0xFF) * 299)
                                        + (((current >> 8) & 0xFF) * 587)
                                        + ((current & 0xFF) * 114);
                                int leftLuma = (((left >> 16) & 0xFF) * 299)
                                        + (((left >> 8) & 0xFF) * 587)
                                        + ((left & 0xFF) * 114);
                                int upLuma = (((up >> 16) & 0xFF) * 299)
                                        + (((up >> 8) & 0xFF) * 587)
                                        + ((up & 0xFF) * 114);
                                double gx = currentLuma - leftLuma;
                                double gy = currentLuma - upLuma;
                                edgeMagnitudeSum += Math.sqrt((gx * gx) + (gy * gy));
                                edgeSamples++;
                            }
                        }
                        double avgEdgeMagnitude = edgeSamples > 0 ? edgeMagnitudeSum / edgeSamples : 0d;

                        boolean artificialByColor = mostlyDominantColor;
                        // An average gradient of at most 0.018 levels on the 0 to 255 scale means
                        // almost no shading or texture.
                        boolean artificialByEdges = avgEdgeMagnitude / 1000d <= 0.018d;

                        // Morphological opening (erode then dilate), three passes
                        boolean[] eroded = opaque.clone();
                        // The mask is cloned so the original survives for the comparison below.
                        // Each pass erodes with a 3x3 block into scratch, then dilates scratch
                        // back; the one-pixel border always ends up false. Thin strokes and small
                        // details vanish, while solid bodies survive.
                        boolean[] scratch = new boolean[opaque.length];
                        for (int iteration = 0; iteration < 3; iteration++) {
                            java.util.Arrays.fill(scratch, false);
                            for (int y = 1; y < h - 1; y++) {
                                int row = y * w;
                                for (int x = 1; x < w - 1; x++) {
                                    boolean keep = true;
                                    for (int oy = -1; oy <= 1 && keep; oy++) {
                                        int sampleRow = (y + oy) * w;
                                        for (int ox = -1; ox <= 1; ox++) {
                                            if (!eroded[sampleRow + x + ox]) {
                                                keep = false;
                                                break;
                                            }
                                        }
                                    }
                                    scratch[row + x] = keep;
                                }
                            }
                            java.util.Arrays.fill(eroded, false);
                            for (int y = 1; y < h - 1; y++) {
                                int row = y * w;
                                for (int x = 1; x < w - 1; x++) {
                                    boolean keep = false;
                                    for (int oy = -1; oy <= 1 && !keep; oy++) {
                                        int sampleRow = (y + oy) * w;
                                        for (int ox = -1; ox <= 1; ox++) {
                                            if (scratch[sampleRow + x + ox]) {
                                                keep = true;
                                                break;
                                            }
                                        }
                                    }
                                    eroded[row + x] = keep;
                                }
                            }
                        }

                        // Intersection over union of the original mask and the opened mask; a
                        // value of at least 0.94 means stripping thin parts barely changed the
                        // shape.
                        int erosionInter = 0;
                        int erosionUnion = 0;
                        for (int i = 0; i < opaque.length; i++) {
                            boolean inMask = opaque[i];
                            boolean inOpened = eroded[i];
                            if (inMask && inOpened) erosionInter++;
                            if (inMask || inOpened) erosionUnion++;
                        }
                        float shapeStability = erosionUnion > 0 ? erosionInter / (float) erosionUnion : 1f;
                        boolean stableByErosion = shapeStability >= 0.94f;

                        // This recomputes the mask centroid in the same way as the circle test,
                        // since that value is scoped to the circle branch.
                        double cx = 0d;
                        double cy = 0d;
                        int maskCount = 0;
                        for (int y = minY; y <= maxY; y++) {
                            int row = y * w;
                            for (int x = minX; x <= maxX; x++) {
                                if (opaque[row + x]) {
                                    cx += x;
                                    cy += y;
                                    maskCount++;
                                }
                            }
                        }
                        // Average number of separate opaque runs crossed by rays from the centroid
                        double meanSpokes = 0d;
                        if (maskCount > 0) {
                            cx /= maskCount;
                            cy /= maskCount;
                            int rays = 48;
                            double step = 0.8d;
                            int spokeTotal = 0;
                            for (int i = 0; i < rays; i++) {
                                double angle = ((Math.PI * 2d) * i) / rays;
                                double cos = Math.cos(angle);
                                double sin = Math.sin(angle);
                                int spokes = 0;
                                boolean lastOpaque = false;
                                // Counts transparent-to-opaque transitions along each ray out to
                                // the image edge. lastOpaque starts false, so a ray that starts
                                // inside the mask counts 1 at distance 0. A solid shape containing
                                // its centroid gives 1 per ray, while rings or separate parts give
                                // more; an average of at most 1.25 counts as a single solid body.
                                for (double distance = 0d; distance < Math.max(w, h); distance += step) {
                                    int sx = (int) Math.round(cx + cos * distance);
                                    int sy = (int) Math.round(cy + sin * distance);
                                    if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
                                        break;
                                    }
                                    boolean opaqueHere = opaque[(sy * w) + sx];
                                    if (opaqueHere && !lastOpaque) {
                                        spokes++;
                                    }
                                    lastOpaque = opaqueHere;
                                }
                                spokeTotal += spokes;
                            }
                            meanSpokes = spokeTotal / (double) rays;
                        }
                        boolean stableBySpoke = meanSpokes <= 1.25d;

                        // Text replaces the foreground only when all three hold: the shape is a
                        // plate or a circle, it is flat-coloured or smooth, and it is solid by
                        // opening or by rays. The result is cached under the pixel hash.
                        shouldReplaceWithText = ((structured || looksCircular) && (artificialByColor || artificialByEdges) && (stableByErosion || stableBySpoke));
                    }

                    shouldUseTextOnly = shouldReplaceWithText;
                    glyphCache.put(structureHash, shouldUseTextOnly);
                }

                if (!shouldUseTextOnly) {
                    // Tinted-foreground path; the monochrome flag set to false separates these
                    // entries from the monochrome layer's.
                    long cacheKey = keyForDrawable(foreground, sizePx, textColor, tintMode, false, decisionThreshold);
                    Bitmap cachedForeground = (Bitmap) bitmapCache.get(cacheKey);
                    if (cachedForeground != null && !cachedForeground.isRecycled()) {
                        return new BitmapDrawable(context.getResources(), cachedForeground);
                    }

                    Drawable copy = mutableCopy(foreground);
                    if (tintMode != null) {
                        copy.setTint(textColor);
                        copy.setTintMode(tintMode);
                    }

                    Bitmap foregroundBitmap = renderDrawable(copy, sizePx, sizePx, decisionThreshold);
                    bitmapCache.put(cacheKey, foregroundBitmap);
                    return new BitmapDrawable(context.getResources(), foregroundBitmap);
                }

                // Text-tile path for foregrounds judged generic; it uses the same steps as the
                // fallback at the end of the method.
                int textTint = tintMode != null ? textColor : Color.WHITE;
                String shortName = abbreviateLabel(appName);
                // The typeface here serves only the cache key, through its hashCode; renderText
                // loads the typeface again itself.
                Typeface typeface = MyApplication.loadIconTypeface(context);
                long cacheKey = keyForText(shortName, sizePx, textTint, typeface);
                Bitmap cachedTextIcon = (Bitmap) bitmapCache.get(cacheKey);
                if (cachedTextIcon != null && !cachedTextIcon.isRecycled()) {
                    return new BitmapDrawable(context.getResources(), cachedTextIcon);
                }

                Bitmap textIcon = renderText(context, shortName, sizePx, textTint);
                bitmapCache.put(cacheKey, textIcon);
                return new BitmapDrawable(context.getResources(), textIcon);
            }
        }

        // Reached by icons that are not adaptive, and by adaptive icons whose foreground is null
        // or has no intrinsic size.
        String shortName = abbreviateLabel(appName);
        int textTint = tintMode != null ? textColor : Color.WHITE;
        Typeface typeface = MyApplication.loadIconTypeface(context);
        long cacheKey = keyForText(shortName, sizePx, textTint, typeface);
        Bitmap cachedTextIcon = (Bitmap) bitmapCache.get(cacheKey);
        if (cachedTextIcon != null && !cachedTextIcon.isRecycled()) {
            return new BitmapDrawable(context.getResources(), cachedTextIcon);
        }

        Bitmap textIcon = renderText(context, shortName, sizePx, textTint);
        bitmapCache.put(cacheKey, textIcon);
        return new BitmapDrawable(context.getResources(), textIcon);
    }

    /**
     * Hashes by code point, so a surrogate pair counts as one character; null text hashes like
     * "?", the same string abbreviateLabel returns for a missing label, so the two share a cache
     * entry.
     */
    public static long keyForText(String text, int sizePx, int color, Typeface typeface) {
        long h = 0xCBF29CE484222325L;
        String s = text != null ? text : "?";
        for (int i = 0; i < s.length(); ) {
            int cp = Character.codePointAt(s, i);
            h ^= cp * 0x9E3779B97F4A7C15L;
            h *= 0x100000001B3L;
            i += Character.charCount(cp);
        }
        // Size, colour and typeface hash are then mixed in that fixed order; mixHash is not
        // symmetric, so changing the order changes every key.
        long key = mixHash(-4982089500409860083L, h);
        key = mixHash(key, sizePx);
        key = mixHash(key, color);
        key = mixHash(key, typeface != null ? typeface.hashCode() : 0);
        return key;
    }

    /**
     * The key is built from rendered pixels rather than object identity, so equal-looking
     * drawables share one bitmap; a null mode mixes in -1.
     */
    public static long keyForDrawable(Drawable drawable, int sizePx, int color, PorterDuff.Mode mode, boolean monochrome, float decisionThreshold) {
        long h = -3819410105351357762L;
        h = mixHash(h, hashDrawable(drawable));
        h = mixHash(h, sizePx);
        h = mixHash(h, color);
        h = mixHash(h, monochrome ? 1L : 0L);
        h = mixHash(h, mode != null ? mode.ordinal() : -1L);
        // floatToIntBits means thresholds match only when their bit patterns are exactly equal.
        h = mixHash(h, Float.floatToIntBits(decisionThreshold));
        return h;
    }

    /**
     * Shifting the seed left by 6 and right by 2 (unsigned) spreads its bits before the XOR; long
     * addition wraps silently on overflow, as Java defines.
     */
    public static long mixHash(long seed, long value) {
        return seed ^ (value + 0x9E3779B97F4A7C15L + (seed << 6) + (seed >>> 2));
    }

    /**
     * Draws text centred in a square bitmap of at least 1px, starting at 40% of the side and
     * wrapping lines at the full width; for a 264px tile that is 105.6px text.
     */
    public static Bitmap renderText(Context context, String text, int sizePx, int color) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, sizePx), Math.max(1, sizePx), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(MyApplication.loadIconTypeface(context));
        paint.setTextSize(sizePx * 0.40f);

        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, sizePx)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(false)
                .build();

        // Shrink the text until it fits, at most 12 times
        for (int i = 0; i < 12; i++) {
            // Each failed pass shrinks the text by 8%; after all 12 passes the size is 0.40 x
            // 0.92^12, about 0.147 of the side, and that last layout is drawn without a further
            // check.
            boolean wideLine = false;
            for (int line = 0; line < layout.getLineCount(); line++) {
                float width = layout.getLineRight(line) - layout.getLineLeft(line);
                // Line width is checked as well as total height, because one long unbroken line
                // can fit vertically but still overflow sideways.
                if (width > sizePx) {
                    wideLine = true;
                    break;
                }
            }
            if (layout.getHeight() <= sizePx && !wideLine) {
                break;
            }
            paint.setTextSize(paint.getTextSize() * 0.92f);
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, sizePx)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setIncludePad(false)
                    .build();
        }

        // Centres the block vertically; if the text is still taller than the tile, the offset is
        // clamped at 0 so the top line stays visible and the bottom is clipped.
        int offsetY = (sizePx - layout.getHeight()) / 2;
        canvas.save();
        canvas.translate(0, Math.max(0, offsetY));
        layout.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * Scales about the bitmap centre before drawing, so a scale of 0.8 leaves a 10% margin on each
     * side; a scale of exactly 1.0 skips the transform.
     */
    public static Bitmap renderDrawable(Drawable drawable, int width, int height, float scale) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (scale != 1.0f) {
            canvas.scale(scale, scale, width / 2f, height / 2f);
        }
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A copy built from the constant state can be mutated without changing state shared with the
     * source; when there is no constant state, the source itself is mutated and returned. Bounds
     * are reset to the intrinsic size, and callers override them before drawing.
     */
    public static Drawable mutableCopy(Drawable drawable) {
        Drawable copy = drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable().mutate()
                : drawable.mutate();
        copy.setBounds(0, 0, copy.getIntrinsicWidth(), copy.getIntrinsicHeight());
        return copy;
    }

    /**
     * Renders a copy at 64x64 and folds every ARGB pixel into one long, so drawables that render
     * identically hash identically; each call allocates a fresh bitmap, which makes it costly.
     */
    public static long hashDrawable(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable copy = mutableCopy(drawable);
        copy.setBounds(0, 0, 64, 64);
        copy.draw(canvas);

        int[] pixels = new int[64 * 64];
        bitmap.getPixels(pixels, 0, 64, 0, 0, 64, 64);
        long hash = 0xCBF29CE484222325L;
        for (int pixel : pixels) {
            hash ^= pixel * 0x9E3779B1;
            hash *= 0x100000001B3L;
        }
        return hash;
    }

    /**
     * Trims the label, collapses whitespace, turns the first space into a line break and keeps 15
     * code points. "Photo Album Editor Pro" becomes "Photo\nAlbum Editor Pro" (22 code points),
     * which is cut to "Photo\nAlbum Edi".
     */
    public static String abbreviateLabel(String label) {
        if (label == null) {
            return "?";
        }

        String normalized = label.trim().replaceAll("\\s+", " ");
        if (normalized.isEmpty()) {
            return "?";
        }

        int firstSpace = normalized.indexOf(' ');
        String compact;
        if (firstSpace >= 0) {
            compact = normalized.substring(0, firstSpace) + "\n" + normalized.substring(firstSpace + 1);
        } else {
            compact = normalized;
        }

        int visibleCodePoints = compact.codePointCount(0, compact.length());
        int maxVisible = 15;
        if (visibleCodePoints > maxVisible) {
            int end = compact.offsetByCodePoints(0, maxVisible);
            compact = compact.substring(0, end);
            // A cut that ends right after the inserted line break would leave an empty second
            // line: "Abcdefghijklmn xyz" cuts to the 14 letters plus "\n", and the "\n" is
            // dropped.
            if (!compact.isEmpty() && compact.charAt(compact.length() - 1) == '\n') {
                compact = compact.substring(0, compact.length() - 1);
            }
        }

        return compact;
    }

    /**
     * Population standard deviation, dividing by n: [10, 12] has mean 11 and deviation 1. An empty
     * list returns Float.MAX_VALUE, so any threshold test on it fails.
     */
    public static float stdDev(java.util.ArrayList<Integer> values) {
        if (values.isEmpty()) {
            return Float.MAX_VALUE;
        }
        double mean = 0d;
        for (int value : values) {
            mean += value;
        }
        mean /= values.size();
        double acc = 0d;
        for (int value : values) {
            double d = value - mean;
            acc += d * d;
        }
        return (float) Math.sqrt(acc / values.size());
    }
}
