/*
 * Lets a CategoryFullViewActivity react to broadcasts. The mode chosen at construction picks the
 * reaction: mode 0 reloads the category's apps, and any other mode redraws the activity's adapter.
 */
package app.category.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;

import androidx.recyclerview.widget.RecyclerView;

public final class BroadcastHandler extends BroadcastReceiver {
    public final int mode;
    public final CategoryFullViewActivity activity;

    public BroadcastHandler(CategoryFullViewActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CategoryFullViewActivity activity = this.activity;
        // Mode 0 rebuilds the app list. Every other mode only rebinds the existing rows, and does
        // nothing while the activity has no adapter.
        switch (this.mode) {
            case 0:
                int request = CategoryFullViewActivity.DEFAULT_INDEX;
                activity.loadCategoryApps();
                break;
            default:
                RecyclerView.Adapter adapter = activity.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    break;
                }
                break;
        }
    }
}
