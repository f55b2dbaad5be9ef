/*
 * Hosts a swipeable wallpaper browser: a ViewPager2 backed by WallpaperPagerAdapter, linked to a
 * TabLayout whose tabs each get a custom icon-and-title view for their position. The selected tab
 * is restyled through a shared listener and through a full resync whenever swiping settles, so
 * tint and background follow the pager's current item. The open page is stored in the "Mypref"
 * preferences on every page change and on pause, and is restored on the next launch unless the
 * intent passes start_tab. Each non-exempt launch also advances a counter that decides whether an
 * interstitial is shown, then another ad is preloaded.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.customs.InterstitialManager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.orbit.callbacks.WallpaperPagerAdapter;

public class WallpaperContainerActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; the null checks elsewhere guard calls that could run before or without
     * that setup.
     */
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    /**
     * A separate preferences file holding only the launch counter used by the interstitial rule
     * below.
     */
    private static final String PREF_WALLPAPER_AD = "wallpaper_container_ad_prefs";
    private static final String KEY_WALLPAPER_AD_LAUNCH_COUNT = "wallpaper_ad_launch_count";
    /**
     * An ad is due when the stored count before this launch is a multiple of this value.
     */
    private static final int WALLPAPER_AD_SHOW_INTERVAL = 3;

    /**
     * Kept in a field so onDestroy can remove the exact instance that onCreate added.
     */
    private final TabLayout.OnTabSelectedListener sciFiTabListener =
            new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    applySciFiTabVisualState(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    applySciFiTabVisualState(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting reapplies the selected look, restoring it if anything else
                    // changed the view.
                    applySciFiTabVisualState(tab, true);
                }
            };

    private void applySciFiTabVisualState(TabLayout.Tab tab, boolean selected) {
        View v = tab.getCustomView();
        // Tabs have no custom view until initTabView runs through the mediator, so they are
        // skipped rather than crashing.
        if (v == null) return;
        // Icon and text share one tint picked by the selection state
        int color = getColor(selected ? R.color.wallpaper_tab_selected
                : R.color.wallpaper_tab_unselected);
        ColorStateList cs = ColorStateList.valueOf(color);

        TextView txt = v.findViewById(R.id.tab_txt);
        ImageView img = v.findViewById(R.id.tab_img);

        if (img != null) img.setImageTintList(cs);
        if (txt != null) txt.setTextColor(cs);

        if (selected) {
            v.setBackgroundResource(R.drawable.wallpaper_tab_selected_background);
        } else {
            // Resource 0 clears the background, so only the selected tab shows the highlight
            // drawable.
            v.setBackgroundResource(0);
        }
    }
    // /Sci-Fi


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_wallpaper_container);

        // Records in the onboarding preferences file that the wallpaper screen has been opened.
        getSharedPreferences("orbit_onboarding_prefs", MODE_PRIVATE)
                .edit()
                .putBoolean("key_wallpaper_container_visited", true)
                .apply();

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        boolean logoLight = AppUiHelper.textOnlyColor1Light;
        // The same colour is reused for both system bars and for the root layout background below,
        // so they blend into one surface.
        int statusColor = getColor(R.color.wallpaper_container_bar);
        getWindow().setStatusBarColor(statusColor);
        getWindow().setNavigationBarColor(statusColor);

        viewPager = findViewById(R.id.wallpaper_container_pager);
        tabLayout = findViewById(R.id.wallpaper_container_tabs);

        WallpaperPagerAdapter adapter =
                new WallpaperPagerAdapter(getSupportFragmentManager(), getLifecycle(), 0);
        viewPager.setAdapter(adapter);

        // attach() needs the pager to already have an adapter, so this must follow setAdapter; the
        // mediator then calls initTabView for each page position.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            initTabView(tab, position);
        }).attach();

        // Apply Sci-Fi visuals on all state changes
        tabLayout.addOnTabSelectedListener(sciFiTabListener);

        int startTab;
        // An explicit start_tab extra takes priority over the last page stored by saveLastPage.
        if (getIntent().hasExtra("start_tab")) {
            startTab = getIntent().getIntExtra("start_tab", 0);
        } else {
            startTab = getSharedPreferences("Mypref", MODE_PRIVATE)
                    .getInt("wallpaper_last_page", 0);
        }

        // The icon and title switches only distinguish positions 0 to 3, so a stored or passed
        // value of 4 or more falls back to the first tab; for example, a saved 5 opens tab 0.
        if (startTab >= 4) {
            startTab = 0;
        }

        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(startTab, false);


        // Tabs that got no selection callback after the listener was added would keep their
        // unstyled look; this posted sync runs after onCreate and styles every tab against the
        // pager's current item.
        tabLayout.post(() -> syncAllSciFiTabsFromViewPager());

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Stored on every page change so the last page survives even if the process ends
                // before onPause.
                saveLastPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // After the swipe completes (IDLE), flush correct visuals to
                // every tab so nothing gets stuck in a wrong state
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    syncAllSciFiTabsFromViewPager();
                }
            }
        });

        LinearLayout rootLayout = findViewById(R.id.ngngng);
        rootLayout.setBackgroundColor(statusColor);

        // The counter update and ad check run once per onCreate, so a recreated activity, for
        // example after rotation, counts as another launch.
        maybeShowWallpaperLaunchInterstitial();

        InterstitialManager interstitialManager = InterstitialManager.getInstance();
        // When isAlwaysEnabled returns true, no ad is loaded here, which matches the early return
        // in maybeShowWallpaperLaunchInterstitial.
        if (!AppUiHelper.isAlwaysEnabled(this)) {
            interstitialManager.loadAd(getApplicationContext());
        }
    }
    // /Init

    // TAB VIEW
    private void initTabView(TabLayout.Tab tab, int position) {
        // Inflating with tabLayout as the parent but without attaching gives the view layout
        // params suited to that parent; the tab takes the view through setCustomView.
        View tabView = LayoutInflater.from(this)
                .inflate(R.layout.item_wallpaper_tab, tabLayout, false);

        ImageView img = tabView.findViewById(R.id.tab_img);
        TextView txt = tabView.findViewById(R.id.tab_txt);

        img.setImageResource(tabIconForPosition(position));

        txt.setText(tabTitleForPosition(position));

        tab.setCustomView(tabView);
    }

    /**
     * Any position outside 1 to 3, including 0, gets the general wallpapers icon;
     * tabTitleForPosition uses the same mapping for titles.
     */
    private static int tabIconForPosition(int position) {
        switch (position) {
            case 1: return R.drawable.ic_tab_live;
            case 2: return R.drawable.ic_tab_parallax;
            case 3: return R.drawable.ic_tab_ai;
            case 0:
            default:
                return R.drawable.ic_tab_wallpapers;
        }
    }

    private int tabTitleForPosition(int position) {
        switch (position) {
            case 1: return R.string.tab_live_wallpapers;
            case 2: return R.string.tab_parallax_wallpapers;
            case 3: return R.string.tab_ai_wallpapers;
            case 0:
            default:
                return R.string.wallpapers;
        }
    }

    /**
     * Immediately synchronise every SciFi tab's visual state based on the
     * ViewPager's confirmed current position.  Calling this at IDLE and in
     * onPageScrollStateChanged guarantees no tab is ever "stuck" in a stale
     * colour after a fast swipe.
     */
    public void syncAllSciFiTabsFromViewPager() {
        // Guards calls made before onCreate assigned the views, such as a posted run or an outside
        // caller.
        if (tabLayout == null || viewPager == null) return;
        int currentPos = viewPager.getCurrentItem();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab t = tabLayout.getTabAt(i);
            // Only the tab at the pager's current index gets the selected style, and every other
            // tab is reset.
            if (t != null) applySciFiTabVisualState(t, i == currentPos);
        }
    }
    // /TAB VIEW

    // INTERSTITIAL AD
    private static void noOpInterstitial() {
        // Intentionally empty.
    }

    private void maybeShowWallpaperLaunchInterstitial() {
        // Exempt launches return before the counter is touched, so they neither show an ad nor
        // count toward the interval.
        if (AppUiHelper.isAlwaysEnabled(this)) return;

        SharedPreferences prefs =
                getSharedPreferences(PREF_WALLPAPER_AD, MODE_PRIVATE);
        // Worked example: a stored 0 gives nextCount 1 and shows an ad; stored values of 1 and 2
        // do not; a stored 3, the fourth launch, shows again, then the seventh launch, and so on.
        int launchCount = prefs.getInt(KEY_WALLPAPER_AD_LAUNCH_COUNT, 0);
        int nextCount = launchCount + 1;
        // Written before the check with apply(), so the count advances whether or not an ad ends
        // up shown.
        prefs.edit().putInt(KEY_WALLPAPER_AD_LAUNCH_COUNT, nextCount).apply();

        if (nextCount == 1 || launchCount % WALLPAPER_AD_SHOW_INTERVAL == 0) {
            // The callback does nothing, so no follow-up action waits on the ad and the activity
            // stays as it is.
            InterstitialAdHelper.showAd(this, WallpaperContainerActivity::noOpInterstitial, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        }
    }
    // /INTERSTITIAL AD

    @Override
    public void onDestroy() {
        if (tabLayout != null) {
            // Removed before super.onDestroy so the tab layout no longer holds a listener that
            // refers to this activity.
            tabLayout.removeOnTabSelectedListener(sciFiTabListener);
        }
        super.onDestroy();
    }

    public void saveLastPage(int position) {
        getSharedPreferences("Mypref", MODE_PRIVATE)
                .edit().putInt("wallpaper_last_page", position).apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the current page again on pause, covering the case where no page change callback
        // ran since the last save.
        if (viewPager != null) saveLastPage(viewPager.getCurrentItem());
    }
}
