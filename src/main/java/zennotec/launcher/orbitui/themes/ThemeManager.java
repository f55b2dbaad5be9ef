/*
 * Keeps one theme choice per process for the launcher and pushes that theme's images into the
 * home, all-apps, widget, weather, search, category and recent-apps screens. The constructor reads
 * a stored id and picks one of three states: the bundled HUD set under the APK's huds/ assets, a
 * downloaded folder under filesDir/orbit_themes/<id>, or null, which means the stock UI. When the
 * theme is null, every applyTheme overload and every URL getter returns without doing anything. A
 * Theme holds one URL per image, and the applyTheme methods check that the file exists before
 * loading it through Glide; otherwise they fall back to app drawables. A theme change updates
 * currentTheme and the stored id, then posts local broadcasts on the main thread so that screens
 * reload.
 */
package zennotec.launcher.orbitui.themes;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;
import zennotec.launcher.orbitui.ui.fragments.WallpaperBitmapTarget;

import app.category.view.CategoryFragment;
import app.home.AllAppsFragment;
import app.home.AppSearchFragment;
import app.home.BottomWidgetFragment;
import app.home.HomeFragment2;
import app.home.AppDrawerFragment;
import app.home.WeatherFragment;
import app.widget.clock.ClockWeatherFragment;
import app.billing.LineIconUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.internal.measurement.N_2;

import imageload.ImageRequestListener;
import imageload.UrlRequestListener;

import java.io.File;
import java.io.IOException;

import broadcast.LocalBroadcaster;

/**
 * Single source of truth for app theme (local HUDs or downloaded theme).
 * Load from SharedPreferences on init; use null theme = stock app UI.
 */
public class ThemeManager {

    private static final String TAG = "ThemeManager";
    /**
     * Stored id for the bundled HUD set. Any other id except THEME_DEFAULT names a folder under
     * orbit_themes.
     */
    private static final String THEME_LOCAL_HUDS = "local_huds";
    /**
     * Stored id for the stock UI. It is also the fallback when the preference is missing or cannot
     * be read.
     */
    private static final String THEME_DEFAULT = "default";
    private static final String PREF_PREMIUM_THEME_ID = "premium_theme_id";
    private static final String ASSET_BASE = "file:///android_asset/huds/";
    /**
     * Stock colours that resetToDefault writes back. The accent and second colours share one
     * value.
     */
    private static final String DEFAULT_PRIME = "#4BA1D0";
    private static final String DEFAULT_ACCENT = "#A9BDEB";
    private static final String DEFAULT_SECOND = "#A9BDEB";

    /**
     * Created lazily. The synchronized getters keep the constructor from running twice.
     */
    private static volatile ThemeManager instance;
    /**
     * Holds the application context, so the process-wide instance does not keep an Activity alive.
     */
    private final Context context;
    /**
     * Null means stock UI. It is written by initializeTheme and setCurrentTheme and read by every
     * applyTheme and URL getter. It is volatile, so a change made on one thread is seen by the
     * next read on another.
     */
    private volatile Theme currentTheme;

    private static volatile boolean glideCachesClearedThisProcess = false;

    private static void ensureGlideCachesClearedForLocalTest(Context context) {
    }

    /**
     * The stored id is read only here. Later switches go through setCurrentTheme or
     * loadThemeFromDirectory instead of reading preferences again.
     */
    private ThemeManager(Context context) {
        this.context = context.getApplicationContext();
        initializeTheme();
    }

