/*
 * Reapplies the adaptive icon shape to one icon at a given size. The size is first stored in the
 * view's adaptiveContainer tag. The shape model is then reset to a default before AppUiHelper
 * applies the scaled adaptive shape, and invalidate forces a redraw with the result.
 */
package app.category.view;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;

public final class IconRefreshRunnable implements Runnable {
    public final CategoryViewHolder cell;
    public final ShapeableImageView icon;
    public final float size;

    public IconRefreshRunnable(CategoryViewHolder cell, ShapeableImageView shapeableImageView, float f) {
        this.cell = cell;
        this.icon = shapeableImageView;
        this.size = f;
    }

    @Override
    public final void run() {
        CategoryViewHolder categoryVH = this.cell;
        categoryVH.getClass();
        float dp = this.size;
        ShapeableImageView shapeableImageView = this.icon;
        shapeableImageView.setTag(R.id.adaptiveContainer, Float.valueOf(dp));
        shapeableImageView.setShapeAppearanceModel(new ShapeAppearanceModel());
        AppUiHelper.applyAdaptiveShapeScaled(categoryVH.adapter.context, shapeableImageView, dp);
        shapeableImageView.invalidate();
    }
}
