/*
 * Runnable behind the app-list loading flow; mode chooses the work. Mode 0 runs on the main thread
 * and copies the cached list into the drawer's shared list and views. Any other mode refreshes the
 * cache through AppInfo.refreshCache. If showing the cache throws, mode 0 falls back to queuing a
 * mode 2 refresh on the loader executor.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import app.home.AllAppsFragment;

public final class AppLoadTask implements Runnable {
    public final AppInfo loader;
    public final Context context;
    /**
     * 0 shows the cached list. Mode 1 and every other value call refreshCache, and those branches
     * do identical work.
     */
    public final int mode;

    // Always reloads the app list; the flag itself is not used
    public AppLoadTask(AppInfo loader, Context context, boolean force) {
        this.mode = 1;
        this.loader = loader;
        this.context = context;
    }

    public AppLoadTask(AppInfo loader, Context context, int _m) {
        this.mode = _m;
        this.loader = loader;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                try {

                    if (AllAppsFragment.appItems == null) {
                        AllAppsFragment.appItems = new ArrayList<>();
                    }

                    // The existing list object is cleared and refilled in place rather than
                    // replaced, so an adapter already holding appItems sees the new rows after
                    // notifyDataSetChanged.
                    AllAppsFragment.appItems.clear();
                    // The cache is filled by refreshCache with shortcuts included, so the settings
                    // and DIY rows reach the drawer list here.
                    AllAppsFragment.appItems.addAll(AppInfo.cachedApps);

                    // The animation is hidden only when the list view also exists, so it is not
                    // removed while there is no list to show.
                    if (AllAppsFragment.lottieView != null && AllAppsFragment.listView != null) {
                        AllAppsFragment.lottieView.setVisibility(View.GONE);
                    }

                    if (AllAppsFragment.adapter != null) {
                        AllAppsFragment.adapter.notifyDataSetChanged();
                    }

                    if (AllAppsFragment.listView != null) {
                        AllAppsFragment.listView.setVisibility(View.VISIBLE);
                    }

                    // Signals to other code that a list is now on screen; startLoad resets this to
                    // false on the next load.
                    AppInfo.isLoading = true;
                    Log.d("AppsLoader", "Using cached app list: " + AppInfo.cachedApps.size());

                } catch (Exception e) {
                    Log.e("PInfo", "Error using cached apps", e);
                    // Mode 2 takes the same refresh path as mode 1, but runs on the executor
                    // thread instead of the main thread.
                    AppInfo.loaderExecutor.execute(new AppLoadTask(this.loader, this.context, 2));
                }
                break;
            case 1:
                // Background cache refresh
                AppInfo.refreshCache(this.context.getApplicationContext());
                break;
            default:
                // Force refresh from background
                AppInfo.refreshCache(this.context.getApplicationContext());
                break;
        }
    }
}
