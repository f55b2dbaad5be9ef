/*
 * Adds apps to a folder, or toggles one app in a folder list, depending on which constructor built
 * the listener. The first constructor (mode 0) serves a row of AppSourceAdapter. It loads a named
 * list of packages, matches them against AllAppsFragment.appItems, appends the new ones to the
 * folder list, saves it through the host fragment and reopens the folder dialog. The second
 * constructor (mode 1) serves AppSectionAdapter2: it removes the app's entry from the adapter's
 * entries if present, otherwise adds one, then refreshes that row. Both modes cap a folder at 20
 * entries.
 */
package app.home;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import prefs.AppPrefs;
import zennotec.launcher.orbitui.ui.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import androidx.recyclerview.widget.RecyclerView;

public final class AppPickClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter owner;
    public final int mode;
    /**
     * The fields mean different things per mode: in mode 0, extra and secondary are the two
     * dialogs and list is the folder's entries; in mode 1 they are the package name, the user and
     * an AppInfo.
     */
    public final Object extra;
    public final Object secondary;
    public final Object list;
    public final int position;
    public final String label;

    public AppPickClickListener(AppSourceAdapter adapter, Dialog dialog, int position, ArrayList list, Dialog dialog2, String label) {
        this.mode = 0;
        this.owner = adapter;
        this.extra = dialog;
        this.position = position;
        this.list = list;
        this.secondary = dialog2;
        this.label = label;
    }

    public AppPickClickListener(AppSectionAdapter2 pickerAdapter, String label, String extra, String secondary, AppInfo list, int position) {
        this.mode = 1;
        this.owner = pickerAdapter;
        this.label = label;
        this.extra = extra;
        this.secondary = secondary;
        this.list = list;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final AppSourceAdapter adapter = (AppSourceAdapter) this.owner;
                ((Dialog) this.extra).dismiss();
                AppPrefs helper = new AppPrefs(adapter.host.context);
                final String label = this.label;
                ArrayList text = helper.getList(label);
                // Nothing saved under this label: fall back to the bundled asset list
                if (text.isEmpty()) {
                    // The asset name is the lowercased label plus .txt, so a label "Social" reads
                    // social.txt, and its content is one comma-separated list. An IOException,
                    // such as a missing asset, yields an empty string and so leads to the "No
                    // apps" toast.
                    String assetName = label.toLowerCase() + ".txt";
                    String d;
                    try {
                        InputStream is = adapter.host.context.getAssets().open(assetName);
                        byte[] buffer = new byte[is.available()];
                        is.read(buffer);
                        is.close();
                        d = new String(buffer);
                    } catch (IOException e) {
                        d = "";
                    }

                    if (!d.isEmpty()) Collections.addAll(text, d.split(","));
                }
                if (text.isEmpty()) {
                    Toast.makeText(adapter.host.context, "No apps in " + label, Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList availableApps = new ArrayList();
                    Iterator it = text.iterator();
                    while (it.hasNext()) {
                        String t = (String) it.next();
                        // An entry written as "a//b" is reduced to its second segment b; any other
                        // entry is used whole as the package name.
                        String pkg = t.contains("//") ? t.split("//")[1] : t;
                        // Matching ignores case and does not stop at the first hit, so a package
                        // found in several AppInfo items, for example with different user values,
                        // yields one entry for each.
                        Iterator it2 = AllAppsFragment.appItems.iterator();
                        while (it2.hasNext()) {
                            AppInfo info = (AppInfo) it2.next();
                            if (info.packageName.equalsIgnoreCase(pkg)) {
                                availableApps.add("APP_PACK//" + info.packageName + "//" + info.className + "//" + info.label + "//" + info.user);
                            }
                        }
                    }
                    final ArrayList homeList = (ArrayList) this.list;
                    boolean addedAny = false;
                    Iterator it3 = availableApps.iterator();
                    // Adding stops once the folder holds 20 entries: a folder of 18 with five new
                    // candidates gains at most two.
                    while (it3.hasNext() && homeList.size() < 20) {
                        String item = (String) it3.next();
                        String pkg = item.split("//")[1];
                        String user = item.split("//").length > 4 ? item.split("//")[4] : "";
                        // Skip apps already in the folder (same package, and same user when both are known)
                        boolean duplicate = false;
                        Iterator it4 = homeList.iterator();
                        while (it4.hasNext()) {
                            String existing = (String) it4.next();
                            // Existing entries come in two layouts:
                            // APP_PACK//pkg//class//label//user with five or more parts, or
                            // pkg//x//user with the user third. An empty user on either side
                            // counts as a match, so then the package alone decides.
                            String[] parts = existing.split("//");
                            String existingPkg = "";
                            String existingUser = "";
                            if (parts.length > 0) {
                                if (parts[0].equals("APP_PACK") && parts.length > 4) {
                                    existingPkg = parts[1];
                                    existingUser = parts[4];
                                } else if (parts.length >= 2) {
                                    existingPkg = parts[0];
                                    existingUser = parts.length > 2 ? parts[2] : "";
                                }
                            }
                            if (existingPkg.equalsIgnoreCase(pkg) && (existingUser.isEmpty() || user.isEmpty() || existingUser.equals(user))) {
                                duplicate = true;
                                break;
                            }
                        }
                        if (!duplicate) {
                            homeList.add(item);
                            addedAny = true;
                        }
                    }
                    if (addedAny) {
                        // The folder is saved only when something was added, so an unchanged
                        // folder is not rewritten.
                        final int folderPos = this.position;
                        adapter.host.saveFolderApps(folderPos, homeList);
                        ((Dialog) this.secondary).dismiss();
                        ArrayList updated = helper.getList("home_apps_list");
                        String folderItem = (String) updated.get(folderPos);
                        // The folder's own entry is reread from home_apps_list at the folder
                        // position. Splitting with limit 3 keeps everything after the second
                        // separator together, so "X//Work//a//b" passes the name Work and the rest
                        // "a//b" to showFolderDialog.
                        String[] parts = folderItem.split("//", 3);
                        if (parts.length >= 2) {
                            adapter.host.showFolderDialog(parts[1], folderPos, parts.length > 2 ? parts[2] : "");
                        }
                        Toast.makeText(adapter.host.context, label + " apps added", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(adapter.host.context, "No new apps to add from " + label, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            default: {
                final AppSectionAdapter2 pickerAdapter = (AppSectionAdapter2) this.owner;
                final ArrayList folderList = pickerAdapter.entries;
                final String folderLabel = this.label;
                final String packageName = (String) this.extra;
                final String user = (String) this.secondary;
                // findItemIndex returns -1 when no entry matches the folder label, package and
                // user, which turns the click into an add.
                final int position = AppSectionAdapter2.findItemIndex(folderList, folderLabel, packageName, user);
                if (position != -1) {
                    folderList.remove(position);
                } else {
                    // The 20-entry cap applies only to adding, so removal still works on a full
                    // folder; the early return also skips the row refresh.
                    if (folderList.size() >= 20) {
                        Toast.makeText(pickerAdapter.context, "Folder limit reached (20 apps)", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // New entries put the folder label second and the package third, followed by
                    // the AppInfo label and the user.
                    folderList.add("APP_PACK//" + folderLabel + "//" + packageName + "//" + ((AppInfo) this.list).label + "//" + user);
                }
                pickerAdapter.notifyItemChanged(this.position);
                break;
            }
        }
    }
}
