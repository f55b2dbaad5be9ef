/*
 * Builds the app search screen: a search box with a clear icon, three fixed action tiles, a
 * recent-apps section, a search-results list and a child fragment slot for recent apps. onAttach
 * records the screen size and dp paddings, which onCreateView uses to size the search container,
 * tiles and icons as percentages of the screen. onCreate registers four local broadcast receivers,
 * and onDestroy unregisters the same four. onCreateView copies the shared app list minus hidden
 * packages, puts adapters over visibleApps and searchResults, attaches searchWatcher and ends with
 * applyThemeColors. updateRecentApps relies on the adapter and section views that onCreateView
 * creates, so it must not run before the view exists.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.CustomEditText;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;
import app.tasks.AnimationEndAction;
import app.badge.PickerAdapter;
import broadcast.LocalBroadcaster;
import app.orbit.callbacks.MultiTextWatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public class AppSearchFragment extends Fragment {
    /**
     * Static, so each onCreateView replaces it and it points at the container of the most recently
     * built view, whichever instance built it.
     */
    public static RelativeLayout searchContainer;
    public static CustomEditText searchBox;
    public ImageView clearIcon;
    public LinearLayout shortcutsSection;
    public TextView shortcutsTitle;
    public LinearLayout actionTile1;
    public LinearLayout actionTile2;
    public LinearLayout actionTile3;
    public ImageView actionIcon1;
    public ImageView actionIcon2;
    public ImageView actionIcon3;
    public TextView actionLabel1;
    public TextView actionLabel2;
    public TextView actionLabel3;
    public RelativeLayout fragmentContainer;
    public LinearLayout searchHeader;
    public static LinearLayout sectionContainer;

    public static String defaultTitle = "";
    public static String defaultSubtitle = "";
    public static String defaultHint = "";

    /**
     * The handler and refreshTask are both created in onCreateView; being static, a later instance
     * overwrites the ones set by an earlier instance.
     */
    public static Handler handler;
    public static ActionRunnable refreshTask;
    public static long lastActionTime;
    public Timer timer;
    public boolean appSearchEnabled = true;
    public static int pendingCount = 0;
    public static float density;
    public static float scale;
    private static final ArrayList<Integer> pendingResults = new ArrayList<>();

    /**
     * All four receivers are the same class told apart by the second argument; onCreate registers
     * each of them and onDestroy unregisters each of them.
     */
    public final ThemeChangeReceiver2 badgeReceiver = new ThemeChangeReceiver2(this, 3);
    public final ThemeChangeReceiver2 badgeReceiverAlt = new ThemeChangeReceiver2(this, 0);
    public final ThemeChangeReceiver2 searchChangeReceiver = new ThemeChangeReceiver2(this, 1);
    public final ThemeChangeReceiver2 appsUpdateReceiver = new ThemeChangeReceiver2(this, 2);

    /**
     * Copy of AllAppsFragment.appItems made in onCreateView with hidden packages removed; stays
     * empty if that shared list is null at that moment.
     */
    public ArrayList<AppInfo> allApps;
    public Context appContext;

    /**
     * 6 dp converted to pixels in onAttach; used as the left padding of the recent and
     * search-results titles.
     */
    public int smallPadding;
    /**
     * Backing list for adapter; updateRecentApps clears and refills this same list object instead
     * of assigning a new one, then notifies the adapter.
     */
    public ArrayList<AppInfo> visibleApps;
    public LinearLayout recentSection;
    public TextView recentTitle;
    public TextView showAllButton;
    public RecyclerView appList;
    public PresetAdapter adapter;
    public LinearLayout searchResultsSection;
    public TextView searchResultsTitle;
    public RecyclerView searchResultsList;
    /**
     * Pixel sizes read from display metrics in onAttach; most layout sizes below are integer
     * percentages of these two values.
     */
    public int screenHeight;
    public int screenWidth;
    public LinearLayout headerSection;
    public TextView headerTitle;
    public LinearLayout topSection;
    public LinearLayout searchBar;
    public FragmentTransaction transaction;
    public Typeface font;

    /**
     * Upper bound on rows updateRecentApps copies into visibleApps; any further installed apps
     * only make showAllButton visible.
     */
    public int recentLimit = 3;
    /**
     * Source for updateRecentApps, which takes its first recentLimit entries in stored order.
     */
    public final ArrayList<AppInfo> installedApps = new ArrayList<>();
    public final ArrayList<AppInfo> searchResults = new ArrayList<>();
    public PickerAdapter searchResultsAdapter;
    public int selectedIndex = 0;
    public int horizontalPadding;

    /**
     * Attached to searchBox near the end of onCreateView, after both adapters exist, so it sees
     * every later text change in the box.
     */
    public final MultiTextWatcher searchWatcher = new MultiTextWatcher(8, this);
    public final ArrayList pendingItems = new ArrayList<>();
    // Contact matches of the current query; emptied when a new query is typed.
    public final ArrayList contactResults = new ArrayList<>();
    // Number of the latest suggestion search; a SearchTask answer with an older number is dropped.
    public int requestId;
    // Queries sent on to Google, Maps or the Play Store (DelayedAnimRunnable kinds 25, 27, 28).
    public final zennotec.launcher.orbitui.ui.SearchHistory historyStore = new zennotec.launcher.orbitui.ui.SearchHistory(this);

    /**
     * Runs before onCreate and onCreateView, so the context, screen size and paddings are ready
     * when the view code sizes everything from them.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
        Resources resources = getResources();
        DisplayMetrics displayWidth = resources.getDisplayMetrics();
        screenWidth = displayWidth.widthPixels;
        Resources resources2 = getResources();
        DisplayMetrics displayHeight = resources2.getDisplayMetrics();
        screenHeight = displayHeight.heightPixels;
        horizontalPadding = dpToPx(16);
        smallPadding = dpToPx(6);
    }

    /**
     * Receivers are tied to the fragment instance rather than its view; this relies on appContext
     * having been set in onAttach.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LocalBroadcaster.getInstance(appContext).registerReceiver(appsUpdateReceiver, new IntentFilter("search_apps_update"));
        LocalBroadcaster.getInstance(appContext).registerReceiver(badgeReceiver, new IntentFilter("zennotec.launcher.orbitui.ACTION_NOTIFICATION_BADGES_CHANGED"));
        LocalBroadcaster.getInstance(appContext).registerReceiver(badgeReceiverAlt, new IntentFilter("zennotec.launcher.orbitui.ACTION_NOTIFICATION_BADGES_CHANGED"));
        LocalBroadcaster.getInstance(appContext).registerReceiver(searchChangeReceiver, new IntentFilter("search_fragment_apply_change"));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.app_search_fragment, viewGroup, false);
        AppUiHelper.getHomeAppsSize(appContext);
        font = AppUiHelper.getTypeface(appContext);
        searchBox = view.findViewById(R.id.edit_text_search);
        // The box starts fully transparent with no background colour; the action posted next runs
        // 200 ms later on this thread.
        searchBox.setAlpha(0.0f);
        searchBox.setBackgroundColor(0);
        new Handler().postDelayed(new AnimationEndAction(15), 200);
        // A Handler created without a Looper binds to the current thread's Looper, here the UI
        // thread, so anything posted to it runs there.
        handler = new Handler();
        refreshTask = new ActionRunnable(0, this);
        allApps = new ArrayList<>();
        visibleApps = new ArrayList<>();
        // When the shared list is null, allApps stays empty and the hidden-app filter below has
        // nothing to remove.
        if (AllAppsFragment.appItems != null) {
            allApps.clear();
            ArrayList<AppInfo> list = allApps;
            ArrayList<AppInfo> list2 = AllAppsFragment.appItems;
            list.addAll(list2);
        }
        // Remove apps the user has hidden
        ArrayList<String> hiddenApps = new ArrayList<>();
        // Each hidden package name is compared case-insensitively with every remaining app, and
        // every match is removed through the iterator; calling allApps.remove inside this loop
        // would throw ConcurrentModificationException.
        hiddenApps.addAll(AppUiHelper.getHiddenAppsList(appContext));
        for (int i = 0; i < hiddenApps.size(); i++) {
            Iterator<AppInfo> it = allApps.iterator();
            while (it.hasNext()) {
                if (it.next().packageName.equalsIgnoreCase(hiddenApps.get(i))) {
                    it.remove();
                }
            }
        }
        // A missing preference reads as "yes", and the match ignores case, so "YES" also enables
        // search; any other stored value disables it.
        if (
                MainActivity.getSharedPreferences(appContext)
                        .getString("isAppSearchEnabled", "yes")
                        .equalsIgnoreCase("yes")
        ) {
            appSearchEnabled = true;
        } else {
            appSearchEnabled = false;
        }
        ImageView searchIcon = view.findViewById(R.id.search_icon);
        searchBar = view.findViewById(R.id.search_bar);
        // Top padding is 2% of screen height, e.g. 40 px on a 2000 px tall screen.
        searchBar.setPadding(0, (screenHeight * 2) / 100, 0, 0);
        searchBar.setOnClickListener(new SettingsClickListener(this, 1));
        searchBar.setOnTouchListener(new ScrollDismissListener(this));
        fragmentContainer = view.findViewById(R.id.fragment_container);
        searchHeader = view.findViewById(R.id.search_header);
        searchContainer = view.findViewById(R.id.search_container);
        clearIcon = view.findViewById(R.id.clear_icon);
        // The search container spans the width minus 16 dp on each side and is 6% of screen height
        // tall, e.g. 120 px on a 2000 px screen, with 8 dp below it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (screenHeight * 6) / 100
        );
        layoutParams.setMargins(horizontalPadding, 0, horizontalPadding, dpToPx(8));
        searchContainer.setLayoutParams(layoutParams);
        clearIcon.setOnClickListener(new SettingsClickListener(this, 2));
        headerSection = view.findViewById(R.id.header_section);
        headerTitle = view.findViewById(R.id.header_title);
        topSection = view.findViewById(R.id.top_section);
        headerTitle.setTextColor(AppUiHelper.getTextColor(appContext));
        headerSection.setPadding(0, 0, 0, 0);
        topSection.setPadding(0, (screenHeight * 2) / 100, 0, 0);
        actionTile1 = view.findViewById(R.id.action_tile_1);
        actionTile2 = view.findViewById(R.id.action_tile_2);
        actionTile3 = view.findViewById(R.id.action_tile_3);
        actionIcon1 = view.findViewById(R.id.action_icon_1);
        actionIcon2 = view.findViewById(R.id.action_icon_2);
        actionIcon3 = view.findViewById(R.id.action_icon_3);
        actionLabel1 = view.findViewById(R.id.action_label_1);
        actionLabel2 = view.findViewById(R.id.action_label_2);
        actionLabel3 = view.findViewById(R.id.action_label_3);
        // Each tile is 33% of screen width: on a 1080 px screen (1080 * 33) / 100 = 356 px, so the
        // three tiles take 1068 px.
        actionTile1.setLayoutParams(new LinearLayout.LayoutParams(
                (screenWidth * 33) / 100, LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        actionTile2.setLayoutParams(new LinearLayout.LayoutParams(
                (screenWidth * 33) / 100, LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        actionTile3.setLayoutParams(new LinearLayout.LayoutParams(
                (screenWidth * 33) / 100, LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // Icons are square at 8% of width, e.g. 86 px on a 1080 px screen.
        actionIcon1.setLayoutParams(new LinearLayout.LayoutParams((screenWidth * 8) / 100, (screenWidth * 8) / 100));
        actionIcon2.setLayoutParams(new LinearLayout.LayoutParams((screenWidth * 8) / 100, (screenWidth * 8) / 100));
        actionIcon3.setLayoutParams(new LinearLayout.LayoutParams((screenWidth * 8) / 100, (screenWidth * 8) / 100));
        actionLabel1.setText(R.string.search_google);
        actionLabel2.setText(R.string.search_youtube);
        actionLabel3.setText(R.string.phone);
        actionLabel1.setTypeface(font);
        actionLabel1.setTextColor(AppUiHelper.getTextColor(appContext));
        actionLabel2.setTypeface(font);
        actionLabel2.setTextColor(AppUiHelper.getTextColor(appContext));
        actionLabel3.setTypeface(font);
        actionLabel3.setTextColor(AppUiHelper.getTextColor(appContext));
        shortcutsSection = view.findViewById(R.id.shortcuts_section);
        shortcutsTitle = view.findViewById(R.id.shortcuts_title);
        shortcutsTitle.setTypeface(font);
        shortcutsTitle.setTextColor(AppUiHelper.getTextColor(appContext));
        RecyclerView shortcutsList = view.findViewById(R.id.shortcuts_list);
        recentSection = view.findViewById(R.id.recent_section);
        recentTitle = view.findViewById(R.id.recent_title);
        showAllButton = view.findViewById(R.id.show_all_button);
        searchResultsSection = view.findViewById(R.id.search_results_section);
        searchResultsTitle = view.findViewById(R.id.search_results_title);
        searchResultsList = view.findViewById(R.id.search_results_list);
        searchBox.setHint(R.string.search_apps_default);
        searchBox.setHintTextColor(AppUiHelper.getTextColor(appContext));
        searchBox.setTextColor(AppUiHelper.getTextColor(appContext));
        searchBox.setTypeface(font);
        searchBox.setGravity(8388627);
        searchBox.setCursorVisible(false);
        appList = view.findViewById(R.id.app_list);
        // The text-only flag is read once here when the adapter is built, so a later change to it
        // only takes effect in a newly created view.
        adapter = new PresetAdapter(
                this, appContext, visibleApps,
                AppUiHelper.isTextOnlyMode(appContext)
        );
        appList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);
        appList.setLayoutManager(linearLayoutManager);
        searchResultsAdapter = new PickerAdapter(this, searchResults, 3);
        searchResultsList.setAdapter(searchResultsAdapter);
        searchResultsList.setLayoutManager(new LinearLayoutManager(appContext));
        showAllButton.setTypeface(font);
        showAllButton.setTextColor(AppUiHelper.getTextColor(appContext));
        showAllButton.setOnClickListener(new SettingsClickListener(this, 3));
        searchResultsTitle.setTypeface(font);
        searchResultsTitle.setTextColor(AppUiHelper.getTextColor(appContext));
        searchBox.addTextChangedListener(searchWatcher);
        searchHeader.setPadding(horizontalPadding, dpToPx(8), horizontalPadding, dpToPx(8));
        recentTitle.setPadding(smallPadding, dpToPx(8), 0, dpToPx(8));
        // Vertical padding is 1% of screen width, e.g. 10 px on a 1080 px screen.
        shortcutsTitle.setPadding(0, screenWidth / 100, 0, screenWidth / 100);
        recentTitle.setTypeface(font);
        recentTitle.setTextColor(AppUiHelper.getTextColor(appContext));
        // This second call replaces the colour set on the line above with the text colour scaled
        // by 0.7; applyThemeColors sets the same scaled colour and 13 sp size again.
        recentTitle.setTextColor(AppUiHelper.scaleColorKeepAlpha(AppUiHelper.getTextColor(appContext), 0.7f));
        recentTitle.setTextSize(2, 13.0f);
        searchResultsTitle.setTextColor(AppUiHelper.scaleColorKeepAlpha(AppUiHelper.getTextColor(appContext), 0.7f));
        searchResultsTitle.setTextSize(2, 13.0f);
        searchResultsTitle.setPadding(smallPadding, dpToPx(8), 0, dpToPx(8));
        // Every optional section starts hidden; in this class only updateRecentApps makes
        // recentSection visible again.
        recentSection.setVisibility(View.GONE);
        searchResultsSection.setVisibility(View.GONE);
        shortcutsSection.setVisibility(View.GONE);
        shortcutsTitle.setVisibility(View.GONE);
        actionTile1.setOnClickListener(new SettingsClickListener(this, 4));
        actionTile2.setOnClickListener(new SettingsClickListener(this, 5));
        actionTile3.setOnClickListener(new SettingsClickListener(this, 0));
        headerSection.setVisibility(View.GONE);
        // The recent-apps fragment is placed in fragment_container through the child fragment
        // manager after any leftover views are removed. commitAllowingStateLoss lets the commit go
        // through even after the host's state has been saved, but the change is then not restored
        // with that state.
        RecentAppsFragment recentAppsFragment = new RecentAppsFragment();
        fragmentContainer.removeAllViews();
        FragmentManager childFragmentManager = getChildFragmentManager();
        transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, recentAppsFragment, "RECENT_FRAG");
        transaction.commitAllowingStateLoss();
        // Runs last so that its colours take precedence over the ones set above.
        applyThemeColors(view);
        return view;
    }

    /**
     * A null view falls back to getView(), and the method returns without changes if there is
     * still no view or appContext is unset. With a custom theme active, ThemeManager styles the
     * view; otherwise it draws a rounded border and tints both icons. In both cases it then resets
     * text colours, null-checking each field so it works before onCreateView has assigned them.
     */
    public final void applyThemeColors(View view) {
        if (view == null) {
            view = getView();
        }
        if (view == null || appContext == null) {
            return;
        }
        if (ThemeManager.getInstance(appContext).isCustomThemeActive()) {
            ThemeManager.getInstance(appContext).applyTheme(this, view);
        } else {
            View iconsContainer = view.findViewById(R.id.search_container);
            ImageView searchIcon = view.findViewById(R.id.search_icon);
            ImageView clearIcon = view.findViewById(R.id.clear_icon);
            if (iconsContainer != null) {
                GradientDrawable border = new GradientDrawable();
                // Stroke width is 0.5% and corner radius 10% of screen width, e.g. 5 px and 108 px
                // on a 1080 px screen.
                border.setStroke(screenWidth / 200, AppUiHelper.getColor1(appContext));
                border.setCornerRadius((screenWidth * 10) / 100);
                iconsContainer.setBackground(border);
            }
            if (searchIcon != null) {
                searchIcon.setImageResource(R.drawable.ic_search);
                // SRC_IN keeps only the icon's opaque pixels and paints them in the tint colour.
                searchIcon.setColorFilter(AppUiHelper.getColor2(appContext), PorterDuff.Mode.SRC_IN);
            }
            if (clearIcon != null) {
                clearIcon.setImageResource(R.drawable.ic_close);
                clearIcon.setColorFilter(AppUiHelper.getColor2(appContext), PorterDuff.Mode.SRC_IN);
            }
        }
        int textColor = AppUiHelper.getTextColor(appContext);
        if (headerTitle != null) {
            headerTitle.setTextColor(textColor);
        }
        // One scaled colour is shared by both section titles, so they always match each other.
        int colorVariant = AppUiHelper.scaleColorKeepAlpha(textColor, 0.7f);
        if (recentTitle != null) {
            recentTitle.setTextColor(colorVariant);
        }
        if (recentTitle != null) {
            recentTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        if (searchResultsTitle != null) {
            searchResultsTitle.setTextColor(colorVariant);
        }
        if (searchResultsTitle != null) {
            searchResultsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        if (showAllButton != null) {
            showAllButton.setTextColor(textColor);
        }
        if (shortcutsTitle != null) {
            shortcutsTitle.setTextColor(textColor);
        }
        if (actionLabel1 != null) {
            actionLabel1.setTextColor(textColor);
        }
        if (actionLabel2 != null) {
            actionLabel2.setTextColor(textColor);
        }
        if (actionLabel3 != null) {
            actionLabel3.setTextColor(textColor);
        }
        if (searchBox != null) {
            searchBox.setTextColor(textColor);
            searchBox.setHintTextColor(textColor);
        }
    }

    /**
     * Converts using the current display metrics, so it needs an attached fragment; the cast
     * truncates, e.g. 6 dp at density 2.625 is 15.75 px and returns 15.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * With recentLimit 3 and 5 installed apps, visibleApps gets the first 3, the section shows and
     * showAllButton shows because 5 > 3. With exactly 3 apps the button hides; with none the whole
     * section hides.
     */
    public final void updateRecentApps() {
        visibleApps.clear();
        int limit = Math.min(recentLimit, installedApps.size());
        for (int i = 0; i < limit; i++) {
            visibleApps.add(installedApps.get(i));
        }
        recentSection.setVisibility(visibleApps.isEmpty() ? View.GONE : View.VISIBLE);
        showAllButton.setVisibility(installedApps.size() > visibleApps.size() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Skips unregistering when onAttach never set appContext.
        if (appContext != null) {
            LocalBroadcaster.getInstance(appContext).unregisterReceiver(badgeReceiver);
            LocalBroadcaster.getInstance(appContext).unregisterReceiver(appsUpdateReceiver);
            LocalBroadcaster.getInstance(appContext).unregisterReceiver(searchChangeReceiver);
            LocalBroadcaster.getInstance(appContext).unregisterReceiver(badgeReceiverAlt);
        }
    }
}
