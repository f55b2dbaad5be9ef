/*
 * Holds the label and shaped icon views of one grid cell; the adapter assigns both fields right
 * after inflating the item layout.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import recycler.BaseViewHolder;

public final class IconViewHolder extends BaseViewHolder {
    public TextView label;
    public ShapeableImageView icon;

    public IconViewHolder(View itemView) {
        super(itemView);
    }
}
