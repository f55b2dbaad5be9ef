/*
 * A Glide listener tied at construction to one URL and used only for logging; because both
 * callbacks return false, Glide's own handling is left unchanged.
 */
package imageload;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Logs a failed background image load with the URL it came from. Glide still hands the result to
 * the target itself.
 */
public final class UrlRequestListener implements RequestListener<Drawable> {
    public final String url;

    public UrlRequestListener(String url) {
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The message logs the stored url, not the model, so it names the address that was
        // requested.
        Log.e("ThemeManager", "Background image failed to load: " + url, e);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // There is nothing to do on success; returning false lets Glide set the image on its
        // target.
        return false;
    }
}
