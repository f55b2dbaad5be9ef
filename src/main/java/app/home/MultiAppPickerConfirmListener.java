/*
 * Handles the two buttons of the multi-app picker: mode 0 closes the picker without saving. Any
 * other mode writes the selection into the "home_apps_list" preference. That path first collects
 * the keys of apps already on the home list, then empties the slots of apps that were deselected,
 * then puts each newly selected app into the first empty slot. It then saves the list, refreshes
 * the widget, shows a toast with the added and skipped counts, and closes the picker.
 */
package app.home;

import android.os.UserHandle;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class MultiAppPickerConfirmListener implements View.OnClickListener {
    public final int mode;
    public final MultiAppPickerActivity activity;

    public MultiAppPickerConfirmListener(MultiAppPickerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MultiAppPickerActivity activity = this.activity;
        switch (mode) {
            case 0:
                int noFlags = MultiAppPickerActivity.NO_FLAGS;
                activity.finish();
                return;
            default:
                AppPrefs prefs = new AppPrefs(activity.activity);
                // App entries have the form "TAG_APP//package//class//user", so splitting on "//"
                // gives the tag followed by the key parts.
                ArrayList storedList = prefs.getStringList("home_apps_list");
                HashSet<String> existingKeys = new HashSet();
                Iterator it = storedList.iterator();
                while (it.hasNext()) {
                    String item = (String) it.next();
                    // existingKeys is built before any slot is cleared, so an app that stays
                    // selected counts as present and is not added a second time.
                    if (item.startsWith("TAG_APP")) {
                        String[] parts = item.split("//");
                        // App entries with fewer than three parts are left out of the key set.
                        if (parts.length >= 3) {
                            existingKeys.add(MultiAppPickerActivity.buildKeyFromParts(parts));
                        }
                    }
                }
                // Clear home slots whose apps are no longer selected
                int i = 0;
                while (i < storedList.size()) {
                    String item2 = (String) storedList.get(i);
                    if (item2.startsWith("TAG_APP")) {
                        String[] parts2 = item2.split("//");
                        if (parts2.length >= 3 && !activity.selectedKeys.contains(MultiAppPickerActivity.buildKeyFromParts(parts2))) {
                            // Slots are emptied in place, so the list keeps its length and the
                            // other apps keep their positions.
                            storedList.set(i, "tag_empty@tag_empty");
                        }
                    }
                    i++;
                }
                int addedCount = 0;
                int skippedCount = 0;
                Iterator it2 = activity.selectedKeys.iterator();
                while (it2.hasNext()) {
                    String key = (String) it2.next();
                    boolean alreadyExists = false;
                    // Keys already on the home list are neither added nor counted as skipped.
                    if (!existingKeys.contains(key)) {
                        int emptyIndex = -1;
                        int i2 = 0;
                        // The scan restarts at index 0 for each key; a slot filled in an earlier
                        // pass no longer holds the marker, so the next app lands in the next empty
                        // slot.
                        while (true) {
                            if (i2 >= storedList.size()) {
                                break;
                            } else if (((String) storedList.get(i2)).equalsIgnoreCase("tag_empty@tag_empty")) {
                                emptyIndex = i2;
                                break;
                            } else {
                                i2++;
                            }
                        }
                        AppInfo foundApp = null;
                        ArrayList arrayList = activity.apps;
                        if (arrayList != null) {
                            Iterator it3 = arrayList.iterator();
                            while (true) {
                                if (!it3.hasNext()) {
                                    break;
                                }
                                AppInfo appInfo = (AppInfo) it3.next();
                                UserHandle uh = appInfo.user;
                                // Same user fallback as the adapter's key building, so keys from
                                // selectedKeys match here.
                                String u = uh != null ? uh.toString() : android.os.Process.myUserHandle().toString();
                                if (MultiAppPickerActivity.buildKey(appInfo.packageName, appInfo.className, u).equals(key)) {
                                    foundApp = appInfo;
                                    break;
                                }
                            }
                        }
                        // An app is placed only if there is both an empty slot and a matching
                        // AppInfo; otherwise it is counted as skipped. Example: three new
                        // selections and two empty slots give the toast "2 apps added, 1 skipped
                        // (No space)".
                        if (!(emptyIndex == -1 || foundApp == null)) {
                            // The user part is written as the string form of the app's UserHandle.
                            storedList.set(emptyIndex, "TAG_APP//" + foundApp.packageName + "//" + foundApp.className + "//" + foundApp.user);
                            addedCount++;
                            alreadyExists = true;
                        }
                        if (!alreadyExists) {
                            skippedCount++;
                        }
                    }
                }
                // The list is saved before the widget refresh and before the picker closes.
                prefs.putStringList("home_apps_list", storedList);
                WidgetRefresher.refresh(activity.activity);
                if (skippedCount > 0) {
                    Toast.makeText(activity.activity, addedCount + " apps added, " + skippedCount + " skipped (No space)", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.activity, "Home updated", Toast.LENGTH_SHORT).show();
                }
                activity.finish();
                return;
        }
    }
}
