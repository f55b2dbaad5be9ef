/*
 * Long-press handler that opens the app popup for a folder item, anchored on the holder's
 * container at the stored touch point. The popup is shown only when the adapter's context is an
 * Activity.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import zennotec.launcher.orbitui.ui.customs.PopupHolder;

public final class WidgetLongClickListener implements View.OnLongClickListener {
    public final IconItemHolder holder;
    /**
     * Holds x at index 0 and y at index 1; the values are read at long-press time, so writes made
     * to the same array after construction are picked up.
     */
    public final float[] touchPoint;
    public final String title;
    public final String subtitle;
    public final String key;
    public final FolderAppsAdapter host;

    public WidgetLongClickListener(FolderAppsAdapter adapter, IconItemHolder h, float[] t, String label, String subtitle, String k) {
        this.host = adapter;
        this.holder = h;
        this.touchPoint = t;
        this.title = label;
        this.subtitle = subtitle;
        this.key = k;
    }

    @Override
    public final boolean onLongClick(View v) {
        FolderAppsAdapter adapter = this.host;
        final Context context = adapter.context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            PopupHolder.showAppPopup(activity, this.holder.container, 0, this.touchPoint[0], this.touchPoint[1],
                    this.title, this.subtitle, this.key, false, false, false, new DeferredTask(adapter, 1, this.holder));
        }
        // Returning true even when no Activity is available consumes the long press, so no click
        // follows it.
        return true;
    }
}
