/*
 * View holder for section_app_cell rows; AppSectionAdapter2.onCreateViewHolder fills its fields
 * after construction.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

import com.google.android.material.imageview.ShapeableImageView;

public class SectionItemHolder extends BaseViewHolder {
    public ShapeableImageView icon;
    public TextView label;
    public ImageView checkIcon, plusIcon;

    public SectionItemHolder(View itemView) {
        super(itemView);
    }
}
