/*
 * Forwards a badge row's switch change to the adapter's host, which must be an ActionDispatcher,
 * passing the row's item. The new checked state is not passed along.
 */
package app.badge;

import android.widget.CompoundButton;

import r5.ActionDispatcher;

public final class ItemSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ItemViewHolder holder;

    public final BadgeItem item;

    public ItemSwitchListener(ItemViewHolder holder, BadgeItem item) {

        this.holder = holder;

        this.item = item;

    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean state) {

        ItemViewHolder holder = this.holder;

        ((ActionDispatcher) holder.adapter.host)
        .updateBadge(item);

    }
}
