/*
 * Receives a Glide-loaded resource and acts on it according to mode, which also fixes the types of
 * host and of the resource. Modes 0 and 1 take a Bitmap and start asynchronous Palette generation
 * with IndexedValue 1 or 2 as the listener, so the colors are applied through the live or parallax
 * fragment held in host. Mode 2 sets a Drawable as the background of host, a View. Any other mode
 * blurs a Bitmap at radius 25 into a PremiumThemePreviewActivity's blurred background.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class WallpaperBitmapTarget extends CustomTarget {

    public final int mode;

    /**
     * Must be a LiveWallpaperFragment for mode 0, a ParallaxWallpaperFragment for mode 1, a View
     * for mode 2 and a PremiumThemePreviewActivity otherwise.
     */
    public final Object host;

    public WallpaperBitmapTarget(int mode, Object host) {
        super();
        this.mode = mode;
        this.host = host;
    }

    private void onLoadStartedDrawable(Drawable placeholder) {
        switch (mode) {
            default:
        }
    }

    private void onLoadFailedDrawable(Drawable errorDrawable) {
        switch (mode) {
            default:
        }
    }

    private void onClearDrawable(Drawable placeholder) {
        switch (mode) {
            default:
        }
    }

    private void onPrepareDrawable(Drawable placeholder) {
        switch (mode) {
            default:
        }
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        switch (mode) {
            case 0: {
                new Palette.Builder((Bitmap) resource).generate(new IndexedValue(1, this));
                return;
            }
            case 1: {
                new Palette.Builder((Bitmap) resource).generate(new IndexedValue(2, this));
                return;
            }
            case 2: {
                Drawable drawable = (Drawable) resource;
                View view = (View) host;
                // A view that is no longer attached keeps its old background.
                if (view.isAttachedToWindow()) {
                    view.setBackground(drawable);
                }
                return;
            }
            default: {
                Bitmap bitmap = (Bitmap) resource;
                PremiumThemePreviewActivity activity = (PremiumThemePreviewActivity) host;
                Bitmap blurred = activity.blurBitmap(bitmap, 25f);
                activity.blurredBackground.setImageBitmap(blurred);
                return;
            }
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        // Clearing the load changes nothing in any mode.
        switch (mode) {
            default:
        }
    }
}
