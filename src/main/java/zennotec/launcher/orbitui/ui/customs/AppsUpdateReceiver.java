/*
 * Reacts to broadcasts on behalf of a RecentAppsFragment, with the mode fixed at construction
 * choosing the reaction. In mode 0, "search_apps_update" rebuilds the sections and rethemes the
 * fragment, and any other action calls setupViews. Mode 1 only rethemes while the fragment is
 * attached. Any other mode posts a UiDispatchRunnable to the activity's UI thread.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tasks.UiDispatchRunnable;

public final class AppsUpdateReceiver extends BroadcastReceiver {

    public final RecentAppsFragment fragment;
    public final int mode;

    public AppsUpdateReceiver(RecentAppsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        switch (this.mode) {
            case 0:
                if ("search_apps_update".equals(intent.getAction())) {
                    RecentAppsFragment.updateSections(context);
                    // updateSections is static and always runs, but applyTheme2 is skipped once
                    // the fragment is detached.
                    if (fragment.isAdded()) {
                        fragment.applyTheme2(null);
                    }
                    return;
                }
                fragment.setupViews();
                break;
            case 1:
                if (fragment.isAdded() && context != null) {
                    fragment.applyTheme2(null);
                    return;
                }
                break;
            default:
                // getActivity returns null after the fragment detaches, so the broadcast is
                // dropped then.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new UiDispatchRunnable(8, this));
                }

        }
    }
}
