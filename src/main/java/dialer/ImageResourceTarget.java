/*
 * Glide bitmap target that shows the loaded image as a circular drawable. The constructor sets
 * variant, which decides what source and target hold: for contact rows, the adapter supplies the
 * Resources and the image goes into the holder's photoView; otherwise the Context supplies the
 * Resources and the image goes into the given ImageView. Glide calls setResource, which hands the
 * bitmap to onResourceReady, where the variant is read.
 */
package dialer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageResourceTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    public final int variant;
    /**
     * The ContactViewHolder in variant 0, the Context in variant 1.
     */
    public final Object source;
    /**
     * The ContactsAdapter in variant 0, the ImageView to draw into in variant 1.
     */
    public final Object target;

    public ImageResourceTarget(ContactsAdapter adapter, ImageView view, ContactViewHolder holder) {
        super(view);
        this.variant = 0;
        this.target = adapter;
        this.source = holder;
    }

    public ImageResourceTarget(ImageView target, Context source, ImageView imageView) {
        super(target);
        this.variant = 1;
        this.source = source;
        this.target = imageView;
    }

    /**
     * Not one of Glide's own callbacks; only setResource calls it.
     */
    public final void onResourceReady(Bitmap bitmap) {
        switch (variant) {
            case 0:
                ContactsAdapter contactsAdapter = (ContactsAdapter) target;
                ContactViewHolder contactViewHolder = (ContactViewHolder) source;
                Resources resources = contactsAdapter.context.getResources();
                androidx.core.graphics.drawable.RoundedBitmapDrawable drawableStrategy = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(resources, bitmap);
                drawableStrategy.setCircular(true);
                // The view drawn into is the holder's photoView, which ContactsAdapter also passes
                // as the target's own view.
                contactViewHolder.photoView.setImageDrawable(drawableStrategy);
                break;
            default:
                Resources resources2 = ((Context) source).getResources();
                androidx.core.graphics.drawable.RoundedBitmapDrawable drawableStrategy2 = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(resources2, bitmap);
                drawableStrategy2.setCircular(true);
                ((ImageView) target).setImageDrawable(drawableStrategy2);
                break;
        }
    }

    @Override
    public final void setResource(Bitmap resource) {
        switch (variant) {
            case 0:
                onResourceReady((Bitmap) resource);
                break;
            default:
                onResourceReady((Bitmap) resource);
                break;
        }
    }
}
