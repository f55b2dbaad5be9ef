/*
 * A Glide listener for theme images that only observes: both callbacks return false, so Glide's
 * normal handling always goes on.
 */
package imageload;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Theme images are shown untinted: once one is ready its ImageView loses any colour filter. A
 * failed load is logged. Glide still sets the result or the error on the target itself.
 */
public final class ImageRequestListener implements RequestListener<Drawable> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // model is whatever was passed to Glide's load call, and it is logged together with the
        // exception.
        Log.e("ThemeManager", "Theme image failed to load: " + model, e);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Only an ImageView target has a view to clear; any other target is left as it is.
        if (target instanceof ImageViewTarget) {
            ((ImageViewTarget<?>) target).getView().clearColorFilter();
        }
        return false;
    }
}
