/*
 * Grid adapter that shows the activity's apps list as fixed-width cells. onCreateViewHolder builds
 * only an empty, non-clipping FrameLayout. onBindViewHolder rebuilds the whole cell each time: a
 * square icon box, a one-line label, and click, touch-feedback and long-click listeners. The item
 * count is read live from activity.apps, so any change to that list has to be reported to this
 * adapter.
 */
package app.category.view;

import android.os.UserHandle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;

import com.google.android.material.imageview.ShapeableImageView;

import app.utils.AppIconLoader;
import touch.TouchFeedbackListener;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final CategoryFullViewActivity activity;
   /**
    * Cell width in pixels. The icon's side length and its scale factor are both derived from it.
    */
   public final int itemWidth;

   public CategoryAdapter2(CategoryFullViewActivity activity, int itemWidth) {
      this.activity = activity;
      this.itemWidth = itemWidth;
   }

   @Override
   public final int getItemCount() {
      // Reads the list size on every call, so an empty list gives 0 rows.
      return activity.apps.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      CategoryFullViewActivity activity = this.activity;
      // Width is fixed to itemWidth and height wraps whatever onBindViewHolder adds.
      ViewGroup.LayoutParams containerparams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
      ViewGroup.LayoutParams containerparams2 = containerparams;
      FrameLayout container = new FrameLayout(activity);

      container.setLayoutParams(containerparams2);
      // With clipping off, children such as a scaled icon can draw outside the cell's bounds
      // without being cut.
      container.setClipChildren(false);
      container.setClipToPadding(false);
      CategoryViewHolder2 holder = new CategoryViewHolder2(container);
      // The holder's constructor does not set container, so it must be assigned here before
      // onBindViewHolder reads vh.container.
      holder.container = container;
      return holder;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      CategoryViewHolder2 vh = (CategoryViewHolder2) holder;
      CategoryFullViewActivity activity = this.activity;
      AppEntry item = activity.apps.get(position);

      // Recycled holders still hold the previous item's views. Without this call a new cell would
      // stack on top of the old one.
      vh.container.removeAllViews();

      LinearLayout contentLayout = new LinearLayout(activity);
      contentLayout.setOrientation(LinearLayout.VERTICAL);
      contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
      contentLayout.setClipChildren(false);
      contentLayout.setClipToPadding(false);
  
      int paddingPx = activity.dpToPx(16);
      // The icon side is the cell width minus 16dp. For example, itemWidth 200px at density 2
      // gives paddingPx 32 and iconsize 168.
      int iconsize = itemWidth - paddingPx;
  
      // The scale is the icon size as a percentage of the screen width, divided by the home apps
      // size setting. For example, 168 * 100 / 1080 is about 15.56; with a setting of 10 the scale
      // is about 1.556.
      float iconsizeScale = (iconsize * 100f / activity.screenWidth) / AppUiHelper.getHomeAppsSize(activity);
  
      // Container to hold the icon
      FrameLayout iconContainer = new FrameLayout(activity);  
      LinearLayout.LayoutParams iconBoxParams = new LinearLayout.LayoutParams(iconsize, iconsize);
      iconContainer.setLayoutParams(iconBoxParams);

      // App Icon
      ShapeableImageView icon = new ShapeableImageView(activity, null, 0);
      FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         ViewGroup.LayoutParams.MATCH_PARENT
      );
      icon.setLayoutParams(iconParams);
      icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // Stores the scale on the view under R.id.iconsize_id so it can be read back from the view
      // later.
      icon.setTag(R.id.iconsize_id, iconsizeScale); // add tag for iconsize
      AppUiHelper.applyIconScale(activity, icon, iconsizeScale);
      // The same resolved profile is passed to both loadAppIcon and AppIconLoader.bind.
      UserHandle profile = AppUiHelper.getUserHandle(activity, item.userHandle);
      String iconPack = AppUiHelper.getIconPack(activity);
      AppUiHelper.loadAppIcon(activity, item.packageName, item.className, iconPack, icon, profile);
      String newicpack = AppUiHelper.getIconPack(activity);
      // The icon is fully opaque only when an icon pack other than "" or "default_app" is set;
      // otherwise alpha is 0.85.
      icon.setAlpha(!newicpack.equalsIgnoreCase("") && !newicpack.equalsIgnoreCase("default_app") ? 1f : 0.85f);
      iconContainer.addView(icon);
      iconContainer.setClipChildren(false);
      iconContainer.setClipToPadding(false);
      AppIconLoader.bind(iconContainer, icon, item.packageName, profile);
  
      contentLayout.addView(iconContainer);
  
      // Label
      TextView label = new TextView(activity);
      label.setText(item.label);
      label.setTextColor(AppUiHelper.getLabelColor(activity));
      label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
      label.setTypeface(AppUiHelper.getTypeface(activity));
      label.setGravity(Gravity.CENTER);
      label.setSingleLine(true);
      label.setEllipsize(TextUtils.TruncateAt.END);
      // 4dp top padding separates the label from the icon box.
      label.setPadding(0, activity.dpToPx(4), 0, 0);
      contentLayout.addView(label);
  
      // The listeners go on contentLayout, not the container, so the 6dp and 8dp margins below
      // fall outside the tappable area.
      contentLayout.setOnClickListener(new ActionClickListener2(activity, 10, item));
      FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
      );
      int margin = activity.dpToPx(6);
      contentParams.setMargins(margin, activity.dpToPx(8), margin, activity.dpToPx(8));
      contentLayout.setLayoutParams(contentParams);
  
      contentLayout.setOnTouchListener(new TouchFeedbackListener(1,this));
  
      // Long click
      contentLayout.setOnLongClickListener(new CategoryLongClickListener(this, item, vh));
  
      // Add the whole thing
      vh.container.addView(contentLayout);
   }

   
}
