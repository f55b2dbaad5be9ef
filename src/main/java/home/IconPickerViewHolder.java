/*
 * A view holder whose icon and label fields stay null until the adapter assigns them after
 * construction.
 */
package home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * One icon-picker cell; the adapter assigns the views right after construction.
 */
public final class IconPickerViewHolder extends BaseViewHolder {
    public ImageView iconView;
    public TextView labelView;

    public IconPickerViewHolder(View itemView) {
        super(itemView);
    }
}
