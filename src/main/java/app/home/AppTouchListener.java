/*
 * Turns press, release, drag and cancel on one app row into a launch or a pending long-press, for
 * the all-apps list when type is 0 and for the search list otherwise. Each event first copies the
 * app's package, class, user and position into static fields of the owning fragment, so those
 * fields describe the row touched last. A press posts that fragment's long-press runnable on its
 * handler after AppUiHelper.longPressDelay. A release within 600 ms removes the runnable and
 * launches the app through FolderBadgeCounter.launchApp. A drift beyond 25 pixels, or a cancel,
 * also removes it. The search branch also hides the keyboard and moves the app to the end of the
 * RECENT_APPS list.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.badge.FolderBadgeCounter;
import prefs.AppPrefs;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;

public final class AppTouchListener implements View.OnTouchListener {

    /**
     * Adapter that created the row. It is cast to AppListAdapter2 when type is 0 and to
     * PresetAdapter otherwise, so it must match the type.
     */
    public final androidx.recyclerview.widget.RecyclerView.Adapter holder;
    /**
     * Row holder, cast to AppViewHolder2 when type is 0 and to AppViewHolder4 otherwise. A
     * mismatch throws ClassCastException on the first touch.
     */
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder;
    public final AppInfo app;
    public final int position;
    // 0 handles touches in the all-apps list, any other value in the search list.
    public final int type;

    /**
     * i2 is the row's adapter position and i3 the type that picks the branch in onTouch.
     */
    public AppTouchListener(androidx.recyclerview.widget.RecyclerView.Adapter appGridAdapter, AppInfo app,
                            int i2, androidx.recyclerview.widget.RecyclerView.ViewHolder baseViewHolder, int i3) {
        this.type = i3;
        this.holder = appGridAdapter;
        this.app = app;
        this.position = i2;
        this.viewHolder = baseViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        androidx.recyclerview.widget.RecyclerView.Adapter appGridAdapter = this.holder;
        androidx.recyclerview.widget.RecyclerView.ViewHolder baseViewHolder = this.viewHolder;
        int i2 = this.position;
        AppInfo appInfo = this.app;
        // Both branches return true, so every event is consumed and the view's own click and
        // long-click handling never runs.
        switch (this.type) {
            case 0:
                // These statics are rewritten on every action, not only on press, so they always
                // describe the row touched last. The user value is stored as its string form.
                AllAppsFragment.categoryName = appInfo.packageName;
                AllAppsFragment.sortOrder = appInfo.className;
                AllAppsFragment.searchQuery = appInfo.user + "";
                AllAppsFragment.scrollPosition = i2;
                AppViewHolder2 appViewHolder2 = (AppViewHolder2) baseViewHolder;
                AllAppsFragment.dialogLayout = appViewHolder2.rootLayout;
                // ACTION_DOWN (0): stamps the press time, scales the row down to 95% and records
                // the start point.
                if (motionEvent.getAction() == 0) {
                    AllAppsFragment.lastUpdateTime = System.currentTimeMillis();
                    // isLoading is set just before the test below. For any app that is not both a
                    // settings and a DIY shortcut, the else-if branch therefore runs, clears the
                    // flag and posts the long-press runnable. For such shortcuts, any pending
                    // runnable is removed instead.
                    AllAppsFragment.isLoading = true;
                    AllAppsFragment.animateScale(appViewHolder2.rootLayout, 1.0f, 0.95f, 1.0f, 0.95f);
                    if (appInfo.isSettingsShortcut && appInfo.isDiyShortcut) {
                        AllAppsFragment.handler.removeCallbacks(AllAppsFragment.overlayHelper);
                    } else if (AllAppsFragment.isLoading) {
                        AllAppsFragment.isLoading = false;
                        AllAppsFragment.handler.postDelayed(AllAppsFragment.overlayHelper, AppUiHelper.longPressDelay);
                    }
                    // Raw screen coordinates are stored so that later MOVE events compare against
                    // the press point even if the list scrolls under the finger.
                    AllAppsFragment.touchStartY = motionEvent.getRawY();
                    AllAppsFragment.touchStartX = motionEvent.getRawX();
                }
                // ACTION_UP (1).
                if (motionEvent.getAction() == 1) {
                    AllAppsFragment.isLoading = false;
                    // A short press launches the app.
                    if (System.currentTimeMillis() - AllAppsFragment.lastUpdateTime < 600) {
                        // The runnable is removed before launching so a quick tap does not also
                        // fire the long-press action. For example, a press at t=1000 and a release
                        // at t=1450 gives 450 < 600 and launches.
                        AllAppsFragment.handler.removeCallbacks(AllAppsFragment.overlayHelper);
                        AllAppsFragment.animateScale(appViewHolder2.rootLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                        FolderBadgeCounter.launchApp(((AppListAdapter2) appGridAdapter).context,
                                appInfo.packageName,
                                appInfo.className, appInfo.user, view);
                    }
                    // Restores full scale on every release, including releases of 600 ms or more
                    // that do not launch.
                    AllAppsFragment.animateScale(appViewHolder2.rootLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                }
                // ACTION_MOVE (2): a drift of more than 25 px from the press point on either axis
                // cancels the long press. With a press at x=100, a move to x=126 cancels, but
                // x=125 does not, because the test is strict.
                if (motionEvent.getAction() == 2) {
                    float rawX = motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    float f2 = AllAppsFragment.touchStartX;
                    if (rawX > f2 + 25.0f || rawX < f2 - 25.0f) {
                        AllAppsFragment.handler.removeCallbacks(AllAppsFragment.overlayHelper);
                        AllAppsFragment.animateScale(appViewHolder2.rootLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                    } else {
                        float f3 = AllAppsFragment.touchStartY;
                        if (rawY > f3 + 25.0f || rawY < f3 - 25.0f) {
                            AllAppsFragment.handler.removeCallbacks(AllAppsFragment.overlayHelper);
                            AllAppsFragment.animateScale(appViewHolder2.rootLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                        }
                    }
                }
                // ACTION_CANCEL (3), sent for example when a scrolling parent takes over the
                // gesture, so the row must also be unscaled here.
                if (motionEvent.getAction() == 3) {
                    AllAppsFragment.handler.removeCallbacks(AllAppsFragment.overlayHelper);
                    AllAppsFragment.animateScale(appViewHolder2.rootLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                }
                return true;
            // Search-list branch. Here density holds the press's raw Y and scale its raw X.
            default:
                AppSearchFragment.defaultTitle = appInfo.packageName;
                AppSearchFragment.defaultSubtitle = appInfo.className;
                AppSearchFragment.defaultHint = appInfo.user + "";
                AppSearchFragment.pendingCount = i2;
                AppViewHolder4 appViewHolder4 = (AppViewHolder4) baseViewHolder;
                AppSearchFragment.sectionContainer = appViewHolder4.container;
                if (motionEvent.getAction() == 0) {
                    AppSearchFragment.lastActionTime = System.currentTimeMillis();
                    // Unlike the all-apps branch, every press posts refreshTask, with no shortcut
                    // check and no scale animation.
                    AppSearchFragment.handler.postDelayed(AppSearchFragment.refreshTask, AppUiHelper.longPressDelay);
                    AppSearchFragment.density = motionEvent.getRawY();
                    AppSearchFragment.scale = motionEvent.getRawX();
                }
                // Only a release under 600 ms after the press does anything in this branch.
                if (motionEvent.getAction() == 1
                        && System.currentTimeMillis() - AppSearchFragment.lastActionTime < 600) {
                    AppSearchFragment.handler.removeCallbacks(AppSearchFragment.refreshTask);
                    appViewHolder4.container.setAlpha(1.0f);
                    FragmentActivity activity = ((PresetAdapter) appGridAdapter).host.getActivity();
                    Fragment fragment = ((PresetAdapter) appGridAdapter).host;
                    // The keyboard is hidden only while the host fragment is attached and the
                    // static search box exists. Focus is cleared first.
                    if (activity != null && AppSearchFragment.searchBox != null) {
                        AppSearchFragment.searchBox.clearFocus();
                        Activity activity2 = fragment.getActivity();
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                activity2.getSystemService(
                                        "input_method");
                        View currentFocus = activity2.getCurrentFocus();
                        if (currentFocus == null) {
                            // A fresh View stands in when nothing has focus, so there is always a
                            // view to read a window token from.
                            currentFocus = new View(activity2);
                        }
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                    Context context = ((PresetAdapter) appGridAdapter).context;
                    // The recent-apps entry has the form package//class//user, so the same app
                    // under another user is a separate entry.
                    String str =
                            AppSearchFragment.defaultTitle + "//" + AppSearchFragment.defaultSubtitle +
                                    "//" + AppSearchFragment.defaultHint;
                    boolean z = AppUiHelper.dynamicThemeEnabled;
                    // Move the launched app to the end of the recent apps list.
                    AppPrefs gN = new AppPrefs(context);
                    ArrayList arrayListI = gN.getList("RECENT_APPS");
                    // remove(Object) matches by equals on the whole string. Removing and then
                    // appending keeps each entry once with the newest last: launching A from [A,
                    // B, C] gives [B, C, A].
                    if (arrayListI.contains(str)) {
                        arrayListI.remove(str);
                    }
                    arrayListI.add(str);
                    // Saved before launching, so the list is updated even if the launch call
                    // fails.
                    gN.putList("RECENT_APPS", arrayListI);
                    FolderBadgeCounter.launchApp(fragment.getActivity(), AppSearchFragment.defaultTitle, AppSearchFragment.defaultSubtitle,
                            appInfo.user, appViewHolder4.container);
                }
                // Same 25 px rule as the all-apps branch, but there is no scale animation to undo
                // here.
                if (motionEvent.getAction() == 2) {
                    float rawX2 = motionEvent.getRawX();
                    float rawY2 = motionEvent.getRawY();
                    float f4 = AppSearchFragment.scale;
                    if (rawX2 > f4 + 25 || rawX2 < f4 - 25) {
                        AppSearchFragment.handler.removeCallbacks(AppSearchFragment.refreshTask);
                    } else {
                        float f5 = AppSearchFragment.density;
                        if (rawY2 > f5 + 25 || rawY2 < f5 - 25) {
                            AppSearchFragment.handler.removeCallbacks(AppSearchFragment.refreshTask);
                        }
                    }
                }
                if (motionEvent.getAction() == 3) {
                    AppSearchFragment.handler.removeCallbacks(AppSearchFragment.refreshTask);
                }
                return true;
        }
    }
}
