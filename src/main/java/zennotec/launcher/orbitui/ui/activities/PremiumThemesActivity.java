/*
 * Shows a two-column grid of themes fetched from a server endpoint, with a row of category chips
 * above it that filter the grid. onCreate builds the chips with only "All", shows the progress bar
 * and queues a JSON request whose success and error replies both go to PremiumThemesLoadCallback;
 * if building or queuing the request throws, two built-in themes are shown instead. The shared
 * lists allThemes, categories and selectedCategory feed collectCategories, buildCategoryChips and
 * filterThemes, which refill visibleThemes for the adapter. The static resetToDefaultTheme
 * restores default colors, icon and wallpaper settings and refreshes home-screen views. onResume
 * marks the stored theme in the adapter and may show a pending interstitial ad.
 */
package zennotec.launcher.orbitui.ui.activities;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.JsonObjectRequest;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeFragment2;

import app.orbit.callbacks.PremiumThemesLoadCallback;

import app.billing.LineIconUtils;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.customs.IconPackManager;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;
import zennotec.launcher.orbitui.ui.fragments.CompositeCallbackHandler;
import zennotec.launcher.orbitui.wallpapers.NeuralWallpaperService;

import base.BaseActivity;

import themes.ThemeCardAdapter;

import tasks.AdCallback;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import com.android.volley.toolbox.Volley;

public class PremiumThemesActivity extends BaseActivity {
    /**
     * The path is appended with no separator added, so WEBSITE_URL has to end in a slash for the
     * two parts to join correctly.
     */
    public static final String THEMES_API_URL = AppUiHelper.WEBSITE_URL + "api/get/orbit_themes";

    public RelativeLayout rootLayout;
    public RecyclerView themeList;
    public RecyclerView recommendedList;
    public ProgressBar progressBar;
    public TextView emptyMessage;
    public LinearLayout categoryContainer;
    public ThemeCardAdapter themeAdapter;

    public RequestQueue requestQueue;

    // Category state
    public final ArrayList<String> categories = new ArrayList<>();
    /**
     * Holds the chip views in the same order as categories; buildCategoryChips clears and rebuilds
     * it together with the container.
     */
    public final ArrayList<TextView> categoryViews = new ArrayList<>();
    /**
     * Holds the category whose themes are shown. filterThemes compares it exactly against "All"
     * and case-insensitively against each theme's category.
     */
    public String selectedCategory = "All";

    // Themes data
    public final ArrayList<OrbitServerTheme> allThemes = new ArrayList<>();
    /**
     * Holds the subset of allThemes for selectedCategory. This same list instance is handed to the
     * adapter, so filterThemes refills it in place rather than replacing it.
     */
    public final ArrayList<OrbitServerTheme> visibleThemes = new ArrayList<>();

    // Flag for a pending interstitial ad check on the next resume
    public boolean pendingAdCheck = false;

    // Reference to this activity
    public PremiumThemesActivity activity;

    @Override
    public final void onCreate(Bundle savedBundle) {

        super.onCreate(savedBundle);
        activity = this;

        setContentView(R.layout.activity_premium_themes);

        // Full-screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Navigation and status bar colors
        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().setStatusBarColor(Color.BLACK);

        // Init request queue
        requestQueue = Volley.newRequestQueue(this);

        // Find views
        rootLayout = findViewById(R.id.rootLayout);
        themeList = findViewById(R.id.recommended_95);
        recommendedList = findViewById(R.id.recommended_85);
        progressBar = findViewById(R.id.progressBar_3);
        emptyMessage = findViewById(R.id.emptyMessage);
        categoryContainer = findViewById(R.id.category_container);
        ImageView btnBack = findViewById(R.id.btnBack);
        ((TextView) findViewById(R.id.tv_t)).setTypeface(AppUiHelper.getTypeface(activity));

        btnBack.setOnClickListener(new ClickDispatcher(6, this));

        // Set up RecyclerView
        themeList.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter receives visibleThemes by reference, so it shows nothing until filterThemes
        // fills that list.
        themeAdapter = new ThemeCardAdapter(activity, visibleThemes, AppUiHelper.WEBSITE_URL, this);
        themeList.setAdapter(themeAdapter);

        // Hide recommended list
        recommendedList.setVisibility(View.GONE);



        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new CompositeCallbackHandler(11));

        // Add "All" as first category
        categories.add("All");
        // Builds a single "All" chip, which equals selectedCategory and so is drawn highlighted;
        // collectCategories can add more categories later.
        buildCategoryChips();

        // Show loading state
        progressBar.setVisibility(View.VISIBLE);
        emptyMessage.setVisibility(View.GONE);
        // The grid stays hidden until filterThemes finds at least one theme to show.
        themeList.setVisibility(View.GONE);