    /**
     * Only the first call uses the context argument; later calls return the existing instance and
     * ignore it.
     */
    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    /**
     * Throws instead of creating, because there is no context to build the instance from.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ThemeManager not initialized. Call getInstance(Context) first.");
        }
        return instance;
    }

    private String getPremiumThemeId() {
        try {
            // Any exception while reading preferences becomes THEME_DEFAULT, so startup falls back
            // to the stock UI instead of failing.
            return MainActivity.getSharedPreferences(context)
                    .getString(PREF_PREMIUM_THEME_ID, THEME_DEFAULT);
        } catch (Exception e) {
            return THEME_DEFAULT;
        }
    }

    private void setPremiumThemeId(String themeId) {
        try {
            // apply() writes asynchronously. Failures are only logged, so the stored id can lag
            // behind currentTheme.
            MainActivity.getSharedPreferences(context)
                    .edit()
                    .putString(PREF_PREMIUM_THEME_ID, themeId)
                    .apply();
        } catch (Exception e) {
            Log.e(TAG, "setPremiumThemeId failed", e);
        }
    }

    private void initializeTheme() {
        // Example: for stored id "neon" the lookup is filesDir/orbit_themes/neon. If that folder
        // is gone, the theme becomes null while "neon" stays stored, so getStoredThemeId and the
        // live theme disagree.
        String themeId = getPremiumThemeId();

        if (THEME_LOCAL_HUDS.equals(themeId)) {
            currentTheme = buildLocalHudsThemeInternal();
        } else if (themeId != null && !THEME_DEFAULT.equals(themeId)) {
            // Downloaded theme: load from filesDir/orbit_themes/<themeId>
            File themesDir = new File(context.getFilesDir(), "orbit_themes");
            File themeDir = new File(themesDir, themeId);
            if (themeDir.exists() && themeDir.isDirectory()) {
                // No display name is passed here, so the id also serves as the theme's name.
                currentTheme = buildThemeFromDirectory(themeDir, themeId, null);
            } else {
                currentTheme = null;
            }
        } else {
            currentTheme = null;
        }
    }

    /**
     * Builds theme from a directory. URLs use absolute file paths so Glide loads from disk.
     * Supports two layouts:
     * 1) Flat: all assets directly in the directory (e.g. themeDir/chakka_naya1.png).
     * 2) huds/ presence: if themeDir contains a "huds" folder, assets are under themeDir/huds/.
     */
    private Theme buildThemeFromDirectory(File themeDir, String themeId, String displayName) {
        // Returns null for a missing or non-directory folder. loadThemeFromDirectory treats that
        // as a no-op.
        if (themeDir == null || !themeDir.exists() || !themeDir.isDirectory()) return null;

        // basePath ends in a slash so a file name can follow it. If the folder contains huds/,
        // every asset is looked up only there and files in the top level are ignored; the two
        // layouts are never merged.
        String basePath = "file://" + themeDir.getAbsolutePath() + "/";
        File hudsDir = new File(themeDir, "huds");
        if (hudsDir.exists() && hudsDir.isDirectory()) {
            basePath = "file://" + hudsDir.getAbsolutePath() + "/";
        }

        Theme theme = new Theme();
        theme.id = themeId;
        theme.name = displayName != null ? displayName : themeId;
        theme.isTinted = false;

        Theme.ThemeAssets assets = new Theme.ThemeAssets();
        theme.assets = assets;

        // Use N_2.h for asset path
        assets.golaCenterTop = N_2.h(basePath, "f_big_gola_center_top1.png");
        // Each URL comes from N_2.h with basePath and a fixed file name. It is set whether or not
        // the file exists, so a folder can ship a partial set; existence is checked later by
        // hasThemeAsset.
        assets.golaCenterBottom = N_2.h(basePath, "f_big_gola_center_bottom1.png");
        assets.outerLineGolaTop = N_2.h(basePath, "f_outer_line_gola_top.png");
        assets.outerLineGolaTopDots = N_2.h(basePath, "f_outer_line_gola_top_dots.png");
        assets.outerLineGolaBottom = N_2.h(basePath, "f_outer_line_gola_bottom.png");
        assets.outerLineGolaBottomDots = N_2.h(basePath, "f_outer_line_gola_bottom_dots.png");
        assets.innerCircleDull = N_2.h(basePath, "inner_circle_dull.png");
        assets.arrayCircle = N_2.h(basePath, "array_circle_2.png");
        assets.chakka = N_2.h(basePath, "chakka_naya.png");

        // These file names must match the names passed to hasThemeAsset in the applyTheme methods.
        // If they differ, an image that exists is treated as missing and the stock drawable is
        // shown.
        assets.util1Search = N_2.h(basePath, "util_search_icon.png");
        assets.util1Home = N_2.h(basePath, "util_home.png");
        assets.util1Weather = N_2.h(basePath, "util_1_weather.png");
        assets.util2 = N_2.h(basePath, "util_2.png");
        assets.util3 = N_2.h(basePath, "util_3.png");
        assets.util4 = N_2.h(basePath, "util_4.png");
        assets.util5 = N_2.h(basePath, "util_5.png");
        assets.util6 = N_2.h(basePath, "util_music.png");
        assets.micIcon = N_2.h(basePath, "mic_icon_new.png");
        assets.chakkaAllApps = N_2.h(basePath, "chakka_naya1.png");

        // Images for the right-hand page, read by applyTheme(AllAppsFragment).
        assets.golaCenterRight = N_2.h(basePath, "f_big_gola_right.png");
        assets.outerLineGolaRight = N_2.h(basePath, "f_outer_line_gola_right.png");
        assets.outerLineGolaRightDots = N_2.h(basePath, "f_outer_line_gola_right_dots.png");
        assets.allAppsOuterCircleE = N_2.h(basePath, "f_all_apps_outer_circle_e.png");
        assets.allAppsPageBack = N_2.h(basePath, "all_apps_page_back.png");
        assets.allAppsIconSettings = N_2.h(basePath, "all_apps_icon_settings.png");
        assets.allAppsIconAdd = N_2.h(basePath, "all_apps_icon_add.png");
        assets.allAppsIconFilter = N_2.h(basePath, "all_apps_icon_filter.png");
        assets.allAppsIconDisplay = N_2.h(basePath, "all_apps_icon_display.png");
        assets.allAppsSearchIcon = N_2.h(basePath, "all_apps_search_icon.png");
        assets.allAppsSearchCircle = N_2.h(basePath, "all_apps_search_circle.png");
        assets.utilApps = N_2.h(basePath, "util_apps.png");

        // Images for the left-hand page, read by applyTheme(AppDrawerFragment).
        assets.golaCenterLeft = N_2.h(basePath, "f_big_gola_left.png");
        assets.outerLineGolaLeft = N_2.h(basePath, "f_outer_line_gola_left.png");
        assets.outerLineGolaLeftDots = N_2.h(basePath, "f_outer_line_gola_left_dots.png");
        assets.chakkaWidget = N_2.h(basePath, "chakka_naya2.png");
        assets.utilWidgets = N_2.h(basePath, "util_widgets.png");
        assets.widgetRoundedBg = N_2.h(basePath, "widget_rounded_bg.png");
        assets.widgetPageBack = N_2.h(basePath, "widget_page_back.png");
        assets.widgetAddIcon = N_2.h(basePath, "widget_add_icon.png");
        assets.widgetRefreshIcon = N_2.h(basePath, "widget_refresh_icon.png");

        assets.topWidgetOneBack = N_2.h(basePath, "top_widget_one_back.png");
        assets.bottomWidgetTwoBack = N_2.h(basePath, "bottom_widget_two_back.png");
        assets.bottomWidBack = N_2.h(basePath, "bottom_wid_back.png");

        // The same file names also appear in buildLocalHudsThemeInternal. A new asset needs a
        // field in Theme.ThemeAssets and an entry in both builders.
        assets.icHudRemove = N_2.h(basePath, "ic_hud_remove.png");
        assets.categoryAddIcon = N_2.h(basePath, "category_add_icon.png");
        assets.categoryEditIcon = N_2.h(basePath, "category_edit_icon.png");
        assets.categoryBoxBack = N_2.h(basePath, "category_box_back.png");
        assets.categoryFullViewBoxBack = N_2.h(basePath, "category_full_view_box_back.png");
        assets.categoryHeaderBack = N_2.h(basePath, "category_header_back.png");
        assets.categoryCheckIcon = N_2.h(basePath, "category_check_icon.png");
        assets.recentAppsContainer = N_2.h(basePath, "recent_apps_container.png");
        assets.newAppsContainer = N_2.h(basePath, "new_apps_container.png");
        assets.searchLay = N_2.h(basePath, "search_lay.png");
        assets.searchSearchIcon = N_2.h(basePath, "search_search_icon.png");
        assets.searchMicIcon = N_2.h(basePath, "search_mic_icon.png");
        assets.weatherFullNet = N_2.h(basePath, "weather_full_net.png");
        assets.or1a = N_2.h(basePath, "or_1a.png");
        assets.or2 = N_2.h(basePath, "or_2.png");
        assets.weatherNetBackground = N_2.h(basePath, "weather_net_background.png");
        assets.weatherFullNormal = N_2.h(basePath, "weather_full_normal.png");
        assets.weatherFullGlow = N_2.h(basePath, "weather_full_glow.png");

        return theme;
    }

