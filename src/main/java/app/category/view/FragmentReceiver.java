/*
 * Broadcast receiver whose kind picks which fragment refresh to run. Kinds 0 to 2 act only when a
 * context is delivered and the fragment is still added, so broadcasts after detachment are
 * ignored. Kind 0 reapplies the theme and reloads apps, kind 1 refreshes the adapter's typeface
 * and the theme, and kind 2 only reloads apps. Any other kind posts a DispatchRunnable to the
 * activity's UI thread, but only when both an adapter and an activity exist.
 */
package app.category.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import tasks.DispatchRunnable;

public final class FragmentReceiver extends BroadcastReceiver {
    public final int kind;
    public final CategoryFragment fragment;

    public FragmentReceiver(CategoryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                CategoryFragment f = this.fragment;
                if (context != null && f.isAdded()) {
                    f.applyTheme3();
                    f.reloadApps();
                }
                break;
            case 1:
                CategoryFragment a = this.fragment;
                if (context != null
                        && a.isAdded()) {
                    // The adapter may not exist yet. When it does, the typeface is replaced before
                    // the full rebind, so every cell redraws with it.
                    CategoryAdapter g = a.adapter;
                    if (g != null) {
                        g.typeface = AppUiHelper.getTypeface(g.context);
                        g.notifyDataSetChanged();
                    }
                    a.applyTheme3();
                    if (ThemeManager
                            .getInstance(context)
                            .isCustomThemeActive()
                    ) {
                        // A custom theme is applied only when the fragment has a view to apply it
                        // to.
                        if (a.getView() != null) ThemeManager.getInstance(context).applyTheme(a);
                    }
                }
                break;
            case 2:
                CategoryFragment d = this.fragment;
                if (context == null
                        || !d.isAdded()) break;
                d.reloadApps();
                break;
            default:
                final CategoryFragment g = this.fragment;
                if (g.adapter != null
                        && g.getActivity() != null
                ) g.getActivity().runOnUiThread(new DispatchRunnable(26, this));
        }
    }
}
