/*
 * Handles clicks in the home screen's folder dialogs, and mode picks the branch. Mode 0 closes the
 * current dialog and builds a full-screen app picker in code, with a header, a search field, a
 * list fed by AppSectionAdapter2, an alphabet side bar and a Save button. Mode 1 closes the
 * current dialog and opens a centred category list backed by AppSourceAdapter. Any other mode
 * saves: it writes the list into entry index of home_apps_list, closes both dialogs and reopens
 * the folder dialog. The picker's Save button is built with the second constructor, so the folder
 * index and parent dialog carry through from picking to saving.
 */
package app.home;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.SideHandleView;
import app.orbit.callbacks.MultiTextWatcher;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class FolderDialogClickListener implements View.OnClickListener {
    /**
     * 0 opens the app picker, 1 opens the category picker, and any other value runs the save
     * branch.
     */
    public final int mode;
    public final HomeFragment host;
    public final Dialog dialog;
    /**
     * Position of the folder's entry in home_apps_list. The save branch rewrites that entry and
     * reopens the folder from it.
     */
    public final int index;
    /**
     * The folder's app entries as strings. The save branch joins them into the stored folder
     * entry.
     */
    public final ArrayList list;
    /**
     * Passed unchanged to the next picker step and dismissed together with dialog after a save.
     */
    public final Dialog parentDialog;

    public FolderDialogClickListener(HomeFragment homeFragment, Dialog dialog, int index, ArrayList list, Dialog parentDialog, int mode) {
        this.mode = mode;
        this.host = homeFragment;
        this.dialog = dialog;
        this.index = index;
        this.list = list;
        this.parentDialog = parentDialog;
    }

    /**
     * The argument order differs from the first constructor (list before index, and no mode). This
     * constructor always makes a save listener.
     */
    public FolderDialogClickListener(HomeFragment homeFragment, ArrayList list, int index, Dialog dialog, Dialog parentDialog) {
        this.mode = 2;
        this.host = homeFragment;
        this.list = list;
        this.index = index;
        this.dialog = dialog;
        this.parentDialog = parentDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        final ArrayList list = this.list;
        final Dialog dialog = this.dialog;
        final Dialog dialog2 = this.parentDialog;
        final int i = this.index;
        switch (this.mode) {
            case 0:
                HomeFragment homeFragment = this.host;
                homeFragment.getClass();
                // The calling dialog is closed before the picker is built, so the two are not on
                // screen together.
                dialog.dismiss();
                final Dialog dialog3 = new Dialog(homeFragment.context, android.R.style.Theme_Translucent_NoTitleBar);
                dialog3.setContentView(R.layout.dialog_app_select_full);
                // If the dialog has no window, the window styling is skipped but the dialog is
                // still built.
                if (dialog3.getWindow() != null) {
                    dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // -1 is MATCH_PARENT in both directions, so the picker covers the whole
                    // screen.
                    dialog3.getWindow().setLayout(-1, -1);
                    dialog3.getWindow().getDecorView().setSystemUiVisibility(1280);
                    dialog3.getWindow().addFlags(Integer.MIN_VALUE);
                    dialog3.getWindow().setStatusBarColor(0);
                }
                ViewGroup mainLayout = (ViewGroup) dialog3.findViewById(R.id.main_layout);
                mainLayout.setBackground(AppUiHelper.createRoundedBackground(homeFragment.context, 0, false));
                // The spacing unit is a twentieth of the screen width. For example, 1080 px gives
                // 54 px, and i3 below is half of it, 27 px.
                int i2 = homeFragment.screenWidth / 20;
                int identifier = homeFragment.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // The status bar height is read from the platform dimension resource, or is 0 if
                // that resource is not found.
                int dimensionPixelSize = identifier > 0 ? homeFragment.context.getResources().getDimensionPixelSize(identifier) : 0;
                // The top padding adds the status bar height so the header starts below it. For
                // example, with a 63 px bar and a 54 px unit the top padding is 117 px.
                mainLayout.setPadding(i2, dimensionPixelSize + i2, i2, i2);
                LinearLayout linearLayout = new LinearLayout(homeFragment.context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(0, 0, 0, 0);
                linearLayout.setId(View.generateViewId());
                TextView textView = new TextView(homeFragment.context);
                textView.setText(R.string.folder_apps_title);
                // -1 is the colour int for opaque white; style 1 below is bold.
                textView.setTextColor(-1);
                textView.setTextSize(22.0f);
                textView.setTypeface(AppUiHelper.getTypeface(homeFragment.context), 1);
                int i3 = i2 / 2;
                textView.setPadding(0, 0, 0, i3);
                linearLayout.addView(textView);
                EditText editText = new EditText(homeFragment.context);
                editText.setHint(homeFragment.getString(R.string.search_hint));
                editText.setHintTextColor(Color.parseColor("#80FFFFFF"));
                editText.setTextColor(-1);
                editText.setTypeface(AppUiHelper.getTypeface(homeFragment.context));
                editText.setBackgroundResource(R.drawable.search_ui_background);
                // If anything fails while the search icon loads, the field falls back to the
                // padding it would have without the icon.
                try {
                    Drawable drawable = homeFragment.context.getResources().getDrawable(R.drawable.ic_search_small, null);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        editText.setCompoundDrawables(drawable, null, null, null);
                        editText.setCompoundDrawablePadding(12);
                        // The left padding leaves room for the icon plus its 12 px gap. For
                        // example, a 48 px icon with a 54 px unit gives 114 px.
                        editText.setPadding(drawable.getIntrinsicWidth() + 12 + i2, i2 / 2, i2, i2 / 2);
                    } else {
                        editText.setPadding(i2, i2 / 2, i2, i2 / 2);
                    }
                } catch (Exception unused) {
                    editText.setPadding(i2, i3, i2, i3);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, 0, 0, i3);
                editText.setLayoutParams(layoutParams);
                linearLayout.addView(editText);
                // Width 0 with start and end tied to the parent (id 0) lets ConstraintLayout
                // stretch the header across the full width. The header is pinned to the top.
                ConstraintLayout.LayoutParams headerParams = new ConstraintLayout.LayoutParams(0, -2);
                headerParams.topToTop = 0;
                headerParams.startToStart = 0;
                headerParams.endToEnd = 0;
                linearLayout.setLayoutParams(headerParams);
                mainLayout.addView(linearLayout);
                // The layout's own list is looked up before the replacement is added, because the
                // replacement reuses the same id.
                final RecyclerView recyclerView = (RecyclerView) dialog3.findViewById(R.id.recycler_apps);
                RecyclerView recyclerView2 = new RecyclerView(homeFragment.context, null);
                recyclerView2.setId(R.id.recycler_apps);
                recyclerView2.setLayoutManager(new LinearLayoutManager(homeFragment.context));
                // Ids for the Save button and the side bar are made up front, so the list can be
                // constrained to those views before they exist.
                final int generateViewId = View.generateViewId();
                final int generateViewId2 = View.generateViewId();
                // The list fills the space between the header and the Save button, and runs from
                // the parent's start edge to the side bar.
                ConstraintLayout.LayoutParams listParams = new ConstraintLayout.LayoutParams(0, 0);
                listParams.topToBottom = linearLayout.getId();
                listParams.bottomToTop = generateViewId;
                listParams.startToStart = 0;
                listParams.endToStart = generateViewId2;
                listParams.setMargins(0, i3, 0, i3);
                recyclerView2.setLayoutParams(listParams);
                ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
                mainLayout.addView(recyclerView2);
                // These entries are handed to the adapter and also to the Save listener. Save
                // therefore writes the contents this list holds when it is clicked.
                final ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                // entries without a user part get the current user's handle appended
                while (it.hasNext()) {
                    String str = (String) it.next();
                    String[] split = str.split("//");
                    if (split.length == 2) {
                        // For example, "pkg//cls" becomes "pkg//cls//" followed by
                        // Process.myUserHandle().toString().
                        arrayList.add(str + "//" + Process.myUserHandle().toString());
                    } else {
                        arrayList.add(str);
                    }
                }
                AppSectionAdapter2 selectAdapter = new AppSectionAdapter2();
                selectAdapter.context = homeFragment.context;
                // Both lists are copies so sorting and filtering do not reorder the shared
                // AllAppsFragment.appItems.
                ArrayList apps = selectAdapter.extraItems = new ArrayList(AllAppsFragment.appItems);
                ArrayList filteredApps = selectAdapter.items = new ArrayList(AllAppsFragment.appItems);
                selectAdapter.entries = arrayList;
                // The two copies are sorted with different comparator modes, so their orders can
                // differ.
                Collections.sort(apps, new sorting.ModeComparator(12));
                Collections.sort(filteredApps, new sorting.ModeComparator(13));
                recyclerView2.setAdapter(selectAdapter);
                SideHandleView sideHandleView = new SideHandleView(homeFragment.context);
                sideHandleView.setId(generateViewId2);
                // The side bar's letter callback receives both the adapter and the list view, so
                // it can jump the list to a letter.
                sideHandleView.setOnAlphabetListener(new listeners.ThemeItemClickListener(selectAdapter, 14, recyclerView2));
                // The side bar is 6% of the screen width; 1080 px gives 64 px after truncation.
                int barWidth = (int) (homeFragment.screenWidth * 0.06d);
                ConstraintLayout.LayoutParams barParams = new ConstraintLayout.LayoutParams(barWidth, 0);
                barParams.topToBottom = linearLayout.getId();
                barParams.bottomToTop = generateViewId;
                barParams.endToEnd = 0;
                // The side bar sits at the parent's end edge, with a quarter-unit gap on the
                // right.
                barParams.setMargins(0, i3, i2 / 4, i3);
                sideHandleView.setLayoutParams(barParams);
                mainLayout.addView(sideHandleView);
                // Each change to the search text goes to MultiTextWatcher along with the adapter.
                editText.addTextChangedListener(new MultiTextWatcher(5, selectAdapter));
                // The layout's own header is hidden because this code builds the header.
                dialog3.findViewById(R.id.header_layout).setVisibility(View.GONE);
                Context context2 = homeFragment.context;
                final Button button = new Button(context2);
                button.setText(homeFragment.getString(R.string.menu_save));
                button.setId(generateViewId);
                button.setTextColor(-1);
                button.setTypeface(AppUiHelper.getTypeface(homeFragment.context), 1);
                button.setBackground(AppUiHelper.createRoundedBackground(homeFragment.context, 15, true));
                ConstraintLayout.LayoutParams buttonParams = new ConstraintLayout.LayoutParams(0, -2);
                buttonParams.bottomToBottom = 0;
                buttonParams.startToStart = 0;
                buttonParams.endToEnd = 0;
                // The button's top is tied to the list and the list's bottom to the button, so the
                // list ends where the button starts. The button's bottom is tied to the parent.
                buttonParams.topToBottom = recyclerView2.getId();
                buttonParams.setMargins(0, i3, 0, i2);
                button.setLayoutParams(buttonParams);
                // Save gets the picker dialog as the dialog to close, the same folder index and
                // the original parent dialog.
                button.setOnClickListener(new FolderDialogClickListener(homeFragment, arrayList, i, dialog3, dialog2));
                mainLayout.addView(button);
                dialog3.show();
                return;
            case 1:
                HomeFragment homeFragment2 = this.host;
                homeFragment2.getClass();
                dialog.dismiss();
                Dialog dialog4 = new Dialog(homeFragment2.context, android.R.style.Theme_Translucent_NoTitleBar);
                // Screen pixel sizes are taken from the display metrics, not from
                // host.screenWidth.
                int i4 = homeFragment2.context.getResources().getDisplayMetrics().widthPixels;
                int i5 = homeFragment2.context.getResources().getDisplayMetrics().heightPixels;
                LinearLayout linearLayout2 = new LinearLayout(homeFragment2.context);
                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                // The corner radius is 3% of the width, with integer division; 1080 px gives 32.
                linearLayout2.setBackground(AppUiHelper.createRoundedBackground(homeFragment2.context, (i4 * 3) / 100, true));
                // The padding is a twentieth of the width, 54 px on a 1080 px screen.
                int i6 = i4 / 20;
                linearLayout2.setPadding(i6, i6, i6, i6);
                TextView textView2 = new TextView(homeFragment2.context);
                textView2.setText("Select Category");
                textView2.setTextColor(-1);
                textView2.setTextSize(20.0f);
                textView2.setTypeface(homeFragment2.typeface, 1);
                textView2.setGravity(17);
                textView2.setPadding(0, 0, 0, i6);
                linearLayout2.addView(textView2);
                RecyclerView recyclerView3 = new RecyclerView(homeFragment2.context, null);
                recyclerView3.setLayoutManager(new LinearLayoutManager(homeFragment2.context));
                // A fixed, ordered list of category names.
                List asList = Arrays.asList("Social", "Media", "Video", "Payment", "Games", "Shopping", "Kids", "Life style", "Music", "Photos", "Productivity", "Tools", "Google", "Business", "Communication", "Entertainment", "Transport", "Personalisation");
                // The adapter gets the new dialog, the folder index, the entries and the parent
                // dialog, so a category choice can close this dialog and continue the flow.
                recyclerView3.setAdapter(new AppSourceAdapter(homeFragment2, asList, dialog4, i, list, dialog2));
                linearLayout2.addView(recyclerView3);
                dialog4.setContentView(linearLayout2);
                if (dialog4.getWindow() != null) {
                    dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // The window is 85% by 60% of the screen; a 1080×2340 screen gives 918×1404
                    // px.
                    dialog4.getWindow().setLayout((int) (i4 * 0.85d), (int) (i5 * 0.6d));
                    dialog4.getWindow().setGravity(17);
                    AppUiHelper.applyWindowFlags(dialog4.getWindow());
                }
                dialog4.show();
                return;
            default:
                HomeFragment homeFragment3 = this.host;
                homeFragment3.getClass();
                StringBuilder sb = new StringBuilder();
                // The entries are joined with ",,". For example, ["a//b","c//d"] becomes
                // "a//b,,c//d", and an empty list gives "".
                for (int i7 = 0; i7 < list.size(); i7++) {
                    sb.append((String) list.get(i7));
                    if (i7 < list.size() - 1) {
                        sb.append(",,");
                    }
                }
                String sb2 = sb.toString();
                prefs.AppPrefs appPrefs = new prefs.AppPrefs(homeFragment3.context);
                ArrayList homeApps = appPrefs.getList("home_apps_list");
                // The split is limited to three parts because the joined entries contain "//"
                // themselves. For example, "TAG_FOLDER//Work//a//b,,c//d" splits into
                // "TAG_FOLDER", "Work" and "a//b,,c//d".
                String[] split2 = ((String) homeApps.get(i)).split("//", 3);
                // An entry with no name part is left unsaved. The dialogs still close and the
                // folder reopens.
                if (split2.length >= 2) {
                    // The folder keeps its name and gets the new contents, for example
                    // "TAG_FOLDER//Work//" followed by the joined string.
                    homeApps.set(i, strings.Interpolator.concat("TAG_FOLDER//", split2[1], "//", sb2));
                    appPrefs.putList("home_apps_list", homeApps);
                    homeFragment3.refreshHomeScreen();
                }
                // Both the picker and the parent dialog close before the folder dialog is shown
                // again.
                dialog.dismiss();
                dialog2.dismiss();
                ArrayList arrayList2 = new ArrayList();
                Context context4 = homeFragment3.context;
                if (context4 != null) {
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context4);
                    defaultSharedPreferences.edit();
                    if (defaultSharedPreferences != null) {
                        ArrayList arrayList3 = new ArrayList();
                        // The list is read back from default SharedPreferences as a JSON array,
                        // with "NOPREFSAVED" as the value when the key is absent.
                        String string = defaultSharedPreferences.getString("home_apps_list", "NOPREFSAVED");
                        // The pattern has only letters, so matches here means the string equals
                        // the marker exactly.
                        if (string.matches("NOPREFSAVED")) {
                            arrayList3 = new ArrayList();
                        } else {
                            try {
                                JSONArray jSONArray = new JSONArray(string);
                                for (int i8 = 0; i8 < jSONArray.length(); i8++) {
                                    arrayList3.add(jSONArray.getString(i8));
                                }
                            } catch (JSONException unused2) {
                                arrayList3 = new ArrayList();
                            }
                        }
                        arrayList2 = arrayList3;
                    }
                }
                String[] split3 = ((String) arrayList2.get(i)).split("//", 3);
                // The folder reopens with its stored name, or "Folder" if there is no name part,
                // and with the contents just written.
                homeFragment3.showFolderDialog(split3.length > 1 ? split3[1] : "Folder", i, sb.toString());
                return;
        }
    }
}
