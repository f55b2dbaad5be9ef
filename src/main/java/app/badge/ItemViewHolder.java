/*
 * Holds one badge row's views, looked up once from the inflated item view, plus the owning adapter
 * so row listeners can reach the adapter's host. The ids must exist in the layout passed in, or
 * the matching fields are null.
 */
package app.badge;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import recycler.BaseViewHolder;

public final class ItemViewHolder extends BaseViewHolder {

    public final PickerAdapter adapter;

    public final ImageView iconView;

    public final TextView titleView;

    public final TextView subtitleView;

    public final Switch toggleSwitch;

    public final ImageView checkIcon;


    public ItemViewHolder(PickerAdapter adapter, View itemView) {

        super(itemView);

        this.adapter = adapter;

        iconView = itemView.findViewById(R.id.iconView);

        titleView = itemView.findViewById(R.id.title);

        subtitleView = itemView.findViewById(R.id.subtitle);

        toggleSwitch = itemView.findViewById(R.id.toggleSwitch);

        checkIcon = itemView.findViewById(R.id.checkIcon);
    }
}
