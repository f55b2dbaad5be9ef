/*
 * Holds one contact row's views; ContactsAdapter.onCreateViewHolder fills all four fields right
 * after inflating the row.
 */
package dialer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class ContactViewHolder extends BaseViewHolder {
    public ImageView photoView;
    public TextView nameView;
    public LinearLayout rowLayout;
    public TextView initialView;

    public ContactViewHolder(View itemView) {
        super(itemView);
    }
}
