package zennotec.launcher.orbitui.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Applies one icon's drawable and shape to its grid cell; posted as a Runnable so the view is
 * touched after the icon has been loaded.
 */
public final class IconShapeUpdater implements Runnable {
    public final IconPackActivity2 activity;
    public final Drawable iconDrawable;
    public final ShapeableImageView imageView;
    public final boolean showBackground;
    public final boolean adaptiveShape;
    public final String packType;

    public IconShapeUpdater(IconPackActivity2 activity, ShapeableImageView imageView, Drawable iconDrawable, String packType, boolean showBackground, boolean adaptiveShape) {
        this.activity = activity;
        this.imageView = imageView;
        this.iconDrawable = iconDrawable;
        this.packType = packType;
        this.showBackground = showBackground;
        this.adaptiveShape = adaptiveShape;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        g4.k build;
        // Skips the update when the screen is closing or the cell has been detached, since the
        // view may have been recycled for another icon by then.
        if (this.activity.isFinishing() || this.imageView.getParent() == null) {
            return;
        }
        ShapeableImageView shapeableImageView = this.imageView;
        Drawable drawable = this.iconDrawable;
        // The plain icon is set first so every branch below starts from it, including the early
        // returns.
        shapeableImageView.setImageDrawable(drawable);
        // Third-party pack icons skip all shaping and fall through to the square-corner path at
        // the end.
        boolean isThirdParty = this.packType.equals("THIRD_PARTY");
        boolean showBackground = this.showBackground;
        boolean adaptiveShape = this.adaptiveShape;
        // Without background or adaptive shape the code also falls through to the square path
        // below.
        if (!isThirdParty) {
            if (showBackground || adaptiveShape) {
                AppUiHelper.applyAdaptiveShape(this.activity.activity, this.imageView);
                if (adaptiveShape) {
                    if (showBackground) {
                        IconPackActivity2 host = this.activity;
                        // Stored as "cornerFamily//topLeft//topRight//bottomRight//bottomLeft"
                        String shapeString =
                                MainActivity.getSharedPreferences(host.activity).getString("adaptive_shape_string", "0//90//90//90//90");
                        // An empty stored string uses the fixed fallback shape rather than
                        // parsing, because split would yield no corner values.
                        if (shapeString == null || shapeString.isEmpty()) {
                            // Fallback shape: default corners with a 70px size on every corner and
                            // plain edges; the catch block below builds the same shape.
                            g4.i_2 topLeftCorner = new g4.i_2();
                            g4.i_2 topRightCorner = new g4.i_2();
                            g4.i_2 bottomRightCorner = new g4.i_2();
                            g4.i_2 bottomLeftCorner = new g4.i_2();
                            g4.e_2 topEdge = new g4.e_2(0);
                            g4.e_2 rightEdge = new g4.e_2(0);
                            g4.e_2 bottomEdge = new g4.e_2(0);
                            g4.e_2 leftEdge = new g4.e_2(0);
                            g4.a_2 cornerSize = new g4.a_2(70.0f);
                            build = new g4.k(0);
                            build.a = topLeftCorner;
                            build.b = topRightCorner;
                            build.c = bottomRightCorner;
                            build.d = bottomLeftCorner;
                            build.e = cornerSize;
                            build.f = cornerSize;
                            build.g = cornerSize;
                            build.h = cornerSize;
                            build.i = topEdge;
                            build.j = rightEdge;
                            build.k = bottomEdge;
                            build.l = leftEdge;
                        } else {
                            try {
                                // Expects at least five fields; fewer throws an index exception,
                                // caught below, which yields the fallback shape.
                                String[] split = shapeString.split("//");
                                int cornerFamily = Integer.parseInt(split[0]);
                                // A value out of 180 becomes a size ratio capped at 0.5, so the
                                // default 90 gives 0.5 and anything above 90 is also 0.5; 45 gives
                                // 0.25.
                                float topLeftRatio = Math.min(0.5f, Integer.parseInt(split[1]) / 180.0f);
                                float topRightRatio = Math.min(0.5f, Integer.parseInt(split[2]) / 180.0f);
                                float bottomRightRatio = Math.min(0.5f, Integer.parseInt(split[3]) / 180.0f);
                                float bottomLeftRatio = Math.min(0.5f, Integer.parseInt(split[4]) / 180.0f);
                                g4.e_2 topEdge = new g4.e_2(0);
                                g4.e_2 rightEdge = new g4.e_2(0);
                                g4.e_2 bottomEdge = new g4.e_2(0);
                                g4.e_2 leftEdge = new g4.e_2(0);
                                g4.h_2 topLeft = new g4.h_2(topLeftRatio);
                                // The same corner family from the first field is used for all four
                                // corners; only the sizes differ per corner.
                                n4.b_2 topLeftCornerShape = s3.a_2.l(cornerFamily);
                                g4.j.b(topLeftCornerShape);
                                g4.h_2 topRight = new g4.h_2(topRightRatio);
                                n4.b_2 topRightCornerShape = s3.a_2.l(cornerFamily);
                                g4.j.b(topRightCornerShape);
                                g4.h_2 bottomRight = new g4.h_2(bottomRightRatio);
                                n4.b_2 bottomRightCornerShape = s3.a_2.l(cornerFamily);
                                g4.j.b(bottomRightCornerShape);
                                g4.h_2 bottomLeft = new g4.h_2(bottomLeftRatio);
                                n4.b_2 bottomLeftCornerShape = s3.a_2.l(cornerFamily);
                                g4.j.b(bottomLeftCornerShape);
                                build = new g4.k(0);
                                build.a = topLeftCornerShape;
                                build.b = topRightCornerShape;
                                // Slot c gets the bottom-left treatment and d the bottom-right,
                                // with sizes g and h matching that same order.
                                build.c = bottomLeftCornerShape;
                                build.d = bottomRightCornerShape;
                                build.e = topLeft;
                                build.f = topRight;
                                build.g = bottomLeft;
                                build.h = bottomRight;
                                build.i = topEdge;
                                build.j = rightEdge;
                                build.k = bottomEdge;
                                build.l = leftEdge;
                            } catch (Exception e) {
                                g4.i_2 topLeftCorner = new g4.i_2();
                                g4.i_2 topRightCorner = new g4.i_2();
                                g4.i_2 bottomRightCorner = new g4.i_2();
                                g4.i_2 bottomLeftCorner = new g4.i_2();
                                g4.e_2 topEdge = new g4.e_2(0);
                                g4.e_2 rightEdge = new g4.e_2(0);
                                g4.e_2 bottomEdge = new g4.e_2(0);
                                g4.e_2 leftEdge = new g4.e_2(0);
                                g4.a_2 cornerSize = new g4.a_2(70.0f);
                                build = new g4.k(0);
                                build.a = topLeftCorner;
                                build.b = topRightCorner;
                                build.c = bottomRightCorner;
                                build.d = bottomLeftCorner;
                                build.e = cornerSize;
                                build.f = cornerSize;
                                build.g = cornerSize;
                                build.h = cornerSize;
                                build.i = topEdge;
                                build.j = rightEdge;
                                build.k = bottomEdge;
                                build.l = leftEdge;
                            }
                        }
                        // The shaped backdrop is drawn under the icon: black fill with a 3px
                        // stroke in the theme color.
                        g4.g_2 shapeableImageDrawable = new g4.g_2(build);
                        shapeableImageDrawable.k(ColorStateList.valueOf(Color.BLACK));
                        int color = AppUiHelper.getColor1(this.activity.activity);
                        shapeableImageDrawable.h.j = 3.0f;
                        shapeableImageDrawable.invalidateSelf();
                        ColorStateList strokeColor = ColorStateList.valueOf(color);
                        g4.f_2 drawableState = shapeableImageDrawable.h;
                        // The stroke color is reassigned and the state refreshed only when it
                        // changed, avoiding a redundant redraw.
                        if (drawableState.d != strokeColor) {
                            drawableState.d = strokeColor;
                            shapeableImageDrawable.onStateChange(shapeableImageDrawable.getState());
                        }
                        // The icon is layered over the backdrop, so the view's own background and
                        // stroke are cleared to avoid a double outline.
                        this.imageView.setImageDrawable(new LayerDrawable(new Drawable[]{shapeableImageDrawable, drawable}));
                        this.imageView.setBackgroundColor(0);
                        this.imageView.setStrokeWidth(0.0f);
                        return;
                    }
                    // Adaptive shape without background: the view's shape from applyAdaptiveShape
                    // clips the icon with no fill.
                    ShapeableImageView plainView = this.imageView;
                    plainView.setBackgroundColor(0);
                    plainView.setStrokeWidth(0.0f);
                    plainView.setImageDrawable(drawable);
                    return;
                } else if (showBackground) {
                    ShapeableImageView tintedView = this.imageView;
                    // Background without adaptive shape: a translucent white fill behind the icon.
                    tintedView.setBackgroundColor(Color.parseColor("#33FFFFFF"));
                    tintedView.setStrokeWidth(0.0f);
                    tintedView.setImageDrawable(drawable);
                    return;
                } else {
                    ShapeableImageView clearView = this.imageView;
                    clearView.setBackgroundColor(0);
                    clearView.setStrokeWidth(0.0f);
                    clearView.setImageDrawable(drawable);
                    return;
                }
            }
        }
        // Corner radius 0 gives a square outline, so third-party icons and unshaped icons are
        // shown unclipped.
        ShapeableImageView squareView = this.imageView;
        g4.j shapeableImageCorner = squareView.getShapeAppearanceModel().e();
        shapeableImageCorner.c(0.0f);
        squareView.setShapeAppearanceModel(shapeableImageCorner.a());
        squareView.setBackgroundColor(0);
        squareView.setStrokeWidth(0.0f);
        squareView.setImageDrawable(drawable);
    }
}
