/*
 * Sets an icon drawable on a preview ShapeableImageView and gives it a frame chosen from the pack
 * type and two flags. It does nothing once the activity is finishing or the view has no parent.
 * THIRD_PARTY packs, or both flags off, get square corners with no background or stroke. Otherwise
 * the frame is either a layered black shape with a coloured stroke built from the saved
 * "adaptive_shape_string", no frame, or a faint white tint.
 */
package zennotec.launcher.orbitui.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class IconShapeUpdater implements Runnable {
    public final IconPackActivity2 activity;
    public final Drawable iconDrawable;
    public final ShapeableImageView imageView;
    /**
     * Whether a backdrop is drawn; combined with adaptiveShape it selects the stroked shape.
     */
    public final boolean showBackground;
    public final boolean adaptiveShape;
    /**
     * Compared only against "THIRD_PARTY", which forces the square path.
     */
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
        ShapeAppearanceModel build;
        // Skips the work when the screen is closing or the view has been detached since the task
        // was posted.
        if (this.activity.isFinishing() || this.imageView.getParent() == null) {
            return;
        }
        ShapeableImageView shapeableImageView = this.imageView;
        Drawable drawable = this.iconDrawable;
        shapeableImageView.setImageDrawable(drawable);
        boolean isThirdParty = this.packType.equals("THIRD_PARTY");
        boolean showBackground = this.showBackground;
        boolean adaptiveShape = this.adaptiveShape;
        // THIRD_PARTY packs skip this block and take the square path at the end.
        if (!isThirdParty) {
            if (showBackground || adaptiveShape) {
                // Applied whenever either flag is set, before the flag-specific styling below.
                AppUiHelper.applyAdaptiveShape(this.activity.mContext, this.imageView);
                if (adaptiveShape) {
                    if (showBackground) {
                        IconPackActivity2 host = this.activity;
                        // Stored as "cornerFamily//topLeft//topRight//bottomRight//bottomLeft"
                        String shapeString =
                                MainActivity.getSharedPreferences(host.mContext).getString("adaptive_shape_string", "0//90//90//90//90");
                        if (shapeString == null || shapeString.isEmpty()) {
                            // A missing or empty string falls back to a fixed 70-pixel radius on
                            // every corner.
                            build = ShapeAppearanceModel.builder().setAllCornerSizes(70.0f).build();
                        } else {
                            try {
                                String[] split = shapeString.split("//");
                                int cornerFamily = Integer.parseInt(split[0]);
                                // Each stored value is divided by 180 and capped at 0.5 of the
                                // view's smaller side. The default "0//90//90//90//90" gives 0.5
                                // on every corner, a fully rounded shape. 45 gives 0.25, and
                                // anything above 90 is still 0.5.
                                float topLeftRatio = Math.min(0.5f, Integer.parseInt(split[1]) / 180.0f);
                                float topRightRatio = Math.min(0.5f, Integer.parseInt(split[2]) / 180.0f);
                                float bottomRightRatio = Math.min(0.5f, Integer.parseInt(split[3]) / 180.0f);
                                float bottomLeftRatio = Math.min(0.5f, Integer.parseInt(split[4]) / 180.0f);
                                // The same corner family from the first field is used for all four
                                // corners; only the sizes differ per corner. Each corner gets its
                                // own stored size.
                                build = ShapeAppearanceModel.builder()
                                        .setTopLeftCorner(cornerFamily, new RelativeCornerSize(topLeftRatio))
                                        .setTopRightCorner(cornerFamily, new RelativeCornerSize(topRightRatio))
                                        .setBottomRightCorner(cornerFamily, new RelativeCornerSize(bottomRightRatio))
                                        .setBottomLeftCorner(cornerFamily, new RelativeCornerSize(bottomLeftRatio))
                                        .build();
                            } catch (Exception e) {
                                // A non-numeric field or fewer than five parts also falls back to
                                // the fixed 70-pixel radius.
                                build = ShapeAppearanceModel.builder().setAllCornerSizes(70.0f).build();
                            }
                        }
                        MaterialShapeDrawable shapeableImageDrawable = new MaterialShapeDrawable(build);
                        // The shape is filled black and outlined with a 3-pixel stroke in the
                        // launcher's first colour.
                        shapeableImageDrawable.setFillColor(ColorStateList.valueOf(Color.BLACK));
                        int color = AppUiHelper.getColor1(this.activity.mContext);
                        shapeableImageDrawable.setStrokeWidth(3.0f);
                        ColorStateList strokeColor = ColorStateList.valueOf(color);
                        shapeableImageDrawable.setStrokeColor(strokeColor);
                        // The shaped drawable is the first layer, so it draws beneath the icon.
                        this.imageView.setImageDrawable(new LayerDrawable(new Drawable[]{shapeableImageDrawable, drawable}));
                        // The view's own background and stroke are cleared, so only the shaped
                        // layer's outline shows.
                        this.imageView.setBackgroundColor(0);
                        this.imageView.setStrokeWidth(0.0f);
                        return;
                    }
                    ShapeableImageView plainView = this.imageView;
                    plainView.setBackgroundColor(0);
                    plainView.setStrokeWidth(0.0f);
                    plainView.setImageDrawable(drawable);
                    return;
                } else if (showBackground) {
                    ShapeableImageView tintedView = this.imageView;
                    // A light translucent white backdrop, 0x33 alpha, behind the icon with no
                    // shape layer.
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
        // Reached for THIRD_PARTY packs and when both flags are off.
        ShapeableImageView squareView = this.imageView;
        // toBuilder keeps the current corner settings and zeroes only the sizes, giving square
        // corners.
        ShapeAppearanceModel.Builder shapeableImageCorner = squareView.getShapeAppearanceModel().toBuilder();
        shapeableImageCorner.setAllCornerSizes(0.0f);
        squareView.setShapeAppearanceModel(shapeableImageCorner.build());
        squareView.setBackgroundColor(0);
        squareView.setStrokeWidth(0.0f);
        squareView.setImageDrawable(drawable);
    }
}
