/*
 * Click handler that saves a custom icon choice and returns to MainActivity. Mode 0 serves an
 * EditIconActivity and takes the label, package and index of the IconEntry at the given position.
 * Other modes serve ShowAllIcons, take the index from the adapter's extra list and combine it with
 * EditIconActivity.compareString and ShowAllIcons.packageName. Both modes check the activity's
 * busy flag, reload the icon pack and drop stored entries matching one string. They then append a
 * new "a//b//index" string under CUSTOM_ICONS_KEY, refresh the widget, finish and start
 * MainActivity. Only mode 0 first requires AppUiHelper.isAlwaysEnabled.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import zennotec.launcher.orbitui.ui.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;

import zennotec.launcher.orbitui.ui.customs.PrefsHelper;
import zennotec.launcher.orbitui.ui.IconAdapter;
import app.tasks.AnimationEndAction;

public final class RemoveIconClickListener implements View.OnClickListener {

    public final int mode;
    public final IconAdapter target;
    public final int position;

    public RemoveIconClickListener(IconAdapter target, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Both branches take target as the IconAdapter and cast its host to a fixed activity type,
        // so the mode must match the activity that created the adapter or the cast throws.
        switch (mode) {
            case 0: {
        IconAdapter adapter = target;
        if (!zennotec.launcher.orbitui.ui.AppUiHelper.isAlwaysEnabled(((EditIconActivity) adapter.host))) {
            // Show the prime dialog instead of saving the icon
            if (!((EditIconActivity) adapter.host).isFinishing()) {
                zennotec.launcher.orbitui.ui.AppUiHelper.showPrimeDialog(((EditIconActivity) adapter.host));
            }
            return;
        }

        final EditIconActivity activity = (EditIconActivity) adapter.host;

        // Rate-limit: drop click while activity is busy
        if (!activity.ready) return;
        // The flag is cleared before any work, so a second tap returns at the check above.
        activity.ready = false;

        zennotec.launcher.orbitui.ui.AppUiHelper.bypassIconCache = true;
        // The no-argument Handler binds to the calling thread's Looper, so AnimationEndAction(4)
        // runs on this thread 2500 ms later.
        new Handler().postDelayed(new AnimationEndAction(4), 2500L);
        activity.containerLayout.setVisibility(View.VISIBLE);
        IconPackManager.reset();
        // The icon pack is reset and reloaded before the custom list is read, so the name comes
        // from adapter.items, which must be the EditIconActivity.
        IconPackManager.loadIconPack(activity, zennotec.launcher.orbitui.ui.AppUiHelper.getIconPackName(((EditIconActivity) adapter.items)));
        ArrayList<String> arrayList = zennotec.launcher.orbitui.ui.AppUiHelper.getCustomIconsList(activity);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        int i = this.position;
        String oldLabel = ((IconEntry) activity.iconEntries.get(i)).label;
        String pkg = ((IconEntry) activity.iconEntries.get(i)).packageName;
        // iconIndex is an Integer unboxed to int here, so a null index throws
        // NullPointerException.
        int iconIndex = ((IconEntry) activity.iconEntries.get(i)).iconIndex;
        // Example: package com.example.app, label Mail and index 7 give
        // "com.example.app//Mail//7".
        String entry = pkg + "//" + oldLabel + "//" + iconIndex;
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            // This is a substring match, so any stored entry whose text contains pkg is dropped,
            // including one for a longer package name that contains it.
            if (arrayList.get(i2).contains(pkg)) {
                arrayList.remove(i2);
            }
        }
        String key = zennotec.launcher.orbitui.ui.AppUiHelper.CUSTOM_ICONS_KEY;
        JSONArray jSONArray = new JSONArray(arrayList);
        // The pruned list replaces the key's value as a JSON array before PrefsHelper reads the
        // same key back, appends the new entry and writes it again.
        edit.remove(key);
        edit.putString(key, jSONArray.toString());
        edit.apply();
        PrefsHelper prefsHelper = new PrefsHelper(activity);
        ArrayList<String> arrayList2 = new ArrayList<>();
        arrayList2.addAll(prefsHelper.getStringList(zennotec.launcher.orbitui.ui.AppUiHelper.CUSTOM_ICONS_KEY));
        arrayList2.add(entry);
        prefsHelper.putStringList(zennotec.launcher.orbitui.ui.AppUiHelper.CUSTOM_ICONS_KEY, arrayList2);
        // Both refresh calls and the Intent take their context from adapter.items cast to the
        // activity type.
        WidgetRefresher.refreshWidget(((EditIconActivity) adapter.items));
        WidgetRefresher.refreshWidgetLayout(((EditIconActivity) adapter.items));
        activity.finish();
        Intent intent = new Intent(((EditIconActivity) adapter.items), MainActivity.class);
        activity.startActivity(intent);
                return;
            }
            default: {
        IconAdapter adapter = target;
        final ShowAllIcons activity = (ShowAllIcons) adapter.host;

        // Rate-limit: drop click while activity is busy
        if (!activity.enabled) return;
        activity.enabled = false;

        zennotec.launcher.orbitui.ui.AppUiHelper.bypassIconCache = true;
        new Handler().postDelayed(new AnimationEndAction(8), 2500L);
        ShowAllIcons activity2 = (ShowAllIcons) adapter.host;
        activity2.progressBar.setVisibility(View.VISIBLE);
        int i = this.position;
        // Here the index comes from adapter.extra, which must be an ArrayList of IconEntry that
        // position points into.
        int iconIndex = ((IconEntry) ((ArrayList<?>) adapter.extra).get(i)).iconIndex;
        String str = ShowAllIcons.packageName;
        // The fields are in a different order from mode 0: compareString X, packageName Y and
        // index 7 give "X//Y//7".
        String entry = EditIconActivity.compareString + "//" + str + "//" + iconIndex;
        ArrayList<String> arrayList = zennotec.launcher.orbitui.ui.AppUiHelper.getCustomIconsList(activity2);
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            // Stored entries are matched on compareString, not on the pack name, before the new
            // entry is appended.
            if (arrayList.get(i2).contains(EditIconActivity.compareString)) {
                arrayList.remove(i2);
            }
        }
        // Unlike mode 0, the icon pack is reloaded only after the custom list has been read and
        // pruned.
        IconPackManager.reset();
        IconPackManager.loadIconPack(activity2, zennotec.launcher.orbitui.ui.AppUiHelper.getIconPackName(((ShowAllIcons) adapter.items)));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity2);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        String key = zennotec.launcher.orbitui.ui.AppUiHelper.CUSTOM_ICONS_KEY;
        JSONArray jSONArray = new JSONArray(arrayList);
        edit.remove(key);
        edit.putString(key, jSONArray.toString());
        edit.apply();
        PrefsHelper prefsHelper = new PrefsHelper(activity2);
        ArrayList<String> arrayList2 = new ArrayList<>();
        arrayList2.addAll(prefsHelper.getStringList(zennotec.launcher.orbitui.ui.AppUiHelper.CUSTOM_ICONS_KEY));
        arrayList2.add(entry);
        prefsHelper.putStringList(zennotec.launcher.orbitui.ui.AppUiHelper.CUSTOM_ICONS_KEY, arrayList2);
        WidgetRefresher.refreshWidget(((ShowAllIcons) adapter.items));
        WidgetRefresher.refreshWidgetLayout(((ShowAllIcons) adapter.items));
        activity2.finish();
        Intent intent2 = new Intent(((ShowAllIcons) adapter.items), MainActivity.class);
        activity2.startActivity(intent2);
                return;
            }
        }
    }
}
