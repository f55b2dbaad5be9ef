/*
 * Holder whose container field the adapter assigns after construction, then clears and refills on
 * each bind.
 */
package app.category.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder2 extends RecyclerView.ViewHolder {
   public CategoryViewHolder2(View itemView) {
      super(itemView);
   }

   public FrameLayout container;
}
