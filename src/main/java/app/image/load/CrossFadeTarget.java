/*
 * Shows a loaded drawable by running a 300ms transition from the view's current drawable. When the
 * view has no drawable, the transition starts from a transparent color instead. getTransition
 * ignores the data source and always returns NO_OP.
 */
package app.image.load;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public final class CrossFadeTarget implements ImageCallback, TransitionFactory {
   @Override
   public boolean onResourceReady(Object result, ImageViewTarget target) {   
      Drawable newFinal = (Drawable) result;
      ImageView view = (ImageView) target.getView();
      Drawable resolvedOld = view.getDrawable();
      // TransitionDrawable needs two layers, so a missing drawable is replaced with a transparent
      // ColorDrawable.
      Drawable resolvedOld2 = resolvedOld == null ? new ColorDrawable(0) : resolvedOld;
      TransitionDrawable td = new TransitionDrawable(new Drawable[] { resolvedOld2, newFinal });
      // With cross-fade off, the old layer stays fully drawn while the new one fades in over it.
      td.setCrossFadeEnabled(false);
      td.startTransition(300);
      view.setImageDrawable(td);
      return true;
   }

   @Override
   public ImageCallback getTransition(int dataSource) {     
      return ImageTransitions.NO_OP;
   }
}
