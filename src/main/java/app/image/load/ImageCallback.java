/*
 * Handles a loaded result; true means the implementation set the view itself.
 */
package app.image.load;

public interface ImageCallback {
   boolean onResourceReady(Object result, com.bumptech.glide.request.target.ImageViewTarget target);
}
