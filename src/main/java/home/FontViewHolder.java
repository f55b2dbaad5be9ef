/*
 * A view holder with three public view fields that stay null until the adapter fills them, so
 * nothing may read them before binding.
 */
package home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * One font row; the adapter assigns the views right after construction.
 */
public final class FontViewHolder extends BaseViewHolder {
    public TextView nameView;
    public RelativeLayout container;
    public ImageView selectionIcon;

    public FontViewHolder(View itemView) {
        super(itemView);
    }
}
