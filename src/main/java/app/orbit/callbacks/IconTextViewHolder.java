/*
 * Row holder with an icon and a title; the constructor leaves both null until binding code assigns
 * them.
 */
package app.orbit.callbacks;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import recycler.BaseViewHolder;

public final class IconTextViewHolder extends BaseViewHolder {
    public ShapeableImageView icon;
    public TextView title;

    public IconTextViewHolder(View itemView) {
        super(itemView);
    }
}
