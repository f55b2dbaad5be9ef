/*
 * Builds the launcher's list of launchable activities across all user profiles and keeps one
 * sorted copy in a static cache that counts as fresh for five minutes. startLoad either posts an
 * AppLoadTask to the main thread to show the cached list, or queues a reload on the single-thread
 * executor. The reload runs loadApps with shortcuts, stores the result under cacheLock and posts
 * it to the UI. getApps is for callers that want plain app rows, so it strips the two built-in
 * shortcut rows that refreshCache puts into the cache.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zennotec.launcher.orbitui.R;

import sorting.SortComparator;
import app.home.AllAppsFragment;
import tasks.ViewPostAction;

/**
 * One row in an app list. It is either a launchable activity of some user profile, identified by
 * packageName, className and user, or one of two built-in shortcut rows flagged by
 * isSettingsShortcut or isDiyShortcut.
 */
public final class AppInfo{

    public String label = "";
    public String packageName = "";
    public String className = "";
    public Drawable icon;
    public UserHandle user;
    public Date installDate;
    public boolean isSettingsShortcut = false;
    public boolean isDiyShortcut = false;

    /**
     * Has a single thread, so reloads submitted by startLoad or AppLoadTask run one at a time in
     * submission order and never in parallel.
     */
    public static final ExecutorService loaderExecutor = Executors.newFixedThreadPool(1);
    /**
     * Holds the last list from refreshCache, shortcut rows included. The methods here read and
     * write it under cacheLock. It is null until the first refresh and again after clearCache.
     */
    public static ArrayList cachedApps = null;
    /**
     * Wall-clock millis of the last refresh. The cache is treated as fresh while the current time
     * minus this value is below 300000.
     */
    public static long cacheTimestamp = 0;
    public static final Object cacheLock = new Object();
    /**
     * startLoad resets this to false, and AppLoadTask sets it to true once the cached list has
     * been shown.
     */
    public static boolean isLoading = false;

    /**
     * Returns an empty list when either system service is missing. Rows for real apps get a null
     * icon here, while the two shortcut rows get drawables.
     */
    public static ArrayList loadApps(Context context, boolean includeShortcuts) {
        ArrayList apps = new ArrayList();

        LauncherApps mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        UserManager mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);

        if (mLauncherApps == null || mUserManager == null) {
            Log.e("PInfo", "LauncherApps or UserManager not available");
            return apps;
        }

        // Copied into a HashSet so each per-activity check is a set lookup rather than a list
        // scan.
        ArrayList hiddenList = IconUtils.getHiddenAppsList(context);
        HashSet hiddenSet = new HashSet<>(hiddenList);
        UserHandle myUser = android.os.Process.myUserHandle();

        // A failure in one profile is logged and skips only that profile, and a failure on one
        // activity skips only that activity, so a partial list is still returned.
        for (UserHandle profile : mUserManager.getUserProfiles()) {
            try {
                List<LauncherActivityInfo> activities = mLauncherApps.getActivityList(null, profile);

                if (activities == null)
                    continue;

                for (LauncherActivityInfo info : activities) {
                    try {
                        String packageName = info.getComponentName().getPackageName();

                        if (hiddenSet.contains(packageName))
                            continue;

                        AppInfo app = new AppInfo();
                        String label = info.getLabel().toString();

                        // Activities from any profile other than the calling user's get a suffix,
                        // so "Camera" in a second profile is listed as "Camera (Clone)".
                        if (!profile.equals(myUser)) {
                            label += " (Clone)";
                        }

                        app.label = label;
                        app.packageName = packageName;
                        app.className = info.getComponentName().getClassName();
                        app.icon = null;
                        app.installDate = new Date(info.getFirstInstallTime());
                        app.user = profile;
                        apps.add(app);
                    } catch (Exception e) {
                        Log.w("PInfo", "Error processing activity info", e);
                    }
                }
            } catch (Exception e) {
                Log.e("PInfo", "Error getting apps for profile " + profile, e);
            }
        }

        // Sort by label, or with the other comparator when alphabetical order is off
        boolean alphaOrder = MainActivity.getSharedPreferences(context)
                .getBoolean("alpha_date_list", true);
        // The preference defaults to true when unset. Sorting happens before the shortcut rows are
        // added, so those rows never take part in the ordering.
        if (alphaOrder) {
            Collections.sort(apps, Comparator.comparing(new AppLabelExtractor(), new SortComparator(5)));
        } else {
            Collections.sort(apps, new SortComparator(6));
        }

