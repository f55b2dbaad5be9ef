/*
 * Row holder for the multi-select app list: AppSectionAdapter fills all three views after
 * inflating, and shows or hides selectedIcon on each bind.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class MultiAppViewHolder extends recycler.BaseViewHolder {
    public TextView title;
    public ShapeableImageView icon;
    public ImageView selectedIcon;

    public MultiAppViewHolder(View view) {
        super(view);
    }
}