    /**
     * Uses the same file names as the folder builder but rooted at ASSET_BASE, so Glide reads them
     * from the APK. Existence is checked later through hasHudsAsset.
     */
    private Theme buildLocalHudsThemeInternal() {
        Theme theme = new Theme();
        theme.id = THEME_LOCAL_HUDS;
        theme.name = "Premium HUDs";
        theme.isTinted = false;

        Theme.ThemeAssets assets = new Theme.ThemeAssets();
        theme.assets = assets;

        // HomeFragment Assets
        assets.golaCenterTop = ASSET_BASE + "f_big_gola_center_top1.png";
        assets.golaCenterBottom = ASSET_BASE + "f_big_gola_center_bottom1.png";
        assets.outerLineGolaTop = ASSET_BASE + "f_outer_line_gola_top.png";
        assets.outerLineGolaTopDots = ASSET_BASE + "f_outer_line_gola_top_dots.png";
        assets.outerLineGolaBottom = ASSET_BASE + "f_outer_line_gola_bottom.png";
        assets.outerLineGolaBottomDots = ASSET_BASE + "f_outer_line_gola_bottom_dots.png";
        assets.innerCircleDull = ASSET_BASE + "inner_circle_dull.png";
        assets.arrayCircle = ASSET_BASE + "array_circle_2.png";
        assets.chakka = ASSET_BASE + "chakka_naya.png";

        // Utility Icons
        assets.util1Search = ASSET_BASE + "util_search_icon.png";
        assets.util1Home = ASSET_BASE + "util_home.png";
        assets.util1Weather = ASSET_BASE + "util_1_weather.png";
        assets.util2 = ASSET_BASE + "util_2.png";
        assets.util3 = ASSET_BASE + "util_3.png";
        assets.util4 = ASSET_BASE + "util_4.png";
        assets.util5 = ASSET_BASE + "util_5.png";
        assets.util6 = ASSET_BASE + "util_music.png";
        assets.micIcon = ASSET_BASE + "mic_icon_new.png";
        assets.chakkaAllApps = ASSET_BASE + "chakka_naya1.png";

        // AllAppsFragment Assets
        assets.golaCenterRight = ASSET_BASE + "f_big_gola_right.png";
        assets.outerLineGolaRight = ASSET_BASE + "f_outer_line_gola_right.png";
        assets.outerLineGolaRightDots = ASSET_BASE + "f_outer_line_gola_right_dots.png";
        assets.allAppsOuterCircleE = ASSET_BASE + "f_all_apps_outer_circle_e.png";
        assets.allAppsPageBack = ASSET_BASE + "all_apps_page_back.png";
        assets.allAppsIconSettings = ASSET_BASE + "all_apps_icon_settings.png";
        assets.allAppsIconAdd = ASSET_BASE + "all_apps_icon_add.png";
        assets.allAppsIconFilter = ASSET_BASE + "all_apps_icon_filter.png";
        assets.allAppsIconDisplay = ASSET_BASE + "all_apps_icon_display.png";
        assets.allAppsSearchIcon = ASSET_BASE + "all_apps_search_icon.png";
        assets.allAppsSearchCircle = ASSET_BASE + "all_apps_search_circle.png";
        assets.utilApps = ASSET_BASE + "util_apps.png";

        // WidgetFragment Assets
        assets.golaCenterLeft = ASSET_BASE + "f_big_gola_left.png";
        assets.outerLineGolaLeft = ASSET_BASE + "f_outer_line_gola_left.png";
        assets.outerLineGolaLeftDots = ASSET_BASE + "f_outer_line_gola_left_dots.png";
        assets.chakkaWidget = ASSET_BASE + "chakka_naya2.png";
        assets.utilWidgets = ASSET_BASE + "util_widgets.png";
        assets.widgetRoundedBg = ASSET_BASE + "widget_rounded_bg.png";
        assets.widgetPageBack = ASSET_BASE + "widget_page_back.png";
        assets.widgetAddIcon = ASSET_BASE + "widget_add_icon.png";
        assets.widgetRefreshIcon = ASSET_BASE + "widget_refresh_icon.png";

        // Individual widget fragment assets
        assets.topWidgetOneBack = ASSET_BASE + "top_widget_one_back.png";
        assets.bottomWidgetTwoBack = ASSET_BASE + "bottom_widget_two_back.png";
        assets.bottomWidBack = ASSET_BASE + "bottom_wid_back.png";

        // Additional assets
        assets.icHudRemove = ASSET_BASE + "ic_hud_remove.png";
        assets.categoryAddIcon = ASSET_BASE + "category_add_icon.png";
        assets.categoryEditIcon = ASSET_BASE + "category_edit_icon.png";
        assets.categoryBoxBack = ASSET_BASE + "category_box_back.png";
        assets.categoryFullViewBoxBack = ASSET_BASE + "category_full_view_box_back.png";
        assets.categoryHeaderBack = ASSET_BASE + "category_header_back.png";
        assets.categoryCheckIcon = ASSET_BASE + "category_check_icon.png";
        assets.recentAppsContainer = ASSET_BASE + "recent_apps_container.png";
        assets.newAppsContainer = ASSET_BASE + "new_apps_container.png";
        assets.searchLay = ASSET_BASE + "search_lay.png";
        assets.searchSearchIcon = ASSET_BASE + "search_search_icon.png";
        assets.searchMicIcon = ASSET_BASE + "search_mic_icon.png";
        assets.weatherFullNet = ASSET_BASE + "weather_full_net.png";
        assets.or1a = ASSET_BASE + "or_1a.png";
        assets.or2 = ASSET_BASE + "or_2.png";
        assets.weatherNetBackground = ASSET_BASE + "weather_net_background.png";
        assets.weatherFullNormal = ASSET_BASE + "weather_full_normal.png";
        assets.weatherFullGlow = ASSET_BASE + "weather_full_glow.png";

        return theme;
    }

    /**
     * May return null. Callers that dereference the result need isCustomThemeActive first.
     */
    public Theme getCurrentTheme() {
        return currentTheme;
    }

    public boolean isCustomThemeActive() {
        return currentTheme != null;
    }

    /** Current theme id (for clear-cache and tests). */
    public String getStoredThemeId() {
        // Reads preferences, not currentTheme. It therefore returns the persisted id even when the
        // theme folder was missing and currentTheme is null.
        return getPremiumThemeId();
    }

