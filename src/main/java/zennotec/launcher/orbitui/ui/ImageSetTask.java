/*
 * Runs on the view's thread to show an icon produced by IconLoadTask and, for a
 * ShapeableImageView, apply the adaptive shape.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImageSetTask implements Runnable {
    public final String key;
    public final ImageView view;
    public final Drawable drawable;
    public final boolean isShapeable;
    public final float cornerSize;
    public final Context context;

    public ImageSetTask(String str, ImageView imageView, Drawable drawable, boolean z, float f, Context context) {
        this.key = str;
        this.view = imageView;
        this.drawable = drawable;
        this.isShapeable = z;
        this.cornerSize = f;
        this.context = context;

    }

    public final void run() {
        ImageView view = this.view;
        // Both checks drop stale work: a changed tag means the view was rebound, and a null window
        // token means it is no longer attached, so the drawable is discarded.
        if (this.key.equals(view.getTag()) && (view.getWindowToken() != null)) {
            view.setImageDrawable(this.drawable);
            if (this.isShapeable) {
                Context context = this.context;
                float f = this.cornerSize;
                // Exactly 1.0 selects the unscaled shape; any other value, such as 0.8, goes to
                // the scaled variant.
                if (f != 1.0f) {
                    AppUiHelper.applyAdaptiveShapeScaled(context, (ShapeableImageView) view, f);
                } else {
                    AppUiHelper.applyAdaptiveShape(context, (ShapeableImageView) view);
                }
            }
        }
    }
}
