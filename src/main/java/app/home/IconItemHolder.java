/*
 * View holder for an icon item; the constructor only passes the view on, so the label, icon,
 * overlay and container fields are assigned elsewhere.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import recycler.BaseViewHolder;

public final class IconItemHolder extends BaseViewHolder {
    public TextView label;
    public ShapeableImageView icon;
    public RelativeLayout overlay;
    public LinearLayout container;

    public IconItemHolder(View v) {
        super(v);
    }
}
