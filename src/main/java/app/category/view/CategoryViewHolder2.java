package app.category.view;

import android.view.View;
import android.widget.FrameLayout;

import z0.f0_2;

/**
 * Holder whose container is assigned by the adapter right after construction.
 */
public final class CategoryViewHolder2 extends f0_2 {
   public CategoryViewHolder2(View itemView) {
      super(itemView);
   }

   public FrameLayout container;
}
