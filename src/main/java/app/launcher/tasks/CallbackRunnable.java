/*
 * Wraps one of several deferred UI and preference actions in a Runnable, so it can be posted and
 * run later. The kind given at construction picks the branch in run. Each branch casts target to
 * the type it expects and reads value in its own way: as a sheet state, a progress, a voice
 * status, a list index or a colour. Kind 4 parses saved category lines into CategoryData lists and
 * posts them on as an ActionRunnable. Kinds 5 and 6 edit stored lists in AppPrefs, then trigger a
 * reload or refresh.
 */
package app.launcher.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.category.view.CategoryAdapter2;
import app.category.view.CategoryData;
import app.category.view.CategoryFragment;
import app.category.view.ShortcutInfo2;
import app.home.AllAppsFragment;
import app.home.HomeFragment;
import prefs.AppPrefs;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.sidesheet.SideSheetBehavior;

import actions.ActionRunnable;
import accent.AccentColorLoader;
import util.UrlBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class CallbackRunnable implements Runnable {
    /**
     * Selects the branch of run: 0 to 6 have their own cases, and any other number falls through
     * to the accent-colour branch.
     */
    public final int kind;
    /**
     * Receiver of the action; run casts it without checking, so a target of the wrong type for
     * kind throws ClassCastException.
     */
    public final Object target;
    /**
     * Integer argument whose meaning depends on kind, for example a list index for kinds 5 and 6.
     */
    public final int value;

    /**
     * Arguments arrive as value, kind, target, which is not the field order; swapping value and
     * kind still compiles because both are int.
     */
    public CallbackRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int value = this.value;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                // As kind 1, for a bottom sheet: value is the state the sheet settles to.
                ((com.google.android.material.bottomsheet.BottomSheetBehavior) target).setState(value);
                return;
            case 1:
                // Here value is the state the sheet settles to. Without a sheet view the state is
                // only recorded.
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                sideSheetBehavior.setState(value);
                return;
            // value is passed to the preview activity as its download progress.
            case 2:
                ((PremiumThemePreviewActivity) target).updateDownloadProgress(value);
                return;
            case 3:
                int i = VoiceAssistant.INITIAL_STATE;
                VoiceAssistant voiceAssistant = (VoiceAssistant) target;
                // The status comes from UrlBuilder.ordinal(value): 0 stops the wave and resets it
                // to full opacity, 1 shows the listening text and plays the wave at 0.8 alpha, 2
                // shows the ready text and stops the wave, and any other result does nothing.
                switch (UrlBuilder.ordinal(value)) {
                    case 0:
                        voiceAssistant.waveAnimation.setAlpha(1.0f);
                        voiceAssistant.waveAnimation.cancelAnimation();
                        voiceAssistant.waveAnimation.setProgress(0.0f);
                        return;
                    case 1:
                        voiceAssistant.responseText.setText(voiceAssistant.getString(R.string.status_listening));
                        voiceAssistant.waveAnimation.setAlpha(0.8f);
                        LottieAnimationView lottieAnimationView = voiceAssistant.waveAnimation;
                        lottieAnimationView.playAnimation();
                        View view2 = voiceAssistant.introView;
                        if (view2 != null) {
                            // The intro view is hidden and takes no space.
                            view2.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    case 2:
                        voiceAssistant.responseText.setText(voiceAssistant.getString(R.string.status_ready));
                        voiceAssistant.waveAnimation.cancelAnimation();
                        voiceAssistant.waveAnimation.setProgress(0.0f);
                        View view3 = voiceAssistant.introView;
                        if (view3 != null) {
                            view3.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 4:
                // Builds the category list from the saved "CAT_NAME" / "APP_PACK" lines and hands it to the fragment.
                CategoryFragment categoryFragment = (CategoryFragment) target;
                // Without a context nothing is parsed or posted, so the fragment receives no list.
                if (categoryFragment.context != null) {
                    List categories = new ArrayList();
                    ArrayList savedLines = categoryFragment.prefs.getList("MAIN_CAT_LIST");
                    ArrayList lines = !savedLines.isEmpty() ? savedLines : new ArrayList();
                    // When nothing is saved, the fresh list is passed to three loads from bundled
                    // text files, one per default category, and a copy is saved under
                    // MAIN_CAT_LIST; if any step throws, the save is skipped and parsing goes on
                    // with whatever the list holds.
                    if (savedLines.isEmpty()) {
                        try {
                            Context context = categoryFragment.context;
                            if (context != null) {
                                categoryFragment.loadCategoryApps(context.getString(R.string.cat_social), "social.txt", lines);
                                categoryFragment.loadCategoryApps(categoryFragment.context.getString(R.string.cat_music), "music.txt", lines);
                                categoryFragment.loadCategoryApps(categoryFragment.context.getString(R.string.cat_shopping), "shopping.txt", lines);
                                categoryFragment.prefs.putList("MAIN_CAT_LIST", new ArrayList(lines));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Keyed by category name in first-seen order, so categories come out in the
                    // order of their first CAT_NAME line, and a repeated name adds to the earlier
                    // entry instead of making a second one.
                    LinkedHashMap categoryMap = new LinkedHashMap();
                    Iterator it = lines.iterator();
                    // Name from the most recent CAT_NAME line; APP_PACK lines that come before any
                    // header are dropped.
                    String currentCategory = null;
                    nextLine:
                    while (it.hasNext()) {
                        String line = (String) it.next();
                        // Lines without "//" are ignored whatever their prefix.
                        if (line != null && line.contains("//")) {
                            if (line.startsWith("CAT_NAME")) {
                                // Only the first "//" splits, so "CAT_NAME//Games//Old" gives the
                                // name "Games//Old"; a blank name leaves currentCategory
                                // unchanged.
                                String[] parts = line.split("//", 2);
                                String name = parts.length > 1 ? parts[1].trim() : "";
                                if (!name.isEmpty()) {
                                    if (!categoryMap.containsKey(name)) {
                                        CategoryData categoryData = new CategoryData();
                                        categoryData.items = new ArrayList();
                                        categoryData.name = name;
                                        // key keeps the whole first header line, not just the
                                        // name.
                                        categoryData.key = line;
                                        categoryMap.put(name, categoryData);
                                    }
                                    currentCategory = name;
                                }
                            } else if (line.startsWith("APP_PACK") && currentCategory != null) {
                                CategoryData category = (CategoryData) categoryMap.get(currentCategory);
                                if (category != null && line.length() >= 10) {
                                    // substring(10) drops "APP_PACK" and the two characters after
                                    // it, and the rest splits on "##":
                                    // "APP_PACK//com.a##com.a.Main##Mail##10" gives package,
                                    // activity, label "Mail" and user key "10". A line with fewer
                                    // than two fields is dropped.
                                    String[] fields = line.substring(10).split("##");
                                    if (fields.length >= 2) {
                                        String pkg = fields[0];
                                        String act = fields[1];
                                        // Uninstalled or hidden packages are skipped; the hidden
                                        // list is fetched again for every APP_PACK line.
                                        if (!AppUiHelper.isAppInstalled(categoryFragment.context, pkg) || AppUiHelper.getHiddenAppsList(categoryFragment.context).contains(pkg)) {
                                            continue;
                                        } else {
                                            // An app already listed in this category is skipped.
                                            Iterator it2 = category.items.iterator();
                                            while (it2.hasNext()) {
                                                if (((ShortcutInfo2) it2.next()).packageName.equals(pkg)) {
                                                    continue nextLine;
                                                }
                                            }
                                            String appName;
                                            // The first label comes from the first appItems entry
                                            // with this package, otherwise from the PackageManager
                                            // label, otherwise it is the package name itself.
                                            lookup:
                                            {
                                                List list = AllAppsFragment.appItems;
                                                if (list != null) {
                                                    try {
                                                        Iterator it3 = list.iterator();
                                                        while (it3.hasNext()) {
                                                            AppInfo appInfo = (AppInfo) it3.next();
                                                            if (appInfo != null && appInfo.packageName != null && appInfo.packageName.equals(pkg)) {
                                                                appName = appInfo.label;
                                                                // Leaving the block here skips the PackageManager
                                                                // lookup.
                                                                break lookup;
                                                            }
                                                        }
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                                Context context2 = categoryFragment.context;
                                                PackageManager packageManager = context2.getPackageManager();
                                                ApplicationInfo applicationInfo = null;
                                                try {
                                                    applicationInfo = packageManager.getApplicationInfo(pkg, 0);
                                                } catch (PackageManager.NameNotFoundException ignored2) {
                                                }
                                                appName = applicationInfo != null ? String.valueOf(packageManager.getApplicationLabel(applicationInfo)) : pkg;
                                            }
                                            // With four fields the fourth is the user key. With
                                            // three, the third is a user key only if it starts
                                            // with "UserHandle" or is a signed integer:
                                            // "pkg##act##-1" gives key "-1", while
                                            // "pkg##act##Mail" gives no key.
                                            String userKey = null;
                                            if (fields.length >= 4) {
                                                userKey = fields[3];
                                            } else if (fields.length >= 3) {
                                                String third = fields[2];
                                                if (third != null && (third.startsWith("UserHandle") || third.matches("-?\\d+"))) {
                                                    userKey = fields[2];
                                                }
                                            }
                                            // The stored label replaces the looked-up one by the
                                            // same rule: the third field when there are four, or
                                            // when there are three and it is not a user key.
                                            if (fields.length >= 4) {
                                                appName = fields[2];
                                            } else if (fields.length >= 3) {
                                                String third = fields[2];
                                                if (third == null || !third.startsWith("UserHandle") && !third.matches("-?\\d+")) {
                                                    appName = fields[2];
                                                }
                                            }
                                            // Prefer the label of the installed app matching the stored user.
                                            if (AllAppsFragment.appItems != null) {
                                                try {
                                                    // Iterates a copy of the shared list; any exception
                                                    // leaves the label chosen above.
                                                    List appsCopy = new ArrayList(AllAppsFragment.appItems);
                                                    Iterator it4 = appsCopy.iterator();
                                                    while (true) {
                                                        if (!it4.hasNext()) {
                                                            break;
                                                        }
                                                        AppInfo appInfo2 = (AppInfo) it4.next();
                                                        // A null or empty key matches any user; "0" matches
                                                        // the entry whose user handle string equals this
                                                        // process's handle; any other key must equal the
                                                        // entry's user handle string exactly.
                                                        if (appInfo2.packageName.equals(pkg) && (userKey == null || userKey.isEmpty() || ("0".equals(userKey) ? (appInfo2.user != null && android.os.Process.myUserHandle().toString().equals(appInfo2.user.toString())) : (appInfo2.user != null && userKey.equals(appInfo2.user.toString()))))) {
                                                            appName = appInfo2.label;
                                                            break;
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }
                                            // Each surviving line becomes one shortcut holding the
                                            // raw user key, which may be null.
                                            ShortcutInfo2 shortcutInfo2 = new ShortcutInfo2();
                                            shortcutInfo2.packageName = pkg;
                                            shortcutInfo2.activityName = act;
                                            shortcutInfo2.label = appName;
                                            shortcutInfo2.userKey = userKey;
                                            category.items.add(shortcutInfo2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Categories left with no apps are still included.
                    categories.addAll(categoryMap.values());
                    Handler handler = categoryFragment.handler;
                    if (handler != null) {
                        // The finished list and value go to an ActionRunnable of kind 2 on the
                        // fragment's handler; with no handler the list is discarded.
                        handler.post(new ActionRunnable(value, 2, categoryFragment, categories));
                        return;
                    }
                    return;
                }
                return;
            case 5:
                CategoryAdapter2 categoryAdapter2 = (CategoryAdapter2) target;
                // value is the index of a line in MAIN_CAT_LIST; a negative or out-of-range index
                // changes nothing and sends no broadcast.
                if (value < 0) {
                    return;
                }
                AppPrefs appPrefs = new AppPrefs(categoryAdapter2.activity);
                ArrayList categoryLines = appPrefs.getList("MAIN_CAT_LIST");
                if (value < categoryLines.size()) {
                    // Only the one line at that index is removed. If it is a CAT_NAME header,
                    // parsing in kind 4 attaches the APP_PACK lines that followed it to the
                    // previous category, or drops them when no header precedes.
                    categoryLines.remove(value);
                    appPrefs.saveCategories(categoryLines);
                    LocalBroadcastManager.getInstance(categoryAdapter2.activity).sendBroadcast(new Intent("reload_cat"));
                    return;
                }
                return;
            case 6:
                HomeFragment homeFragment = (HomeFragment) target;
                AppPrefs appPrefs2 = new AppPrefs(homeFragment.context);
                ArrayList homeApps = appPrefs2.getList("home_apps_list");
                // value must be a valid index into home_apps_list, or ArrayList.set throws
                // IndexOutOfBoundsException; the slot is overwritten with the empty marker, not
                // removed, so later entries keep their positions.
                homeApps.set(value, "tag_empty@tag_empty");
                appPrefs2.putList("home_apps_list", homeApps);
                // Runs only after the updated list has been saved.
                homeFragment.refreshHomeScreen();
                return;
            default:
                // Reached for every kind other than 0 to 6.
                AccentColorLoader listSelection = (AccentColorLoader) target;
                // Here value is the accent colour read from the file; the live wallpapers read it
                // on every frame, so nobody else is told.
                listSelection.accentColor = value;
                return;
        }
    }
}
