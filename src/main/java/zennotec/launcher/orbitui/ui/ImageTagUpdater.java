/*
 * Runnable that puts a prepared LayerDrawable into an ImageView. It acts only if, at run time, the
 * view's tag still equals path and the view is attached to a window. A view that was reused for
 * another path, or detached, therefore keeps its current image.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImageTagUpdater implements Runnable {
    public final Context context;
    public final LayerDrawable drawable;
    public final ImageView imageView;
    public final String path;
    public final boolean round;

    public ImageTagUpdater(String str, ImageView imageView, LayerDrawable layerDrawable, boolean z, Context context) {
        this.path = str;
        this.imageView = imageView;
        this.drawable = layerDrawable;
        this.round = z;
        this.context = context;
    }

    @Override
    public final void run() {
        ImageView imageView = this.imageView;
        Object tag = imageView.getTag();
        String str = this.path;
        // equals is false for a null tag. getWindowToken is null while the view is not attached.
        if (str.equals(tag) && imageView.getWindowToken() != null) {
            imageView.setImageDrawable(this.drawable);
            if (this.round) {
                // The cast requires a ShapeableImageView whenever round is true; any other
                // ImageView would throw ClassCastException.
                AppUiHelper.applyAdaptiveShape(this.context, (ShapeableImageView) imageView);
            }
        }
    }
}
