/*
 * Holds the container, icon and title views of one list row; the constructor only hands the row
 * view to BaseViewHolder, and the three fields stay null until set.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class ItemViewHolder extends BaseViewHolder {

    public ItemViewHolder(View v) {
        super(v);
    }

    public RelativeLayout container;
    public ImageView icon;
    public TextView title;
}
