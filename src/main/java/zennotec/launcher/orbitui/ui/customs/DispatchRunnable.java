/*
 * Runs one of many UI and library actions, chosen by an integer id, on an object passed in with
 * it. Each case casts the payload to the type that case needs, so an id paired with the wrong
 * payload fails with ClassCastException when run() executes. The actions include persisting the
 * locked-app list, opening settings or uninstall screens, closing popups and dialogs, restarting
 * animations, toggling the flashlight and refreshing app search results. Cases read shared static
 * state, such as PopupHolder's popups and dialog and the static views and values of the home and
 * search fragments. Any id outside 0 to 28 takes the default branch, which refreshes app search.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.tasks.AnimationEndAction;
import app.tasks.DeferredAction;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.IconBurstClickListener;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

import app.orbit.callbacks.MultiTextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import dialer.ContactsFragment;

import app.home.AllAppsFragment;
import app.home.AppSearchFragment;
import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomePagerFragment;
import app.home.MenuClickListener;
import app.home.NavClickListener;
import app.home.ScheduledRefreshTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executor;

import app.jobs.BackgroundJob;

import org.json.JSONArray;

import app.search.SearchTask;
import android.view.HapticFeedbackConstants;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch branch in run(); ids 0 to 28 have their own cases, and all other values
     * run the search refresh.
     */
    public final int taskId;
    /**
     * The object the chosen case casts and acts on; its required type depends on taskId.
     */
    public final Object payload;

    public DispatchRunnable(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    /**
     * Always builds task 16, whose branch throws; owner is not stored. (Both were Play services
     * internals whose classes cannot be told; nothing in the app builds this form.)
     */
    public DispatchRunnable(Object owner, Object source) {
        this.taskId = 16;
        this.payload = source;
    }

    @Override
    public final void run() {
        // Stays null in case 0 when the activity has no context, and then the locked list is not
        // written.
        SharedPreferences defaultSharedPreferences = null;
        // Set in case 28 to the first camera id with a flash on the back lens; null means no such
        // camera was found.
        String str = null;
        switch (taskId) {
            case 0:
                final IconBurstClickListener iconBurstClickListener = (IconBurstClickListener) payload;
                // Case 0 removes the tapped entry from the locked list and stores the rest as a
                // JSON string. For example, items [a, b, c] with index 1 are stored as ["a","c"].
                iconBurstClickListener.items.remove(iconBurstClickListener.index);
                LockedAppsActivity activity = (LockedAppsActivity) iconBurstClickListener.host;
                LockedAppsActivity context = activity.activityContext;

                if (context != null) {
                    defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    defaultSharedPreferences.edit();
                }

                final JSONArray jSONArray = new JSONArray(iconBurstClickListener.items);
                if (defaultSharedPreferences != null) {
                    final SharedPreferences.Editor localEditor2 = defaultSharedPreferences.edit();
                    // Remove and put on the same editor; the put wins, so the key ends up holding
                    // the new array.
                    localEditor2.remove("APP_LOCKER");
                    localEditor2.putString("APP_LOCKER", jSONArray.toString());
                    localEditor2.apply();
                }

                // apply() updates the in-memory preferences at once and writes to disk later, so a
                // reload that reads the preferences already sees the shortened list.
                activity.reloadList();
                return;
            case 1:
                AppActionClickListener dialogBtnListener = (AppActionClickListener) payload;
                // Case 1 closes the dialog before opening the chosen item.
                dialogBtnListener.dialog.dismiss();
                LaunchTarget target = dialogBtnListener.target;
                PopupHolder.openItem(target.host, target.item);
                return;
            case 2:
                AppDetailsClickListener menuBtnLister = (AppDetailsClickListener) payload;
                // Case 2 closes any open popup, then opens the system details screen for the
                // package.
                PopupWindow popupWindow = PopupHolder.activePopup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + ((String) menuBtnLister.packageName)));
                    ((Activity) menuBtnLister.activity).startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Intent launcher = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                    ((Activity) menuBtnLister.activity).startActivity(launcher);
                    return;
                }
            case 3:
                ShortcutClickListener ShBtnListener = (ShortcutClickListener) payload;
                ((LinearLayout) ShBtnListener.target).setBackgroundColor(0);
                PopupHolder.dismissPopup();

                Context basicContext = ShBtnListener.activity;
                Intent intent2 = new Intent(basicContext, UninstallOtherAppsActivity.class);
                intent2.putExtra("package_name", (String) ShBtnListener.payload);
                basicContext.startActivity(intent2);
                return;
            case 4:
                // Cases 4 and 5 differ only in the flag passed to toggleOption: true here, false
                // in case 5.
                PopupWindow popupWindow2 = PopupHolder.popupWindow;
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                PopupHolder.toggleOption(((ActionClickListener) payload).activity, true);
                return;
            case 5:
                PopupWindow popupWindow3 = PopupHolder.popupWindow;
                if (popupWindow3 != null) {
                    popupWindow3.dismiss();
                }
                PopupHolder.toggleOption(((ActionClickListener) payload).activity, false);
                return;
            case 6:
                AppTagClickListener ATBListener = (AppTagClickListener) payload;
                AllIconsAdapter context1 = (AllIconsAdapter) ATBListener.adapter;
                // Concatenating with "" turns the UserHandle into its string form, or "null" if
                // extra is null. After the app is added and the view refreshed, any dialog still
                // showing is closed.
                AppUiHelper.addHomeApp(context1.context, ATBListener.packageName, ATBListener.className, "" + (UserHandle) ATBListener.extra, true, context1.layoutMode);
                WidgetRefresher.refresh(context1.context);
                Dialog dialog = PopupHolder.activeDialog;
                if (dialog != null && dialog.isShowing()) {
                    PopupHolder.activeDialog.dismiss();
                    return;
                }
                return;
            case 7:
                RecentAppsFragment recentAppsFragment = (RecentAppsFragment) payload;
                if (recentAppsFragment.getActivity() != null) {
                    // The menu opens only while the fragment is attached to an activity, but the
                    // haptic feedback on the static header view runs either way.
                    PopupHolder.showMenu(recentAppsFragment.getActivity(), RecentAppsFragment.headerContainer, RecentAppsFragment.layoutCount, RecentAppsFragment.touchStartX, RecentAppsFragment.touchStartY, RecentAppsFragment.lastSearch, RecentAppsFragment.pendingFilter, RecentAppsFragment.searchQuery, false, false, false, null);
                }
                RecentAppsFragment.headerContainer.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return;
            case 8:
                com.bumptech.glide.RequestManager manager = (com.bumptech.glide.RequestManager) payload;
                // Glide's own lifecycle hook is private; the manager is started as the lifecycle
                // would start it on registration.
                manager.onStart();
                return;
            case 9:
                final ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) payload;
                // The delegate set-up (class name from the input data, constraint check, start or
                // retry) is WorkManager's own private code; startWork runs it on the worker's
                // background executor.
                constraintTrackingWorker.startWork();
                return;
            case 10:
                // The toolbar action bar rebuilds its options menu through the window callback;
                // that code is private to AppCompat, so the rebuild is requested through the
                // action bar.
                ((androidx.appcompat.app.ActionBar) payload).invalidateOptionsMenu();
                return;
            case 11:
                com.google.android.gms.tasks.TaskCompletionSource<?> rpc = (com.google.android.gms.tasks.TaskCompletionSource<?>) payload;
                // trySetException returns false if the task has already finished, so the warning
                // is logged only when the timeout actually completes it.
                if (rpc.trySetException(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                }
                return;
            case 12:
                TextInputLayout textInputLayout = (TextInputLayout) payload;
                View view = textInputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon);
                // The click triggers the end icon's action. jumpDrawablesToCurrentState then skips
                // the pressed-state animation, so the icon shows no ripple.
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 13:
                // The API connection's connected step, run on the manager's handler thread.
                ((com.google.android.gms.common.api.internal.zabq) payload).onConnected(null);
                return;
            case 14:
                // The payload is the API connection whose sign-out finished (the library's own
                // sign-out callback that held it is package-private).
                com.google.android.gms.common.api.Api.Client client = ((com.google.android.gms.common.api.internal.zabq) payload).zaf();
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 15:
                // Sign-in is required (ConnectionResult 4): the sign-in coordinator reports the
                // failure to its callback.
                ((com.google.android.gms.common.api.internal.zact) payload).onConnectionFailed(new com.google.android.gms.common.ConnectionResult(4));
                return;
            case 16:
                // Throwing null raises a NullPointerException from run().
                throw null;
            case 17:
                BackgroundJob backgroundJob = (BackgroundJob) payload;
                ContactsFragment contactsFragment = (ContactsFragment) backgroundJob.target;
                // Only while the fragment is still added: apply its typeface to the shared search
                // field, then attach a text watcher built with id 3.
                if (contactsFragment.isAdded()) {
                    ContactsFragment.searchInput.setTypeface(contactsFragment.typeface);
                    MultiTextWatcher multiTextWatcher = new MultiTextWatcher(3, contactsFragment);
                    ContactsFragment.searchInput.addTextChangedListener(multiTextWatcher);
                    return;
                }
                return;
            case 18:
                View appCompatView = (View) payload;
                appCompatView.refreshDrawableState();
                return;
            case 19:
                SearchView.SearchAutoComplete searchView$SearchAutoComplete = (SearchView.SearchAutoComplete) payload;
                // The keyboard is asked for only while the field still has the focus.
                if (searchView$SearchAutoComplete.hasFocus()) {
                    ((InputMethodManager) searchView$SearchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchView$SearchAutoComplete, 0);
                    return;
                }
                return;
            case 20:
                ((Toolbar) payload).showOverflowMenu();
                return;
            case 21:
                AllAppsFragment allAppsFragment = (AllAppsFragment) payload;
                // Unlike case 7, both the haptic feedback and the menu need an attached activity
                // here, and the feedback comes first.
                if (allAppsFragment.getActivity() != null) {
                    AllAppsFragment.dialogLayout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    PopupHolder.showMenu(allAppsFragment.getActivity(), AllAppsFragment.dialogLayout, AllAppsFragment.scrollPosition, AllAppsFragment.touchStartX, AllAppsFragment.touchStartY, AllAppsFragment.categoryName, AllAppsFragment.sortOrder, AllAppsFragment.searchQuery, false, false, false, null);
                    return;
                }
                return;
            case 22:
                Fragment host = ((MenuClickListener) payload).host;
                if (host.getParentFragment() != null) {
                    // This runs only for a nested host. The pager fragment is looked up by tag in
                    // the parent's fragment manager, and it scrolls smoothly to page 0 only if it
                    // is a HomePagerFragment with a pager. In every other case nothing happens.
                    Fragment fragment = host.getParentFragmentManager().findFragmentByTag("android:switcher:R.id.pager:1");
                    if (fragment instanceof HomePagerFragment) {
                        ViewPager2 viewPager = ((HomePagerFragment) fragment).pager;
                        if (viewPager != null) {
                            viewPager.setCurrentItem(0, true);
                        }
                    }
                }
                return;
            case 23:
                ((HomeFragment) payload).menuLayout.setVisibility(View.GONE);
                return;
            case 24:
                final View still = (View) payload;
                // A null payload does nothing; otherwise the view is shown and tagged.
                if (still != null) {
                    still.setVisibility(View.VISIBLE);
                    still.setTag("HOME_APPS_STILL_TAG");
                    return;
                }
                return;
            case 25:
                final NavClickListener settingsBtnClick = (NavClickListener) payload;
                final Fragment hostFragment = settingsBtnClick.fragment;
                final Context settingsContext = settingsBtnClick.fragment.context;
                // Case 25 opens settings from the fragment, then posts AnimationEndAction with id
                // 10 one second later on a handler bound to the current thread's looper.
                final Intent intent3 = new Intent(settingsContext, SettingsPage.class);
                hostFragment.startActivity(intent3);
                new Handler().postDelayed((Runnable) new AnimationEndAction(10), 1000L);
                return;
            case 26:
                final FragmentActivity fragmentActivity = (FragmentActivity) payload;
                Intent dialerIntent = new Intent(fragmentActivity, DialerActivity.class);
                fragmentActivity.startActivity(dialerIntent);
                return;
            case 27:
                // Case 27 animates the home screen back over 300 ms: top holder to no offset,
                // bottom holder down 3% of screenHeight, container scale 1, side icons and glow
                // fully opaque, centre badge at 0.8. The offset uses integer division before the
                // float cast: screenHeight 2000 gives 2000 × 3 / 100 = 60. The getClass() calls
                // only dereference the payload, so a null payload throws after the first animation
                // has been set up.
                HomeFragment2.topWidgetHolder.animate().translationY(0.0f).setDuration(300L);
                ((DeferredAction) payload).getClass();
                HomeFragment2.bottomWidgetHolder.animate().translationY((float) ((HomeFragment2.screenHeight * 3) / 100)).setDuration(300L);
                ((DeferredAction) payload).getClass();
                HomeFragment2.homeContainer.animate().scaleX(1.0f).setDuration(300L);
                ((DeferredAction) payload).getClass();
                HomeFragment2.homeContainer.animate().scaleY(1.0f).setDuration(300L);
                ((DeferredAction) payload).getClass();
                HomeFragment2.sideIconOne.animate().alpha(1.0f).setDuration(300L);
                ((DeferredAction) payload).getClass();
                HomeFragment2.sideIconTwo.animate().alpha(1.0f).setDuration(300L);
                ((DeferredAction) payload).getClass();
                HomeFragment2.sideIconThree.animate().alpha(1.0f).setDuration(300L);
                ((DeferredAction) payload).getClass();
                HomeFragment2.sideIconFour.animate().alpha(1.0f).setDuration(300L);
                ((DeferredAction) payload).getClass();
                HomeFragment2.centerBadge.animate().alpha(0.8f).setDuration(300L);
                ((DeferredAction) payload).getClass();
                HomeFragment2.glowIcon.animate().alpha(1.0f).setDuration(300L);
                AppUiHelper.rotateViews(0.0f);
                return;
            case 28:
                // Case 28 toggles the back flashlight. An open popup is closed instead, and in
                // that case the torch is not touched.
                AppUiHelper.rotateViews(0.0f);
                HomeFragment2 homeFragment2 = ((NavClickListener) payload).fragment;
                if (homeFragment2.cameraManager == null) {
                    Toast.makeText(homeFragment2.context, "No camera available", Toast.LENGTH_SHORT).show();
                    return;
                }
                PopupWindow popupWindow4 = PopupHolder.activePopup;
                if (popupWindow4 != null && popupWindow4.isShowing()) {
                    PopupHolder.activePopup.dismiss();
                    return;
                }
                CameraManager cameraManager = (CameraManager) homeFragment2.context.getSystemService("camera");
                try {
                    for (String id : cameraManager.getCameraIdList()) {
                        CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                        Boolean bool = (Boolean) cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        Integer num = (Integer) cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                        // LENS_FACING 1 is the back-facing lens; the first camera with a flash
                        // there is chosen, in the order getCameraIdList returns.
                        if (bool != null && bool.booleanValue() && num != null && num == 1) {
                            str = id;
                            break;
                        }
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    Toast.makeText(homeFragment2.context, "Camera access error", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (str == null) {
                    Toast.makeText(homeFragment2.context, homeFragment2.context.getString(R.string.not_available), Toast.LENGTH_LONG).show();
                    return;
                }

                // touchLocked holds the requested torch state; it is flipped before setTorchMode,
                // and the icon tint follows the new value.
                homeFragment2.touchLocked = !homeFragment2.touchLocked;
                try {
                    cameraManager.setTorchMode(str, homeFragment2.touchLocked);
                    ImageView imageView = HomeFragment2.musicIcon;
                    if (imageView != null) {
                        // With a custom theme, the icon keeps its own colours and all filters are
                        // removed, whatever the torch state.
                        if (ThemeManager.getInstance(homeFragment2.context).isCustomThemeActive()) {
                            HomeFragment2.musicIcon.clearColorFilter();
                            Drawable drawable = HomeFragment2.musicIcon.getDrawable();
                            if (drawable != null) {
                                drawable.clearColorFilter();
                                return;
                            }
                            return;
                        }
                        Drawable current = HomeFragment2.musicIcon.getDrawable();
                        if (current != null) {
                            // mutate() gives this drawable its own state, so the tint does not
                            // spread to other drawables loaded from the same resource. MULTIPLY
                            // uses the accent colour while the torch is on and the normal icon
                            // colour while it is off.
                            Drawable mutate = current.mutate();
                            HomeFragment2.musicIcon.setImageDrawable(mutate);
                            mutate.setColorFilter(homeFragment2.touchLocked ? AppUiHelper.getAccentColor(homeFragment2.context) : AppUiHelper.getIconColor(homeFragment2.context), android.graphics.PorterDuff.Mode.MULTIPLY);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (CameraAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                    Toast.makeText(homeFragment2.context, "Unable to toggle flashlight", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                // Default branch, the search refresh. All three result lists are cleared first, so
                // an empty or all-space query leaves them empty and stops.
                AppSearchFragment appSearchFragment = (AppSearchFragment) ((ScheduledRefreshTask) payload).host.target;
                int length = AppSearchFragment.searchBox.getText().toString().trim().length();
                appSearchFragment.contactResults.clear();
                appSearchFragment.installedApps.clear();
                appSearchFragment.pendingItems.clear();
                if (length <= 0) {
                    return;
                }
                String charSequence = AppSearchFragment.searchBox.getText().toString();
                if (appSearchFragment.appSearchEnabled) {
                    // Apps whose label starts with the query come first
                    for (AppInfo appInfo : (ArrayList<AppInfo>) appSearchFragment.allApps) {
                        // The recent section stays hidden while no app has matched. It is shown
                        // again after matching if at least one app matched.
                        if (appSearchFragment.installedApps.size() == 0) {
                            appSearchFragment.recentSection.setVisibility(View.GONE);
                        }
                        if (appInfo.label.toLowerCase().startsWith(charSequence.toLowerCase())) {
                            appSearchFragment.installedApps.add(appInfo);
                        }
                    }
                    // Few prefix matches: also take labels that contain the query
                    if (appSearchFragment.installedApps.size() < 4) {
                        for (AppInfo appInfo : (ArrayList<AppInfo>) appSearchFragment.allApps) {
                            if (appInfo.label.toLowerCase().contains(charSequence.toLowerCase()) && !appSearchFragment.installedApps.contains(appInfo)) {
                                appSearchFragment.installedApps.add(appInfo);
                            }
                        }
                    }
                    appSearchFragment.recentLimit = 3;
                    appSearchFragment.updateRecentApps();
                    if (appSearchFragment.installedApps.size() > 0) {
                        appSearchFragment.recentSection.setVisibility(View.VISIBLE);
                    }
                }

                // Suggestions run only for a non-blank query and an available context; otherwise
                // the suggestion section is hidden.
                if (appSearchFragment.appContext != null && !TextUtils.isEmpty(charSequence.trim())) {
                    Context context2 = appSearchFragment.appContext;
                    // Defaults to true when the setting has never been saved; turning it off hides
                    // and empties the suggestion list and notifies its adapter.
                    boolean z2 = MainActivity.getSharedPreferences(context2).getBoolean("auto_correct_suggestions_enabled", true);
                    if (!z2) {
                        appSearchFragment.searchResultsSection.setVisibility(View.GONE);
                        appSearchFragment.searchResults.clear();
                        appSearchFragment.searchResultsAdapter.notifyDataSetChanged();
                        return;
                    }
                    final AppSearchFragment appSearchFragment2 = appSearchFragment;
                    // The id is incremented before the task is built, so each task receives a
                    // value one higher than the previous one. AsyncTask.execute runs it on
                    // AsyncTask's serial background executor.
                    int reqCode = ++appSearchFragment2.requestId;
                    AsyncTask.execute(new SearchTask(reqCode, 4, appSearchFragment2, charSequence));
                } else {
                    appSearchFragment.searchResultsSection.setVisibility(View.GONE);
                }
        }
    }
}
