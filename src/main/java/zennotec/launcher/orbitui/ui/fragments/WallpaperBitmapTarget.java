package zennotec.launcher.orbitui.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

import java.util.concurrent.Executor;

import app.image.load.ImageCallback;
import imagetarget.ImageTarget;
import palette.PaletteRequest;
import palettetask.SessionLoadTask;

/**
 * The mode chooses both how a loaded image is used and what type host must be.
 */
public final class WallpaperBitmapTarget extends ImageTarget {

    public final int mode;

    public final Object host;

    public WallpaperBitmapTarget(int mode, Object host) {
        super(0);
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
    public final void onResourceReady(Object resource, ImageCallback transition) {
        switch (mode) {
            case 0: {
                // The executor takes a varargs array, so the single bitmap is wrapped in a
                // one-element array.
                Bitmap[] bitmaps = new Bitmap[1];
                Bitmap bitmap = (Bitmap) resource;

                PaletteRequest request = new PaletteRequest(
                        bitmap
                );
                AsyncTask loadTask = new SessionLoadTask(
                        request,
                        new IndexedValue(
                                1,
                                this
                        )
                );

                // Palette extraction runs on the shared thread pool rather than the serial default
                // executor.
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

                bitmaps[0] = (Bitmap) request.bitmap;
                loadTask.executeOnExecutor(executor, bitmaps);
                return;
            }
            case 1: {
                Bitmap[] bitmaps = new Bitmap[1];
                Bitmap bitmap = (Bitmap) resource;

                PaletteRequest request = new PaletteRequest(bitmap);
                AsyncTask loadTask = new SessionLoadTask(
                        request,
                        new IndexedValue(2, this)
                );

                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

                bitmaps[0] = (Bitmap) request.bitmap;
                loadTask.executeOnExecutor(executor, bitmaps);
                return;
            }
            case 2: {
                Drawable drawable = (Drawable) resource;
                View view = (View) host;
                // Skips setting the background once the view is detached, so a late load does not
                // touch a removed view.
                if (view.isAttachedToWindow()) {
                    view.setBackground(drawable);
                }
                return;
            }
            default: {
                Bitmap bitmap = (Bitmap) resource;
                PremiumThemePreviewActivity activity = (PremiumThemePreviewActivity) host;
                // Blurs the bitmap and shows it as the preview activity's background.
                Bitmap blurred = PremiumThemePreviewActivity.blurBitmapWithRadius(activity, bitmap);
                PremiumThemePreviewActivity.getBlurredBackground(activity).setImageBitmap(blurred);
                return;
            }
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        switch (mode) {
            default:
        }
    }
}
