/*
 * Holds one option row's image, text and check mark views, which OptionAdapter.onCreateViewHolder
 * assigns after construction.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class OptionViewHolder extends BaseViewHolder {

    public ImageView titleId;

    public TextView iconId;

    public ImageView checkInfoId;

    public OptionViewHolder(View itemView) {
        super(itemView);
    }
}
