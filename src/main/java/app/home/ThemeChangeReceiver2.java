/*
 * Each instance is bound at construction to one AppSearchFragment and a fixed event type.
 * onReceive works directly on the fragment's public fields and the static searchBox and
 * searchContainer, so it relies on those views having been set up. The rebuild case refills
 * allApps from AllAppsFragment.appItems minus hidden packages and installs a fresh PresetAdapter.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One receiver class serves several AppSearchFragment events, chosen by eventType. Cases 0 and 1 and
 * the default mostly refresh the adapter; case 2 reapplies font, colours and the app list.
 */
public final class ThemeChangeReceiver2 extends BroadcastReceiver {
    /**
     * Fixed by the creator; 0, 1 and 2 have their own cases and any other value only notifies the
     * adapter.
     */
    public final int eventType;
    public final AppSearchFragment owner;

    public ThemeChangeReceiver2(AppSearchFragment searchFragment, int i) {
        super();
        this.eventType = i;
        this.owner = searchFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int i = this.eventType;
        AppSearchFragment searchFragment = this.owner;
        switch (i) {
            case 0:
                // Nothing happens without an adapter or while the fragment has no activity;
                // otherwise the work is handed to a DispatchRunnable on the UI thread.
                if (searchFragment.adapter == null || searchFragment.getActivity() == null) {
                    return;
                }
                searchFragment.getActivity().runOnUiThread(new DispatchRunnable(6, this));
                return;
            case 1:
                // Recolouring needs a view, so this runs only while the fragment is added and has
                // one; the adapter is then told to rebind all its rows.
                if (searchFragment.isAdded()) {
                    if (context == null || searchFragment.getView() == null) {
                        return;
                    }
                    searchFragment.applyThemeColors(null);
                    RecyclerView.Adapter baseAdapter = searchFragment.adapter;
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // The static searchBox is the only guard for this block; the headers and action
                // labels are used as if they were set whenever it is. Secondary titles get the
                // text colour scaled by 0.7 with its alpha kept.
                if (AppSearchFragment.searchBox != null) {
                    Typeface typeface = AppUiHelper.getTypeface(context);
                    searchFragment.font = typeface;
                    AppSearchFragment.searchBox.setTypeface(typeface);
                    searchFragment.headerTitle.setTypeface(searchFragment.font);
                    searchFragment.headerTitle.setTextColor(AppUiHelper.getTextColor(context));
                    searchFragment.recentTitle.setTypeface(searchFragment.font);
                    searchFragment.recentTitle.setTextColor(AppUiHelper.scaleColorKeepAlpha(AppUiHelper.getTextColor(context), 0.7f));
                    searchFragment.showAllButton.setTypeface(searchFragment.font);
                    searchFragment.showAllButton.setTextColor(AppUiHelper.getTextColor(context));
                    searchFragment.searchResultsTitle.setTypeface(searchFragment.font);
                    searchFragment.searchResultsTitle.setTextColor(AppUiHelper.scaleColorKeepAlpha(AppUiHelper.getTextColor(context), 0.7f));
                    searchFragment.shortcutsTitle.setTypeface(searchFragment.font);
                    searchFragment.shortcutsTitle.setTextColor(AppUiHelper.getTextColor(context));
                    searchFragment.actionLabel1.setTypeface(searchFragment.font);
                    searchFragment.actionLabel1.setTextColor(AppUiHelper.getTextColor(context));
                    searchFragment.actionLabel2.setTypeface(searchFragment.font);
                    searchFragment.actionLabel2.setTextColor(AppUiHelper.getTextColor(context));
                    searchFragment.actionLabel3.setTypeface(searchFragment.font);
                    searchFragment.actionLabel3.setTextColor(AppUiHelper.getTextColor(context));
                    AppSearchFragment.searchBox.setTextColor(AppUiHelper.getTextColor(context));
                    AppSearchFragment.searchBox.setHintTextColor(AppUiHelper.getTextColor(context));
                }
                if (!ThemeManager.getInstance(context).isCustomThemeActive() && AppSearchFragment.searchContainer != null) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // Under the default theme the search container gets a new outline: a stroke of
                    // screenWidth/200 in color1 and a corner radius of 10 percent of the width, so
                    // 1080 gives a 5 px stroke and a 108 px radius.
                    gradientDrawable.setStroke(searchFragment.screenWidth / 200, AppUiHelper.getColor1(context));
                    gradientDrawable.setCornerRadius(searchFragment.screenWidth * 10 / 100);
                    AppSearchFragment.searchContainer.setBackground(gradientDrawable);
                }
                // Both lists are emptied first, then allApps is refilled from
                // AllAppsFragment.appItems while visibleApps stays empty for the new adapter. If
                // appItems is null both stay empty and the old adapter remains.
                ArrayList arrayList = searchFragment.visibleApps;
                if (arrayList != null) {
                    arrayList.clear();
                    ArrayList arrayList2 = searchFragment.allApps;
                    if (arrayList2 != null) {
                        arrayList2.clear();
                        if (AllAppsFragment.appItems != null) {
                            searchFragment.allApps.addAll(AllAppsFragment.appItems);
                            ArrayList arrayList3 = new ArrayList();
                            arrayList3.addAll(AppUiHelper.getHiddenAppsList(context));
                            // Drop hidden apps from the full list
                            for (int i2 = 0; i2 < arrayList3.size(); i2++) {
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException; matching ignores case, and each
                                // entry with a hidden package name is dropped.
                                Iterator it = searchFragment.allApps.iterator();
                                while (it.hasNext()) {
                                    if (((AppInfo) it.next()).packageName.equalsIgnoreCase((String) arrayList3.get(i2))) {
                                        it.remove();
                                    }
                                }
                            }
                            searchFragment.appList.setAdapter(null);
                            // The new adapter wraps visibleApps and the text-only setting read now
                            // from AppUiHelper.
                            PresetAdapter resultsAdapter = new PresetAdapter(searchFragment, context, searchFragment.visibleApps, AppUiHelper.isTextOnlyMode(context));
                            searchFragment.adapter = resultsAdapter;
                            searchFragment.appList.setAdapter(resultsAdapter);
                        }
                    }
                }
                // Runs for every case 2 broadcast, even when the search box is gone or no list was
                // rebuilt.
                searchFragment.applyThemeColors(null);
                return;
            default:
                RecyclerView.Adapter baseAdapter2 = searchFragment.adapter;
                if (baseAdapter2 != null) {
                    baseAdapter2.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
