/*
 * Click handler for a widget card's buttons on the widget page of AppDrawerFragment. Mode 0 slides
 * the card off to the left and then runs DeferredTask action 4. Mode 1 moves the widget one place
 * up, and any other mode moves it one place down. Moves swap entries in widgetItems and save the
 * list under widget_page before notifying the adapter.
 */
package app.home;

import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.Collections;

import zennotec.launcher.orbitui.ui.IconAdapter;

public final class WidgetMoveClickListener implements View.OnClickListener {
    public final int mode;
    public final IconAdapter host;
    public final WidgetHolder holder;

    public WidgetMoveClickListener(IconAdapter host, WidgetHolder holder, int mode) {
        this.mode = mode;
        this.host = host;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: { // Slide the card out, then run the follow-up task
                IconAdapter host = this.host;
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                WidgetHolder holder = this.holder;
                // The slide distance is the full screen width, so after 300 ms the card is fully
                // off-screen and transparent before the end action runs.
                holder.content.animate().translationX(-((AppDrawerFragment) host.host).screenWidth).alpha(0.0f).setDuration(300L)
                        .withEndAction(new DeferredTask(host, 4, holder));
                break;
            }
            case 1: { // Move up
                IconAdapter host = this.host;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                int position = this.holder.getBindingAdapterPosition();
                // The value -1 is RecyclerView.NO_POSITION, meaning the holder is not bound; the
                // first item cannot move up.
                if (position != -1 && position > 0) {
                    AppDrawerFragment host2 = (AppDrawerFragment) host.host;
                    Collections.swap(host2.widgetItems, position, position - 1);
                    host2.prefs.putList("widget_page", host2.widgetItems);
                    // After notifyItemMoved, both positions are also marked changed so each row
                    // rebinds for its new place; moving from 3 to 2 refreshes rows 3 and 2.
                    host2.adapter.notifyItemMoved(position, position - 1);
                    host2.adapter.notifyItemChanged(position);
                    host2.adapter.notifyItemChanged(position - 1);
                }
                break;
            }
            default: { // Move down
                IconAdapter host = this.host;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                int position = this.holder.getBindingAdapterPosition();
                // The last item, at size minus one, cannot move down.
                if (position != -1 && position < ((AppDrawerFragment) host.host).widgetItems.size() - 1) {
                    AppDrawerFragment host2 = (AppDrawerFragment) host.host;
                    Collections.swap(host2.widgetItems, position, position + 1);
                    host2.prefs.putList("widget_page", host2.widgetItems);
                    host2.adapter.notifyItemMoved(position, position + 1);
                    host2.adapter.notifyItemChanged(position);
                    host2.adapter.notifyItemChanged(position + 1);
                }
                break;
            }
        }
    }
}