        // Put the Settings and DIY shortcuts at the beginning if requested
        if (includeShortcuts) {
            AppInfo settingsApp = new AppInfo();
            settingsApp.label = context.getString(R.string.title_orbit_settings);
            settingsApp.packageName = "orbit_settings_shortcut";
            settingsApp.className = "";
            settingsApp.user = android.os.Process.myUserHandle();
            settingsApp.isSettingsShortcut = true;
            settingsApp.icon = context.getDrawable(R.drawable.ic_settings);


            AppInfo diyApp = new AppInfo();
            diyApp.label = context.getString(R.string.title_orbit_diy);
            diyApp.packageName = "orbit_diy_shortcut";
            diyApp.className = "";
            diyApp.user = android.os.Process.myUserHandle();
            diyApp.isDiyShortcut = true;
            diyApp.icon = context.getDrawable(R.drawable.ic_diy_shortcut);

            // Both inserts go to index 0, so the settings row, added last, ends up first and the
            // DIY row second. For example, [A, B] becomes [settings, DIY, A, B].
            apps.add(0, diyApp);
            apps.add(0, settingsApp);
        }

        return apps;
    }

    /**
     * On a fresh cache this returns a new list with both shortcut rows removed and leaves
     * cachedApps untouched. On a miss it loads directly without shortcuts and does not store the
     * result, so refreshCache is the only method here that fills the cache.
     */
    public static ArrayList getApps(Context context) {
        synchronized (cacheLock) {
            long now = System.currentTimeMillis();
            // For example, a cache refreshed 200000 ms ago is used. At 300000 ms or more, or with
            // cacheTimestamp at 0 after clearCache, it is not.
            if (cachedApps != null && (now - cacheTimestamp) < 300000) { // 5 min cache
                // Filter out shortcuts from cached list
                ArrayList filtered = new ArrayList();
                for (AppInfo app : (ArrayList<AppInfo>) cachedApps) {
                    if (app != null && !app.isSettingsShortcut && !app.isDiyShortcut) {
                        filtered.add(app);
                    }
                }
                return filtered;
            }
        }

        // Runs outside the lock, so a slow load does not hold cacheLock. It is given the
        // application context rather than the caller's context.
        return loadApps(context.getApplicationContext(), false);
    }



    /**
     * Either field alone already fails the freshness test. Clearing both keeps the list and
     * timestamp in step.
     */
    public static void clearCache() {
        synchronized (cacheLock) {
            cachedApps = null;
            cacheTimestamp = 0;
        }
    }

    public static void refreshCache(Context context) {
        // The load runs before the lock is taken, so getApps and startLoad can still check the old
        // cache while it runs.
        ArrayList apps = loadApps(context, true);
        synchronized (cacheLock) {
            // The new list and its timestamp are set together under the lock, so readers never see
            // a new list with an old timestamp. The cache holds its own copy, separate from the
            // list posted below.
            cachedApps = new ArrayList<>(apps);
            cacheTimestamp = System.currentTimeMillis();
        }

        // The result is handed to ViewPostAction on the main looper. It gets the loaded list
        // rather than the cached copy.
        new Handler(Looper.getMainLooper()).post(new ViewPostAction(apps, 13, context));
    }
    /**
     * Shows the loading animation, then picks one of two paths. A fresh cache is shown by posting
     * AppLoadTask mode 0 to the main thread and returning. When force is set, or the cache is null
     * or stale, a full reload is queued on loaderExecutor.
     */
    public final void startLoad(Context context, boolean force) {
        isLoading = false;
        if (AllAppsFragment.lottieView != null) {
            AllAppsFragment.lottieView.setVisibility(View.VISIBLE);
        }

        if (!force) {
            synchronized (cacheLock) {
                long now = System.currentTimeMillis();
                if (cachedApps != null && (now - cacheTimestamp) < 300000) {
                    new Handler(Looper.getMainLooper()).post(new AppLoadTask(this, context, 0));
                    return;
                }
            }
        }

        // The boolean constructor always yields a refresh task, so this runs refreshCache on the
        // executor thread. The UI is updated later through the ViewPostAction that refreshCache
        // posts.
        loaderExecutor.execute(new AppLoadTask(this, context, force));
    }
}
