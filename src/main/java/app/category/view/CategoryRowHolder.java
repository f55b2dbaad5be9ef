/*
 * Row holder that builds its own row in code. The row holds a 40dp icon, a label stretched over
 * the remaining width, and a 24dp check image from the theme. Row clicks go through
 * ClickDispatcher with this holder. The adapter's host is cast to CategoryFullViewActivity
 * throughout, so any other host type throws ClassCastException during construction.
 */
package app.category.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.IconAdapter;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;
import zennotec.launcher.orbitui.ui.AppUiHelper;

public final class CategoryRowHolder extends RecyclerView.ViewHolder {
   /**
    * Not assigned here; it stays null until code outside this class sets it.
    */
   public CategoryItem state;
   public final IconAdapter owner;
   public final TextView label;
   public final ShapeableImageView icon;
   public final ImageView check;

   public CategoryRowHolder(IconAdapter adapter, LinearLayout itemView) {
      super(itemView);
      this.owner = adapter;
      this.icon = new ShapeableImageView((CategoryFullViewActivity) owner.host, null, 0);
      itemView.addView(this.icon, new LinearLayout.LayoutParams(
         ((CategoryFullViewActivity) owner.host).dpToPx(40),
         ((CategoryFullViewActivity) owner.host).dpToPx(40)
      ));
      this.label = new TextView((CategoryFullViewActivity) owner.host);
      label.setTextColor(Color.WHITE);
      label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      label.setTypeface(AppUiHelper.getTypeface((CategoryFullViewActivity) owner.host));
      // Width 0 with weight 1 makes the label take all the space left between the icon and the
      // check image.
      LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
      labelParams.weight = 1;
      labelParams.leftMargin = ((CategoryFullViewActivity) owner.host).dpToPx(16);
      itemView.addView(label, labelParams);
      this.check = new ImageView((CategoryFullViewActivity) owner.host);
      // Loads the theme's check drawable, or the default one when the theme does not provide it.
      ThemeManager.loadCategoryCheckOrDefault((CategoryFullViewActivity) owner.host, check);
      itemView.addView(check, new LinearLayout.LayoutParams(
         ((CategoryFullViewActivity) owner.host).dpToPx(24),
         ((CategoryFullViewActivity) owner.host).dpToPx(24)
      ));
      itemView.setOnClickListener(new ClickDispatcher(13, this));
   }
}