    /**
     * Glide loader. Skips null URLs and views; the URL is first resolved to a Uri, File or String model.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // A null URL or view makes this a silent no-op. DiskCacheStrategy.NONE keeps no disk-cache
        // copy of theme images. dontTransform stops Glide from applying a transformation based on
        // the view's scale type.
        if (url == null || imageView == null) return;
        boolean isAssetLoad = url.startsWith("file:///android_asset/");
        Object loadModel = resolveLoadModel(url);
        // resolveLoadModel returns null only for a null URL, which is already rejected above.
        if (loadModel == null) return;
        try {
            RequestBuilder<Drawable> requestManager = Glide.with(context)
                    .as(Drawable.class)
                    .load(loadModel)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontTransform();

            // Load errors go to ImageRequestListener. Exceptions thrown while building the
            // request, such as Glide.with on a destroyed Activity, are caught and logged instead.
            requestManager.listener(new ImageRequestListener()).into(imageView);

        } catch (Exception e) {
            Log.e(TAG, "loadImage failed: " + url, e);
        }
    }

    public static void loadImageToBackground(Context context, String url, View targetView) {
        // Size 0 × 0 means no override, so the image loads at Glide's default size.
        loadImageToBackground(context, url, targetView, 0, 0);
    }

    /**
     * Loads an image into the view's background, with an optional size override (px) when both are positive.
     */
    public static void loadImageToBackground(Context context, String url, View targetView, int widthPx, int heightPx) {
        // Uses the same model resolution and caching as loadImage. The result goes into a
        // WallpaperBitmapTarget that wraps the view, not into an ImageView.
        if (url == null || targetView == null) return;
        boolean isAssetLoad = url.startsWith("file:///android_asset/");
        Object loadModel = resolveLoadModel(url);
        if (loadModel == null) return;
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .as(Drawable.class)
                    .load(loadModel)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontTransform();
            requestBuilder = requestBuilder.listener(new UrlRequestListener(url));
            // The override is applied only when both sides are positive. For example, 300 × 0 is
            // ignored entirely rather than fixing just the width.
            if (widthPx > 0 && heightPx > 0) {
                requestBuilder = requestBuilder.override(widthPx, heightPx);
            }
            WallpaperBitmapTarget target = new WallpaperBitmapTarget(2, targetView);
            requestBuilder.into(target);
        } catch (Exception e) {
            Log.e(TAG, "loadImageToBackground failed: " + url, e);
        }
    }

    /** Resolve URL to a Glide model: Uri for assets, File for existing file:// paths, otherwise the string itself. */
    private static Object resolveLoadModel(String url) {
        if (url == null) return null;
        if (url.startsWith("file:///android_asset/")) {
            return Uri.parse(url);
        }
        if (url.startsWith("file://")) {
            try {
                android.net.Uri uri = android.net.Uri.parse(url);
                String path = uri.getPath();
                if (path != null) {
                    File f = new File(path);
                    if (f.exists()) return f;
                }
            } catch (Exception ignored) { }
        }
        return url;
    }

    /** Check if the current theme has the asset: APK huds/ assets for local_huds, else the theme folder (or its huds/). */
    private boolean hasThemeAsset(String assetName) {
        // Asset names are bare file names such as util_2.png. A false result sends callers to
        // their stock drawable or leaves the view unchanged.
        if (context == null || assetName == null || currentTheme == null) return false;
        if (THEME_LOCAL_HUDS.equals(currentTheme.id)) {
            return hasHudsAsset(context, assetName);
        }
        // Always looks under filesDir/orbit_themes/<id>, whichever folder the theme was built
        // from. It applies the same huds/ rule as buildThemeFromDirectory.
        File themesDir = new File(context.getFilesDir(), "orbit_themes");
        File themeDir = new File(themesDir, currentTheme.id);
        File hudsDir = new File(themeDir, "huds");
        if (hudsDir.exists() && hudsDir.isDirectory()) {
            return new File(hudsDir, assetName).exists();
        }
        return new File(themeDir, assetName).exists();
    }

    /** Check if the APK's huds/ assets folder contains this file. */
    private static boolean hasHudsAsset(Context context, String name) {
        if (context == null || name == null) return false;
        try {
            // Opening and closing the stream is the existence test. Any IOException, including a
            // missing file, counts as absent.
            context.getAssets().open("huds/" + name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * If the huds/ asset exists (e.g. category_add_icon.png), load it; otherwise set the app drawable tinted white.
     */
    private static void loadImageOrDefault(Context context, String assetUrl, String assetName,
                                           ImageView imageView, int defaultRes) {
        if (imageView == null) return;
        if (hasHudsAsset(context, assetName) && assetUrl != null) {
            loadImage(context, assetUrl, imageView);
            imageView.clearColorFilter();
            imageView.setImageTintList(null);
        } else {
            imageView.setImageResource(defaultRes);
            imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }

    /** Theme-aware variant; the default drawable is tinted white. */
    private void loadImageOrDefaultThemed(Context context, String assetUrl, String assetName,
                                           ImageView imageView, int defaultRes) {
        // The fallback drawable is tinted white.
        loadImageOrDefaultThemed(context, assetUrl, assetName, imageView, defaultRes, Color.WHITE);
    }

    /** Same as loadImageOrDefaultThemed but with a custom tint color for the default drawable. */
    private void loadImageOrDefaultThemed(Context context, String assetUrl, String assetName,
                                           ImageView imageView, int defaultRes, int tintColor) {
        // When the theme image is used, the colour filter and tint list are cleared, because an
        // earlier fallback may have tinted this view. The fallback uses SRC_IN, which paints every
        // non-transparent pixel of the drawable in tintColor.
        if (imageView == null) return;
        if (hasThemeAsset(assetName) && assetUrl != null) {
            loadImage(context, assetUrl, imageView);
            imageView.clearColorFilter();
            imageView.setImageTintList(null);
        } else {
            imageView.setImageResource(defaultRes);
            imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /** Theme-aware: if the theme asset is missing, show defRes without changing its tint. */
    private void loadImageOrDefaultNoTintThemed(Context context, String assetUrl, String assetName,
                                                 ImageView imageView, int defRes) {
        // Same check as the tinted variant. The fallback, however, leaves any existing colour
        // filter in place, so a tint set earlier by the layout or another call still applies.
        if (imageView == null) return;
        if (hasThemeAsset(assetName) && assetUrl != null) {
            loadImage(context, assetUrl, imageView);
            imageView.clearColorFilter();
            imageView.setImageTintList(null);
        } else {
            imageView.setImageResource(defRes);
        }
    }

    /**
     * If the huds/ asset exists, load it; otherwise set the app drawable. No tint.
     */
    private static void loadImageOrDefaultNoTint(Context context, String assetUrl, String assetName,
                                                  ImageView imageView, int defaultRes) {
        if (imageView == null) return;
        if (hasHudsAsset(context, assetName) && assetUrl != null) {
            loadImage(context, assetUrl, imageView);
            imageView.clearColorFilter();
            imageView.setImageTintList(null);
        } else {
            imageView.setImageResource(defaultRes);
        }
    }

    /** Clear Glide's disk cache. Must run on a background thread. */
    private static void clearGlideDiskCache(Context context) {
        try {
            Glide glide = Glide.get(context.getApplicationContext());
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalArgumentException("You must call this method on a background thread");
            }
            glide.clearDiskCache();
        } catch (Exception e) {
            Log.w(TAG, "clearDiskCache failed", e);
        }
    }

    /**
     * Restarts MainActivity by default.
     */
    public void resetToDefault(Context c) {
        resetToDefault(c, true);
    }

    /** Same as resetToDefault(Context) but with optional restart of MainActivity. */
    public void resetToDefault(Context c, boolean shouldRestart) {
        // Restores the stock colours, then turns off wallpaper-as-background, sets background mode
        // 0, turns line icons off and selects the default icon pack.
        AppUiHelper.setColor1(c, Color.parseColor(DEFAULT_PRIME));
        AppUiHelper.setColor2(c, Color.parseColor(DEFAULT_ACCENT));
        AppUiHelper.setColor3(c, Color.parseColor(DEFAULT_SECOND));
        // The pulse colour is the prime colour passed through scaleColorKeepAlpha with factor
        // 0.95; the alpha is preserved.
        AppUiHelper.setPulseColor(c, AppUiHelper.scaleColorKeepAlpha(Color.parseColor(DEFAULT_PRIME), 0.95f));
        AppUiHelper.setWallpaperOrBack(c, false);
        MainActivity.setBackgroundMode(c, 0);
        AppUiHelper.setLineIconsMode(c, false);
        AppUiHelper.setIconPackName(c, "default_app");
        // Both icon caches are emptied, so icons drawn with the old pack or line mode are rebuilt
        // by the refreshers that follow.
        LineIconUtils.clearCache();
        // Evict in-memory icon cache
        if (AppUiHelper.ICON_CACHE != null) AppUiHelper.ICON_CACHE.evictAll();
        WidgetRefresher.applySearchBarColor(c);
        WidgetRefresher.refreshAppDrawer(c);
        WidgetRefresher.refreshWidgets(c);
        WidgetRefresher.refreshHome(c);

        // Because saveId is true, THEME_DEFAULT is stored, and the next process start also comes
        // up in the stock UI.
        setCurrentTheme(null, true);
        notifyThemeChange();

        // The restart is posted to the same main-looper queue after the broadcasts posted by
        // notifyThemeChange, so it runs after they are sent.
        if (shouldRestart) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> launchMainActivityFromScratch(c));
        }
    }

    public void notifyThemeChange() {
        // Can be called from any thread. The broadcasts are posted to the main looper, so they are
        // always sent from the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> sendThemeChangeBroadcasts());
    }

    public void sendThemeChangeBroadcasts() {
        // Sends nine actions. The action strings are the only link to the receiving screens, so
        // any change must match wherever those screens register for them.
        if (context == null) return;

        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("load_home_icons"));
        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("main_activity_changes"));

        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("widget_apply_change"));
        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("top_widget_apply_change"));
        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("bottom_widget_apply_change"));

        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("recent_search_apply_change"));
        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("search_fragment_apply_change"));

        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("load_weather_full"));
        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("load_top_bottom"));
    }

    public static void launchMainActivityFromScratch(Context c) {
        Intent intent = new Intent(c, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK discards the current task, so MainActivity starts
        // fresh. NEW_TASK is also required when c is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(intent);
    }

    // ── Load and apply a theme from the folder ──
    public void loadThemeFromDirectory(File themeFolder, String themeId, String themeName, boolean isLocalTest) {
        // A null or missing folder is ignored with no notification. If the folder lies outside
        // filesDir/orbit_themes, URLs are built from it, but hasThemeAsset and the next startup
        // look in orbit_themes/<id> instead.
        if (themeFolder == null || !themeFolder.exists()) return;
        Theme theme = buildThemeFromDirectory(themeFolder, themeId, themeName);
        if (theme == null) return;
        // isLocalTest only controls the save inside setCurrentTheme. The next line stores the id
        // in every case.
        setCurrentTheme(theme, isLocalTest);
        setPremiumThemeId(themeId);
        notifyThemeChange();
    }

    /**
     * Sends no broadcasts. resetToDefault and loadThemeFromDirectory follow it with
     * notifyThemeChange. With saveId false the stored id is left alone, so a restart brings back
     * the previously stored theme.
     */
    public void setCurrentTheme(Theme theme, boolean saveId) {
        this.currentTheme = theme;
        if (saveId) {
            if (theme != null) {
                setPremiumThemeId(theme.id);
            } else {
                setPremiumThemeId(THEME_DEFAULT);
            }
        }
    }

    /**
     * Builds a fresh bundled theme without installing it. Pass the result to setCurrentTheme to
     * use it.
     */
    public Theme buildLocalHudsTheme() {
        return buildLocalHudsThemeInternal();
    }

    public void applyTheme(HomeFragment2 fragment, View rootView) {
        // Does nothing in stock mode. The home views are static fields on HomeFragment2, not
        // lookups in rootView, so rootView is only checked for null.
        if (!isCustomThemeActive() || fragment == null || rootView == null) return;

        // The URLs below all come from this one snapshot. hasThemeAsset, called through the
        // fallback helpers, reads the field again.
        Theme theme = currentTheme;
        Context context = fragment.getContext();
        if (context == null) return;

        Theme.ThemeAssets assets = theme.assets;
        if (assets == null) return;

        // ==================== IMAGEVIEWS ====================
        if (HomeFragment2.wallpaperView != null) {
            // The rings and orbit lines load without an existence check. A theme folder that lacks
            // one of these files gets no app-drawable fallback here.
            loadImage(context, assets.golaCenterTop, HomeFragment2.wallpaperView);
        }
        if (HomeFragment2.wallpaperAccentView != null) {
            loadImage(context, assets.golaCenterBottom, HomeFragment2.wallpaperAccentView);
        }
        if (HomeFragment2.sideIconOne != null) {
            loadImage(context, assets.outerLineGolaTop, HomeFragment2.sideIconOne);
        }
        if (HomeFragment2.sideIconTwo != null) {
            loadImage(context, assets.outerLineGolaTopDots, HomeFragment2.sideIconTwo);
        }
        if (HomeFragment2.sideIconThree != null) {
            loadImage(context, assets.outerLineGolaBottom, HomeFragment2.sideIconThree);
        }
        if (HomeFragment2.sideIconFour != null) {
            loadImage(context, assets.outerLineGolaBottomDots, HomeFragment2.sideIconFour);
        }
        if (HomeFragment2.glowIcon != null) {
            loadImage(context, assets.innerCircleDull, HomeFragment2.glowIcon);
        }
        if (HomeFragment2.centerBadge != null) {
            loadImage(context, assets.arrayCircle, HomeFragment2.centerBadge);
        }


        // The centre wheel image is set as the view's background, not its image.
        if (HomeFragment2.topBackgroundView != null)
            ThemeManager.loadImageToBackground(context, assets.chakka, HomeFragment2.topBackgroundView);

        // ==================== UTILITY ICONS ====================
        boolean isWeatherShowing = MainActivity.getSharedPreferences(context)
                .getBoolean("is_weather_showing", false);
        // Slot 1 offers the opposite of what is on screen. For example, is_weather_showing = true
        // gives util_home.png with fallback R.drawable.util_home; false gives util_1_weather.png
        // with fallback R.drawable.ic_sun.
        String util1BackUrl = isWeatherShowing ? assets.util1Home : assets.util1Weather;
        int util1DefaultRes = isWeatherShowing ? R.drawable.util_home : R.drawable.ic_sun;
        String util1AssetName = isWeatherShowing ? "util_home.png" : "util_1_weather.png";
        if (HomeFragment2.weatherIcon != null)
            loadImageOrDefaultNoTintThemed(context, util1BackUrl, util1AssetName, HomeFragment2.weatherIcon, util1DefaultRes);
        // Each utility icon pairs a URL, the file name that hasThemeAsset checks and a stock
        // drawable. The fallback keeps whatever tint the view already has.
        if (HomeFragment2.musicIcon != null)
            loadImageOrDefaultNoTintThemed(context, assets.util2, "util_2.png", HomeFragment2.musicIcon, R.drawable.util_music);
        if (HomeFragment2.phoneIcon != null)
            loadImageOrDefaultNoTintThemed(context, assets.util3, "util_3.png", HomeFragment2.phoneIcon, R.drawable.util_phone);
        if (HomeFragment2.cameraIcon != null)
            loadImageOrDefaultNoTintThemed(context, assets.util4, "util_4.png", HomeFragment2.cameraIcon, R.drawable.ic_camera);
        if (HomeFragment2.mailIcon != null)
            loadImageOrDefaultNoTintThemed(context, assets.util5, "util_5.png", HomeFragment2.mailIcon, R.drawable.util_mail);
        if (HomeFragment2.vaultIcon != null)
            loadImageOrDefaultNoTintThemed(context, assets.util6, "util_music.png", HomeFragment2.vaultIcon, R.drawable.util_secure);
        if (HomeFragment2.menuIcon != null)
            loadImageOrDefaultNoTintThemed(context, assets.micIcon, "mic_icon_new.png", HomeFragment2.menuIcon, R.drawable.ic_mic);
    }



    /**
     * Unlike the home page, this page's views are looked up in rootView. Any id missing from the
     * layout is simply skipped.
     */
    public void applyTheme(AllAppsFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null || rootView == null) return;

        Theme theme = currentTheme;
        Context context = fragment.getContext();
        if (context == null) return;

        Theme.ThemeAssets assets = theme.assets;
        if (assets == null) return;

        ImageView hud3 = rootView.findViewById(R.id.hud_3);
        ImageView chakkaNaya1 = rootView.findViewById(R.id.chakka_naya);
        ImageView ellipse02 = rootView.findViewById(R.id.ellipse_02);
        ImageView outerLine2 = rootView.findViewById(R.id.outer_line_2);
        ImageView outerLine2Dots = rootView.findViewById(R.id.outer_line_2_dots);
        ImageView ellipseOuterLine = rootView.findViewById(R.id.ellipse_outer_line);
        ImageView micIcon = rootView.findViewById(R.id.mic_icon);
        ImageView compassIconSwitchZone = rootView.findViewById(R.id.compass_icon_switch_zone);
        ImageView imgAppDrawerSearch = rootView.findViewById(R.id.img_app_drawer_search);
        ImageView filterIcon = rootView.findViewById(R.id.filter_icon);
        ImageView lineGroup = rootView.findViewById(R.id.line_group);
        ImageView searchViewCenter = rootView.findViewById(R.id.search_view_center);
        View allAppsSearchCircle = rootView.findViewById(R.id.all_apps_search_circle_view);

        // hud_3 → allAppsPageBack
        if (hud3 != null && hasThemeAsset("all_apps_page_back.png")) {
            // The page background is replaced only when all_apps_page_back.png exists; otherwise
            // the layout's own image stays.
            loadImage(context, assets.allAppsPageBack, hud3);
        }

        // chakka → chakkaAllApps as background
        if (chakkaNaya1 != null)
            ThemeManager.loadImageToBackground(context, assets.chakkaAllApps, chakkaNaya1);

        // ==================== RIGHT SIDE ====================
        if (ellipse02 != null) {
            // The right ring and lines load with no existence check. The two outer lines are also
            // forced visible, whatever state the layout gave them.
            loadImage(context, assets.golaCenterRight, ellipse02);
        }
        if (outerLine2 != null) {
            loadImage(context, assets.outerLineGolaRight, outerLine2);
            outerLine2.setVisibility(View.VISIBLE); }
        if (outerLine2Dots != null) {
            loadImage(context, assets.outerLineGolaRightDots, outerLine2Dots);
            outerLine2Dots.setVisibility(View.VISIBLE); }
        if (ellipseOuterLine != null) {
            loadImage(context, assets.allAppsOuterCircleE, ellipseOuterLine);
        }

        // ==================== UTILITY ICONS ====================
        // mic_icon → utilApps
        if (micIcon != null)
            loadImageOrDefaultNoTintThemed(context, assets.utilApps, "util_apps.png", micIcon, R.drawable.utils_apps);

        // ==================== BOTTOM ROW ====================
        if (compassIconSwitchZone != null)
            loadImageOrDefaultThemed(context, assets.allAppsIconSettings, "all_apps_icon_settings.png", compassIconSwitchZone, R.drawable.ic_camera);
        // Bottom-row and search icons use the white-tinted fallback, unlike the untinted utility
        // icon above.
        if (imgAppDrawerSearch != null)
            loadImageOrDefaultThemed(context, assets.allAppsIconAdd, "all_apps_icon_add.png", imgAppDrawerSearch, R.drawable.ic_add);
        if (filterIcon != null)
            loadImageOrDefaultThemed(context, assets.allAppsIconFilter, "all_apps_icon_filter.png", filterIcon, R.drawable.ic_filter);
        if (lineGroup != null)
            loadImageOrDefaultThemed(context, assets.allAppsIconDisplay, "all_apps_icon_display.png", lineGroup, R.drawable.util_settings);

        // ==================== SEARCH ROW ====================
        // search_view_center → allAppsSearchIcon
        if (searchViewCenter != null)
            loadImageOrDefaultThemed(context, assets.allAppsSearchIcon, "all_apps_search_icon.png", searchViewCenter, R.drawable.utils_search);

        // Search circle: theme image as background, or a default thin circle
        if (allAppsSearchCircle != null) {
            // The circle is either the theme image as a background or a drawn ring. No drawable
            // fallback is used here.
            if (hasThemeAsset("all_apps_search_circle.png")) {
                loadImageToBackground(context, assets.allAppsSearchCircle, allAppsSearchCircle);
            } else {
                setSearchCircleDefault(context, allAppsSearchCircle);
            }
        }
    }

    /** Default search circle: thin oval stroke (screen width / 300) in the first theme color, no fill. */
    private static void setSearchCircleDefault(Context context, View view) {
        if (context == null || view == null) return;
        // The stroke width scales with screen width using integer division. For example, 1080 px
        // gives 1080 / 300 = 3 px, and 1440 px gives 4 px.
        int w = context.getResources().getDisplayMetrics().widthPixels;
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        // The ring takes colour 1 from AppUiHelper, for example #4BA1D0 after resetToDefault.
        // There is no fill, so the view's content shows through.
        d.setStroke(w / 300, AppUiHelper.getColor1(context));
        view.setBackground(d);
    }



    public void applyTheme(WeatherFragment fragment) {
        // Uses the fragment's current view.
        applyTheme(fragment, null);
    }

    public void applyTheme(WeatherFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) return;
        // A null rootView falls back to fragment.getView(). Before the view exists, the method
        // returns without doing anything.
        if (rootView == null) rootView = fragment.getView();
        if (rootView == null) return;

        Theme theme = currentTheme;
        Context context = fragment.getContext();
        if (context == null) return;

        Theme.ThemeAssets assets = theme.assets;
        if (assets == null) return;

        // ==================== WEATHER VIEWS ====================
        ImageView backgroundWeather3View = rootView.findViewById(R.id.background_weather_3);
        ImageView weathercon = rootView.findViewById(R.id.weathercon);

        // background_weather_3 → weatherNetBackground
        if (backgroundWeather3View != null && hasThemeAsset("weather_net_background.png")) {
                // The colour filter is cleared so an earlier tint does not recolour the theme
                // image.
                loadImage(context, assets.weatherNetBackground, backgroundWeather3View);
                backgroundWeather3View.clearColorFilter();
        }

        // Stack: full_normal as background, full_glow as image on top
        if (weathercon != null) {
            // Two layers go on one view: weather_full_normal as the background and
            // weather_full_glow as the image. Each is applied only if its file exists, and the
            // colour filter is cleared either way.
            if (hasThemeAsset("weather_full_normal.png"))
                loadImageToBackground(context, assets.weatherFullNormal, weathercon);
            if (hasThemeAsset("weather_full_glow.png"))
                loadImage(context, assets.weatherFullGlow, weathercon);
            weathercon.clearColorFilter();
        }
    }

    public void applyTheme(AppDrawerFragment fragment) {
        applyTheme(fragment, null);
    }

    /**
     * Left-hand page, built like the all-apps method but with the left-side images and the widget
     * icons.
     */
    public void applyTheme(AppDrawerFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) return;
        if (rootView == null) rootView = fragment.getView();
        if (rootView == null) return;

        Theme theme = currentTheme;
        Context context = fragment.getContext();
        if (context == null) return;

        Theme.ThemeAssets assets = theme.assets;
        if (assets == null) return;


        ImageView hud2BackLeft = rootView.findViewById(R.id.hud_1);
        ImageView ellipseSwitchZone = rootView.findViewById(R.id.ellipse_01);
        ImageView outerLine1 = rootView.findViewById(R.id.outer_line_1);
        ImageView outerLine1Dots = rootView.findViewById(R.id.outer_line_1_dots);
        ImageView chakkaNaya2 = rootView.findViewById(R.id.chakka_naya);
        ImageView handleWeather = rootView.findViewById(R.id.ic_sett_1);
        ImageView compassIconSwitchZone = rootView.findViewById(R.id.widget_add_icon);
        ImageView micIcon = rootView.findViewById(R.id.ic_sett_2);

        // hud_1 → widgetPageBack
        if (hud2BackLeft != null && hasThemeAsset("widget_page_back.png"))
                loadImage(context, assets.widgetPageBack, hud2BackLeft);

        // The left ring and outer lines load with no existence check. The outer lines are forced
        // visible.
        if (ellipseSwitchZone != null) {
            loadImage(context, assets.golaCenterLeft, ellipseSwitchZone);
        }
        if (outerLine1 != null) {
            loadImage(context, assets.outerLineGolaLeft, outerLine1);
            outerLine1.setVisibility(View.VISIBLE); }
        if (outerLine1Dots != null) {
            loadImage(context, assets.outerLineGolaLeftDots, outerLine1Dots);
            outerLine1Dots.setVisibility(View.VISIBLE); }

        // chakka → chakkaWidget as background
        if (chakkaNaya2 != null)
            ThemeManager.loadImageToBackground(context, assets.chakkaWidget, chakkaNaya2);

        // ==================== UTILITY ICONS ====================
        // ic_sett_1 → utilWidgets, no tint
        if (handleWeather != null) {
            // Untinted fallback, R.drawable.ic_clip.
            loadImageOrDefaultNoTintThemed(context, assets.utilWidgets, "util_widgets.png", handleWeather, R.drawable.ic_clip);
        }

        // Add and refresh icons; default drawables tinted white
        if (compassIconSwitchZone != null)
            loadImageOrDefaultThemed(context, assets.widgetAddIcon, "widget_add_icon.png", compassIconSwitchZone, R.drawable.ic_add);

        // The refresh fallback is R.drawable.ic_refresh, tinted white.
        if (micIcon != null)
            loadImageOrDefaultThemed(context, assets.widgetRefreshIcon, "widget_refresh_icon.png", micIcon, R.drawable.ic_refresh);
    }



    public void applyTheme(ClockWeatherFragment fragment) {
        applyTheme(fragment, null);
    }

    /**
     * Only the top widget's back image is themed. It is left untouched when
     * top_widget_one_back.png is missing.
     */
    public void applyTheme(ClockWeatherFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) return;
        if (rootView == null) rootView = fragment.getView();
        if (rootView == null) return;
        Theme theme = currentTheme;
        Context context = fragment.getContext();
        if (context == null) return;
        Theme.ThemeAssets assets = theme.assets;
        if (assets == null) return;



        ImageView addIcon = rootView.findViewById(R.id.hud_back_icon);

        // hud_back_icon → topWidgetOneBack
        if (addIcon != null && hasThemeAsset("top_widget_one_back.png")) {
            loadImage(context, assets.topWidgetOneBack, addIcon);
        }
    }

    public void applyTheme(BottomWidgetFragment bottomWidgetFragment) {
        applyTheme(bottomWidgetFragment, null);
    }

    /**
     * The back icon depends on its file, while the rectangle background loads with no existence
     * check. widget_container is hidden whenever a custom theme is active; stock mode returns
     * early, so this method never makes it visible again.
     */
    public void applyTheme(BottomWidgetFragment bottomWidgetFragment, View v) {
        if (!isCustomThemeActive() || bottomWidgetFragment == null) return;
        if (v == null) v = bottomWidgetFragment.getView();
        if (v == null) return;
        Theme theme = currentTheme;
        Context context = bottomWidgetFragment.getContext();
        if (context == null) return;
        Theme.ThemeAssets assets = theme.assets;
        if (assets == null) return;


        ImageView backIcon = v.findViewById(R.id.back_icon);
        View rectBackground = v.findViewById(R.id.rect_background);
        View widgetContainer = v.findViewById(R.id.widget_container);

        // back_icon → bottomWidgetTwoBack
        if (backIcon != null && hasThemeAsset("bottom_widget_two_back.png"))
            loadImage(context, assets.bottomWidgetTwoBack, backIcon);

        // rect_background → bottomWidBack as background
        if (rectBackground != null) {
            loadImageToBackground(context, assets.bottomWidBack, rectBackground);
        }

        // widget_container → hidden
        if (widgetContainer != null) {
            widgetContainer.setVisibility(View.GONE);
        }
    }

    public void applyTheme(AppSearchFragment appSearchFragment) {
        applyTheme(appSearchFragment, null);
    }

    /**
     * Themes the search bar's background and its two icons.
     */
    public void applyTheme(AppSearchFragment appSearchFragment, View v) {
        if (!isCustomThemeActive() || appSearchFragment == null) return;
        if (v == null) v = appSearchFragment.getView();
        if (v == null) return;
        Theme theme = currentTheme;
        Context context = appSearchFragment.getContext();
        if (context == null) return;
        Theme.ThemeAssets assets = theme.assets;
        if (assets == null) return;


        View layoutSearchMid = v.findViewById(R.id.layout_search_mid);

        ImageView fragmentAppSearchImgView = v.findViewById(R.id.iv_forward);
        ImageView fragmentAppSearchActionSpeak = v.findViewById(R.id.action_speak);

        // layout_search_mid → searchLay
        if (layoutSearchMid != null && hasThemeAsset("search_lay.png")) {
            // The search bar background is replaced only when search_lay.png exists.
            loadImageToBackground(context, assets.searchLay, layoutSearchMid);
        }

        // iv_forward → searchSearchIcon, default tinted with the search bar icon color
        int searchBarIconColor = AppUiHelper.getColor2(context);
        // Fallbacks are tinted with colour 2 instead of white. After resetToDefault that colour is
        // #A9BDEB.
        if (fragmentAppSearchImgView != null) {
            loadImageOrDefaultThemed(context, assets.searchSearchIcon, "search_search_icon.png",
                    fragmentAppSearchImgView, R.drawable.utils_search, searchBarIconColor);
        }

        // action_speak → searchMicIcon, same default tint
        if (fragmentAppSearchActionSpeak != null) {
            loadImageOrDefaultThemed(context, assets.searchMicIcon, "search_mic_icon.png",
                    fragmentAppSearchActionSpeak, R.drawable.ic_search_mic, searchBarIconColor);
        }
    }


    public void applyTheme(CategoryFragment categoryFragment) {
        applyTheme(categoryFragment, null);
    }

    /**
     * The add and edit icons fall back to white-tinted drawables. The header background is
     * replaced only when its file exists.
     */
    public void applyTheme(CategoryFragment categoryFragment, View v) {
        if (!isCustomThemeActive() || categoryFragment == null) return;
        if (v == null) v = categoryFragment.getView();
        if (v == null) return;
        Theme theme = currentTheme;
        Context context = categoryFragment.getContext();
        if (context == null) return;
        Theme.ThemeAssets assets = theme.assets;
        if (assets == null) return;


        ImageView addCategory = v.findViewById(R.id.add_category);
        ImageView editIcon = v.findViewById(R.id.edit_icon);
        View rectangleBacked = v.findViewById(R.id.rectangle_backed);

        // add_category → categoryAddIcon, default tinted white
        if (addCategory != null) {
            loadImageOrDefaultThemed(context, assets.categoryAddIcon, "category_add_icon.png",
                    addCategory, R.drawable.ic_add);
        }

        // edit_icon → categoryEditIcon, default tinted white
        if (editIcon != null) {
            loadImageOrDefaultThemed(context, assets.categoryEditIcon, "category_edit_icon.png",
                    editIcon, R.drawable.ic_edit);
        }

        // rectangle_backed → image replaces colors entirely, no tint
        if (rectangleBacked != null && hasThemeAsset("category_header_back.png")) {
            loadImageToBackground(context, assets.categoryHeaderBack, rectangleBacked);
        }
    }

    public void applyTheme(RecentAppsFragment recentAppsFragment) {
        applyTheme(recentAppsFragment, null);
    }

    /**
     * Each container background is replaced only when its own file exists. A theme can therefore
     * style one container and leave the other stock.
     */
    public void applyTheme(RecentAppsFragment recentAppsFragment, View v) {
        if (!isCustomThemeActive() || recentAppsFragment == null) return;
        if (v == null) v = recentAppsFragment.getView();
        if (v == null) return;
        Theme theme = currentTheme;
        Context context = recentAppsFragment.getContext();
        if (context == null) return;
        Theme.ThemeAssets assets = theme.assets;
        if (assets == null) return;

        // Target the two containers used in the Recent Apps UI
        View recentAppsContainer = v.findViewById(R.id.recent_apps_container);
        View newAppContainer = v.findViewById(R.id.new_app_container);

        // recent_apps_container → recentAppsContainer
        if (recentAppsContainer != null && hasThemeAsset("recent_apps_container.png")) {
                loadImageToBackground(context, assets.recentAppsContainer, recentAppsContainer);
        }

        // new_app_container → newAppsContainer
        if (newAppContainer != null && hasThemeAsset("new_apps_container.png")) {
            loadImageToBackground(context, assets.newAppsContainer, newAppContainer);
        }
    }

    /** Loads the util 1 icon (home or weather variant) from the theme, or the app default. */
    public void applyUtil1Icon(Context context, ImageView imageView, boolean isWeatherShowing) {
        // Applies the slot-1 choice from applyTheme(HomeFragment2) to a single view. true gives
        // util_home.png or R.drawable.util_home; false gives util_1_weather.png or
        // R.drawable.ic_sun.
        if (!isCustomThemeActive() || imageView == null || currentTheme == null || currentTheme.assets == null) return;
        Theme.ThemeAssets assets = currentTheme.assets;
        loadImageOrDefaultNoTintThemed(context, isWeatherShowing ? assets.util1Home : assets.util1Weather,
                isWeatherShowing ? "util_home.png" : "util_1_weather.png", imageView,
                isWeatherShowing ? R.drawable.util_home : R.drawable.ic_sun);
    }

    /**
     * These URL getters return null both in stock mode and when the file is absent. Callers can
     * therefore treat null as "keep the stock look".
     */
    public String getCategoryBoxBackUrl() {
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) return null;
        if (!hasThemeAsset("category_box_back.png")) return null;
        return currentTheme.assets.categoryBoxBack;
    }

    public String getCategoryFullViewBoxBackUrl() {
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) return null;
        if (!hasThemeAsset("category_full_view_box_back.png")) return null;
        return currentTheme.assets.categoryFullViewBoxBack;
    }

    /**
     * Returns the URL for any active theme without a file check. loadIcHudRemoveOrDefault below
     * does perform that check.
     */
    public String getIcHudRemoveUrl() {
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) return null;
        return currentTheme.assets.icHudRemove;
    }

    public String getOr1aUrl() {
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) return null;
        if (!hasThemeAsset("or_1a.png")) return null;
        return currentTheme.assets.or1a;
    }

    public String getOr2Url() {
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) return null;
        if (!hasThemeAsset("or_2.png")) return null;
        return currentTheme.assets.or2;
    }

    public String getWeatherFullNetUrl() {
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) return null;
        if (!hasThemeAsset("weather_full_net.png")) return null;
        return currentTheme.assets.weatherFullNet;
    }

    public String getWidgetRoundedBgUrl() {
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) return null;
        if (!hasThemeAsset("widget_rounded_bg.png")) return null;
        return currentTheme.assets.widgetRoundedBg;
    }

    /** Load category check icon or app default tinted white. */
    public static void loadCategoryCheckOrDefault(Context context, ImageView imageView) {
        // Static, so callers need no ThemeManager reference. getInstance(context) creates the
        // manager if needed, and any exception from it drops to the stock check icon.
        if (imageView == null) return;
        ThemeManager tm = null;
        try {
            tm = ThemeManager.getInstance(context);
        } catch (Exception ignored) { }
        if (tm != null && tm.isCustomThemeActive() && tm.currentTheme != null && tm.currentTheme.assets != null) {
            String url = tm.currentTheme.assets.categoryCheckIcon;
            if (tm.hasThemeAsset("category_check_icon.png") && url != null) {
                loadImage(context, url, imageView);
                imageView.clearColorFilter();
                imageView.setImageTintList(null);
                return;
            }
        }
        // The stock path is reached in stock mode, when the file is missing, or when the URL is
        // null. The icon is painted white with SRC_IN.
        imageView.setImageResource(R.drawable.ic_check);
        imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /** Load ic_hud_remove from the theme or app default tinted white. */
    public static void loadIcHudRemoveOrDefault(Context context, ImageView imageView) {
        // Same flow as loadCategoryCheckOrDefault, but for the remove icon, with
        // R.drawable.ic_hud_remove as the white-tinted fallback.
        if (imageView == null) return;
        ThemeManager tm = null;
        try {
            tm = ThemeManager.getInstance(context);
        } catch (Exception ignored) { }
        if (tm != null && tm.isCustomThemeActive() && tm.currentTheme != null && tm.currentTheme.assets != null) {
            String url = tm.currentTheme.assets.icHudRemove;
            if (tm.hasThemeAsset("ic_hud_remove.png") && url != null) {
                loadImage(context, url, imageView);
                imageView.clearColorFilter();
                imageView.setImageTintList(null);
                return;
            }
        }
        imageView.setImageResource(R.drawable.ic_hud_remove);
        imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

}
