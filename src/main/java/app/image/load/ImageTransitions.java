/*
 * Shared instances: NO_OP does nothing and returns false, and CROSS_FADE animates the view.
 */
package app.image.load;

public final class ImageTransitions implements ImageCallback {
   public static final ImageTransitions NO_OP = new ImageTransitions();
   public static final CrossFadeTarget CROSS_FADE = new CrossFadeTarget();

   @Override
   public final boolean onResourceReady(Object result, com.bumptech.glide.request.target.ImageViewTarget target) {
      return false;
   }
}