        // Fetch themes from server
        try {
            JSONObject obj = new JSONObject();
            obj.put("myval", "YOUR_API_KEY");

            // Two separate instances of the same callback class act as the success listener and
            // the error listener, so both outcomes are handled by PremiumThemesLoadCallback.
            Request request = new JsonObjectRequest(1, THEMES_API_URL, obj,
                    new PremiumThemesLoadCallback(this),
                    new PremiumThemesLoadCallback(this));

            // The tag lets onDestroy cancel this request if the screen closes before the reply
            // arrives.
            request.setTag("PremiumThemes");
            requestQueue.add(request);
        } catch (Exception e) {
            // Reached only if building or queuing the request throws, for example a JSONException
            // from put; network failures go to the error listener instead.
            progressBar.setVisibility(View.GONE);
            Log.e("PremiumThemes", "Request error: " + e.getMessage());
            // Show fallback themes
            allThemes.clear();
            allThemes.add(createDefaultTheme());
            allThemes.add(createLiveWallpaperTheme());

            // Both fallback themes have category "All" and selectedCategory is still "All", so
            // both are shown; categories are not recollected here, so only the "All" chip remains.
            filterThemes();

        }
    }

    /**
     * Recreates every chip from categories, so it has to run again after categories or
     * selectedCategory change for the chip row and the highlight to match.
     */
    public final void buildCategoryChips() {
        categoryContainer.removeAllViews();
        categoryViews.clear();

        // Converts dp to pixels with the screen density and truncates. At density 2.75, 16dp gives
        // 44 px and 8dp gives 22 px.
        int padding16dp = (int) (16f * getResources().getDisplayMetrics().density);
        int padding8dp = (int) (8f * getResources().getDisplayMetrics().density);
        int marginEnd8dp = (int) (8f * getResources().getDisplayMetrics().density);

        for (String category : categories) {
            TextView chip = new TextView(activity);
            chip.setText(category);
            chip.setTextSize(12f);
            chip.setTypeface(AppUiHelper.getTypeface(activity));
            chip.setPadding(padding16dp, padding8dp, padding16dp, padding8dp);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(marginEnd8dp);
            chip.setLayoutParams(lp);

            // An exact, case-sensitive match decides which chip gets the accent-colored pill
            // background.
            if (category.equals(selectedCategory)) {
                chip.setBackground(createChipBackground());
                chip.setTextColor(Color.WHITE);
            } else {
                chip.setBackground(getResources().getDrawable(R.drawable.bg_round2));
                chip.setTextColor(0x88FFFFFF);
            }

            // Each chip passes its own category string to the listener, with action type 7.
            chip.setOnClickListener(new ActionClickListener2(this, 7, category));

            categoryContainer.addView(chip);
            categoryViews.add(chip);
        }
    }

    /**
     * Builds the selected chip's background in the first accent color. The very large corner
     * radius rounds the short ends fully into a pill shape.
     */
    public final Drawable createChipBackground() {
        int bgColor = AppUiHelper.getColor1(activity);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(999f);
        gd.setColor(bgColor);
        return gd;
    }

    /**
     * Rebuilds categories as "All" followed by the distinct, non-empty categories of allThemes in
     * natural sort order. A theme category of "all" in any case is dropped so "All" appears once.
     * Names that differ only in case stay separate: {"neon", "Dark", "dark"} becomes ["All",
     * "Dark", "dark", "neon"].
     */
    public final void collectCategories() {
        Set<String> catSet = new HashSet<>();
        for (OrbitServerTheme theme : allThemes) {
            String cat = theme.getCategory();
            if (cat != null && !cat.isEmpty() && !"All".equalsIgnoreCase(cat)) {
                catSet.add(cat);
            }
        }
        categories.clear();
        categories.add("All");
        List<String> sorted = new ArrayList<>(catSet);
        Collections.sort(sorted);
        categories.addAll(sorted);
    }

    /**
     * Under "All", every theme is shown whatever its category. Otherwise matching ignores case,
     * and a theme with a null category never matches.
     */
    public final void filterThemes() {
        visibleThemes.clear();
        if (selectedCategory.equals("All")) {
            visibleThemes.addAll(allThemes);
        } else {
            for (OrbitServerTheme theme : allThemes) {
                if (selectedCategory.equalsIgnoreCase(theme.getCategory())) {
                    visibleThemes.add(theme);
                }
            }
        }

        // Assigns the same list instance the adapter already holds, then redraws every item.
        themeAdapter.items = visibleThemes;
        themeAdapter.notifyDataSetChanged();

        if (visibleThemes.isEmpty()) {
            // With selectedCategory "Neon", the message reads "No Neon themes available".
            emptyMessage.setText("No " + selectedCategory + " themes available");
            emptyMessage.setVisibility(View.VISIBLE);
            themeList.setVisibility(View.GONE);
        } else {
            emptyMessage.setVisibility(View.GONE);
            themeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a free, built-in fallback theme. Its thumbnail is an android.resource URI that points
     * to the theme_def drawable.
     */
    public final OrbitServerTheme createDefaultTheme() {
        OrbitServerTheme t = new OrbitServerTheme();
        t.setId("default_theme");
        t.setName("Default Theme");
        t.setPrice("free");
        t.setCategory("All");
        // Looks the drawable up by name first. getIdentifier returns 0 when nothing matches, and
        // in that case the compiled R id is used.
        int defResId = getResources().getIdentifier("theme_def", "drawable", getPackageName());
        if (defResId == 0) defResId = R.drawable.theme_def;
        t.setThumbPath("android.resource://" + getPackageName() + "/" + defResId);
        return t;
    }

    /**
     * Works like createDefaultTheme but uses a localized title and the n_theme drawable. If
     * n_theme is not found by name, it falls back to theme_def, first by name and then by its R
     * id.
     */
    public final OrbitServerTheme createLiveWallpaperTheme() {
        OrbitServerTheme t = new OrbitServerTheme();
        t.setId("neural_live_wallpaper");
        t.setName(getString(R.string.str_builtin_live_wallpaper_title));
        t.setPrice("free");
        t.setCategory("All");
        int wallpaperResId = getResources().getIdentifier("n_theme", "drawable", getPackageName());
        if (wallpaperResId == 0) {
            wallpaperResId = getResources().getIdentifier("theme_def", "drawable", getPackageName());
            if (wallpaperResId == 0) wallpaperResId = R.drawable.theme_def;
        }
        t.setThumbPath("android.resource://" + getPackageName() + "/" + wallpaperResId);
        return t;
    }

    /**
     * Static and needs only a Context, so it can run without this screen. It clears the current
     * theme and notifies listeners, writes default colors and preferences, evicts the icon caches,
     * and then runs the refresh calls, so every cache is emptied before any view is refreshed.
     */
    public static void resetToDefaultTheme(Context context) {

        ThemeManager.getInstance(context).setCurrentTheme(null, true);
        ThemeManager.getInstance(context).notifyThemeChange();

        int defColor1 = 0x59BB5010;
        int defColor2 = 0x5A858592;
        int defColor3 = 0xFFFF8235;
        int defPulse = 0x8CFFB153;
        AppUiHelper.setColor1(context, defColor1);
        AppUiHelper.setColor2(context, defColor2);
        AppUiHelper.setColor3(context, defColor3);
        AppUiHelper.setPulseColor(context, defPulse);
        try {
            // Writes the third accent color as decimal text to a private file. ASCII is enough
            // because String.valueOf on an int gives only digits and an optional minus sign. A
            // write error is swallowed, so the remaining resets still run.
            FileOutputStream fos = context.openFileOutput("neural_accent_color", Context.MODE_PRIVATE);
            fos.write(String.valueOf(defColor3).getBytes(StandardCharsets.US_ASCII));
            fos.close();
        } catch (Exception ignored) {}
        // Text color: light gray
        AppUiHelper.setColor4Text(context, Color.parseColor("#efefef"));

        // Wallpaper: ensure it is set as background type
        context.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("key_neural_background", true)
                .putBoolean("key_aurora_background", false)
                .apply();

        // Feature toggle: off by default
        MainActivity.getSharedPreferences(context).edit()
                .putBoolean("arc_reactor_enabled", false)
                .apply();

        // Icon mode
        MainActivity.getSharedPreferences(context).edit()
                .putBoolean("user_icon_override", true)
                .apply();

        // Reset line icons setting
        AppUiHelper.setLineIconsMode(context, true);

        // Clear icon pack selection
        AppUiHelper.setIconPackName(context, "default_app");

        // Reset adaptive/drawn icon mode
        MainActivity.getSharedPreferences(context).edit()
                .putBoolean("is_adaptive_icon", true)
                .apply();

        // Clear icon caches
        if (AppUiHelper.ICON_CACHE != null) AppUiHelper.ICON_CACHE.evictAll();
        LineIconUtils.clearCache();
        IconPackManager.reset();

        WidgetRefresher.refreshColors(context);
        WidgetRefresher.refreshTextColors(context);
        WidgetRefresher.refreshHomeApps(context);
        WidgetRefresher.refreshIcons(context);
        WidgetRefresher.refreshWidgets(context);
        HomeFragment2.setupPulseView(context);
        MainActivity.setBackgroundMode(context, 2);
        AppUiHelper.setWallpaperOrBack(context, true);
        WidgetRefresher.refreshBackground(context);
        NeuralWallpaperService.setAsWallpaper(context);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refresh adapter with the currently stored theme
        if (themeAdapter != null) {
            String stored = ThemeManager.getInstance(activity).getStoredThemeId();
            // A stored id of "default" is passed on as null, so no server theme is marked
            // installed while the built-in default is active.
            themeAdapter.installedThemeId = "default".equals(stored) ? null : stored;
            themeAdapter.notifyDataSetChanged();
        }

        // Show an interstitial ad if one is pending
        if (pendingAdCheck) {
            // The flag is cleared before the checks run, so one pending request leads to at most
            // one ad attempt, even when the conditions below skip the ad.
            pendingAdCheck = false;
            // No ad is shown when isAlwaysEnabled returns true or a grace period is active.
            if (!AppUiHelper.isAlwaysEnabled(activity) && !InterstitialAdHelper.isGracePeriodActive(activity)) {
                InterstitialAdHelper.showAd(this, new AdCallback(4), "ca-app-pub-0000000000000000/0000000000");
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Cancel requests still queued by this screen; the queue compares tags by reference,
            // so this matches only the same interned literal set above.
            requestQueue.cancelAll("PremiumThemes");
        }
    }
}
