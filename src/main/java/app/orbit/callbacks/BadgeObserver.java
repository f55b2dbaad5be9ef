/*
 * Lifecycle observer for the badge screen in which the mode says what the value is. Mode 0
 * receives a loading flag and toggles the progress bar and hint. Any other mode receives a list
 * and replaces the adapter's items.
 */
package app.orbit.callbacks;

import androidx.lifecycle.Observer;

import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

import java.util.ArrayList;
import java.util.List;

public final class BadgeObserver implements Observer {
    public final int mode;
    public final UnreadNotificationBadge badge;

    public BadgeObserver(UnreadNotificationBadge badge, int mode) {
        this.mode = mode;
        this.badge = badge;
    }

    @Override
    public final void onChanged(Object value) {
        switch (mode) {
        case 0: {
            Boolean isLoading = (Boolean) value;
            UnreadNotificationBadge a = badge;
            a.getClass();
            // A null value counts as not loading.
            boolean loading = Boolean.TRUE.equals(isLoading);
            if (a.loadingBar != null) {
                // 0 and 8 are VISIBLE and GONE, while the hint uses 4 (INVISIBLE), so it keeps its
                // space while hidden.
                a.loadingBar.setVisibility(loading ? 0 : 8);
            }
            if (a.hintView != null) {
                a.hintView.setVisibility(loading ? 4 : 0);
            }
            break;
        }
        default: {
            List items = (List) value;
            UnreadNotificationBadge a = badge;
            if (a.appListAdapter != null) {
                ArrayList target = a.appListAdapter.items;
                // The adapter's list is cleared and refilled in place, and a null list leaves it
                // empty. The whole adapter is then redrawn.
                target.clear();
                if (items != null) {
                    target.addAll(items);
                }
                a.appListAdapter.notifyDataSetChanged();
            }
            break;
        }
        }
    }
}
