/*
 * Keeps the launcher's shared settings and helpers as static methods over two stores: theme
 * values, modes, scales and sounds live in the private "Mypref" file, and list values such as
 * hidden apps, custom icons and home apps are JSON arrays in the default preferences. Colour
 * getters fill COLOR_CACHE on first read, and colour setters update it before writing, so the two
 * stay in step only while writes go through this class. Icons come from ICON_CACHE on the calling
 * thread or are handed to IconLoadTask on EXECUTOR, and fonts are cached per name. The public
 * static flags are process-wide state that screens set and read.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.IconPackManager;
import app.home.HomeFragment2;

import broadcast.LocalBroadcaster;

/**
 * The app's shared helpers: preferences kept in "Mypref" (theme colours, icon pack, scales, modes,
 * sounds, weather), list preferences kept as JSON arrays in the default preferences, typefaces,
 * colour arithmetic, backgrounds, icon shapes and loading, and small view and system actions.
 * IconUtils is the same class under its other name.
 */
public class AppUiHelper {
    // Theme colours used until the user picks others; the same values ThemeManager resets to.
    public static final String DEFAULT_COLOR_1 = "#4BA1D0";
    public static final String DEFAULT_COLOR_2 = "#A9BDEB";
    public static final String DEFAULT_COLOR_3 = "#A9BDEB";
    public static final String DEFAULT_COLOR_4_TEXT = "#EFEFEF";
    public static final String defaultColor2 = DEFAULT_COLOR_2;

    /** Key of the chosen font in "Mypref"; the value is "font_N", "fonts/x.ttf" or a bare asset name. */
    public static final String FONT_PREF_KEY = "selected_font";
    /** Key of the per-app icon choices ("component//iconPackPackage//drawableId") in the default preferences. */
    public static final String CUSTOM_ICONS_KEY = "custom_icons_list";
    /** Key of the list of apps shown on the home screen. */
    public static final String EMPTY_STRING = "home_apps_list";
    /** Stored in click_sound_effect / util_sound_effect when the user turns the sound off. */
    public static final int NO_SOUND_INDEX = 99;
    /**
     * In milliseconds; longPressDelay below holds the same value.
     */
    public static final long LONG_PRESS_TIMEOUT = 500L;
    public static final long longPressDelay = LONG_PRESS_TIMEOUT;
    /** Base of the wallpaper, theme and parallax downloads; a test points it at 127.0.0.1. */
    public static final String WEBSITE_URL = System.getProperty("orbit.website.base_url", "https://api.example/");
    /** Weather service key; none is built in, so it comes from the environment that runs the app. */
    public static final String KEY_HASH = System.getProperty("orbit.weather.api_key", "");

    /**
     * Keyed only by preference key, not by Context, and filled on first read. A value written to
     * "Mypref" other than through writeColor is not seen until the entry is replaced or the
     * process restarts.
     */
    public static final ConcurrentHashMap<String, Integer> COLOR_CACHE = new ConcurrentHashMap<>();
    /**
     * Keyed by the stored font name, so switching fonts loads the new face once and keeps the old
     * one. Names that failed to load are never stored.
     */
    public static final ConcurrentHashMap<String, Typeface> TYPEFACE_CACHE = new ConcurrentHashMap<>();
    /**
     * Holds up to 300 icons counted one per entry, since no sizeOf is given; the least recently
     * used icon is dropped first.
     */
    public static final LruCache<String, Drawable> ICON_CACHE = new LruCache<>(300);
    /**
     * Four worker threads shared by every icon load. Extra requests wait in the pool's queue.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Random RANDOM = new Random();

    // Process-wide UI state flags, set and read by the screens.
    public static boolean textOnlyFlagA;
    public static boolean textOnlyFlagB;
    public static boolean textOnlyFlagC;
    public static boolean textOnlyFlagD;
    /**
     * isTextOnlyMode ORs this with the stored text_only_mode, so true forces labels for the
     * process, while false leaves the choice to the preference.
     */
    public static boolean textOnlyMode;
    public static boolean textOnlyColor1Light;
    public static boolean iconsLoadingFlagG;
    public static boolean iconsLoadingFlagH;
    /**
     * When true, loadAppIcon skips the cache lookup and always queues a fresh load.
     */
    public static boolean bypassIconCache;
    public static boolean reloadPending;
    public static boolean applyThemeFontIfNeeded;
    public static boolean dynamicThemeEnabled;
    public static boolean enabled;
    public static boolean firstOpen;
    public static boolean overlayShown;
    public static boolean overlayVisible;
    public static boolean quickPanelShown;

    /**
     * Package-private and empty: every member is static, so there is nothing to construct.
     */
    AppUiHelper() {
    }

    /** The app's preferences file, the one MainActivity.getSharedPreferences also opens. */
    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app. Each call asks the given Context again rather
        // than holding a reference.
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    // ---- theme colours ----

    private static int readColor(Context context, String key, String defaultHex) {
        // A cache hit returns without touching the preferences, so after the first read of a key
        // the Context is only used on a miss.
        Integer cached = COLOR_CACHE.get(key);
        if (cached != null) {
            return cached;
        }
        // The default hex is parsed only on a miss, and the default is then cached as if it had
        // been stored. With nothing stored, COLOR_1 comes out as 0xFF4BA1D0.
        int color = prefs(context).getInt(key, Color.parseColor(defaultHex));
        COLOR_CACHE.put(key, color);
        return color;
    }

    private static void writeColor(Context context, String key, int color) {
        // The cache is updated before the asynchronous apply(), so a read right after a set
        // already returns the new colour even while the disk write is pending.
        COLOR_CACHE.put(key, color);
        prefs(context).edit().putInt(key, color).apply();
    }

    public static int getColor1(Context context) {
        return readColor(context, "COLOR_1", DEFAULT_COLOR_1);
    }

    public static int getColor2(Context context) {
        return readColor(context, "COLOR_2", DEFAULT_COLOR_2);
    }

    public static int getColor3(Context context) {
        return readColor(context, "COLOR_3", DEFAULT_COLOR_3);
    }

    public static int getTextColor(Context context) {
        return readColor(context, "COLOR_4_TEXT", DEFAULT_COLOR_4_TEXT);
    }

    public static void setColor1(Context context, int color) {
        writeColor(context, "COLOR_1", color);
    }

    public static void setColor2(Context context, int color) {
        writeColor(context, "COLOR_2", color);
    }

    public static void setColor3(Context context, int color) {
        writeColor(context, "COLOR_3", color);
    }

    public static void setColor4Text(Context context, int color) {
        writeColor(context, "COLOR_4_TEXT", color);
    }

    /**
     * These role-named getters only forward: primary and theme read COLOR_1, secondary reads
     * COLOR_2, accent and icon read COLOR_3, and label reads the text colour. Changing one setter
     * moves every alias that reads it.
     */
    public static int getPrimaryColor(Context context) {
        return getColor1(context);
    }

    public static int getThemeColor(Context context) {
        return getColor1(context);
    }

    public static int getAccentColor(Context context) {
        return getColor3(context);
    }

    public static int getSecondaryColor(Context context) {
        return getColor2(context);
    }

    public static int getIconColor(Context context) {
        return getColor3(context);
    }

    public static int getLabelColor(Context context) {
        return getTextColor(context);
    }

    /** The pulse colour follows COLOR_1 scaled by 0.95 until it is set itself. */
    public static int getPulseColor(Context context) {
        Integer cached = COLOR_CACHE.get("pulse_color");
        if (cached != null) {
            return cached;
        }
        // With no stored pulse colour, the default is derived from COLOR_1: #4BA1D0 scaled by 0.95
        // gives red 71, green 153 and blue 198 at full alpha. That derived value is cached, so a
        // later change to COLOR_1 does not move it until setPulseColor writes a new one or the
        // process restarts.
        int color = prefs(context).getInt("pulse_color", scaleColorKeepAlpha(getColor1(context), 0.95f));
        COLOR_CACHE.put("pulse_color", color);
        return color;
    }

    public static void setPulseColor(Context context, int color) {
        writeColor(context, "pulse_color", color);
    }

    /** The plain home background colour used when no wallpaper shows; COLOR_1 until set. */
    public static int getBackgroundColor(Context context) {
        // Not cached: each call reads the preference, and while back_color is unset the fallback
        // follows whatever COLOR_1 is at that moment.
        return prefs(context).getInt("back_color", getColor1(context));
    }

    /**
     * Writes straight to the preferences without COLOR_CACHE, which getBackgroundColor does not
     * use either.
     */
    public static void setBackColor(Context context, int color) {
        prefs(context).edit().putInt("back_color", color).apply();
    }

    /**
     * Writes COLOR_1 for the live wallpapers, which read it from the "neural_accent_color" file as
     * decimal ASCII text (for example -16777216 for opaque black).
     */
    public static void saveThemeColors(Context context) {
        // Without an append flag the file's contents are replaced each time. Try-with-resources
        // closes the stream even when the write fails.
        try (FileOutputStream out = context.openFileOutput("neural_accent_color", Context.MODE_PRIVATE)) {
            out.write(String.valueOf(getColor1(context)).getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            // A failed write is only logged; the caller gets no error or return value.
            Log.w("AppUiHelper", "Cannot save the accent colour for the live wallpaper", e);
        }
    }

    /** The dim laid over the wallpaper, "#AA000000" with AA from mainDimIntensity (0 to 100, 30 if unset). */
    public static String getDimColorHex(Context context) {
        // Out-of-range stored values are clamped first, so -5 acts as 0 and 150 as 100.
        int intensity = Math.max(0, Math.min(100, prefs(context).getInt("mainDimIntensity", 30)));
        // Integer arithmetic truncates: the default 30 gives 30*255/100 = 76, written as
        // #4C000000, and 100 gives FF, which is fully opaque black.
        return String.format("#%02X000000", intensity * 255 / 100);
    }

    /** Presets saved as "a//b//c//d" joined by "|||" under user_color_presets. */
    public static ArrayList<String> getColorPresets(Context context) {
        ArrayList<String> list = new ArrayList<>();
        String saved = prefs(context).getString("user_color_presets", "");
        if (saved == null || saved.isEmpty()) {
            return list;
        }
        // The separator is escaped because split takes a regex. Empty pieces are skipped, so
        // "A|||B|||" and "|||A|||B" both give [A, B].
        for (String preset : saved.split("\\|\\|\\|")) {
            if (!preset.isEmpty()) {
                list.add(preset);
            }
        }
        return list;
    }

    // ---- colour arithmetic ----

    public static int withAlpha(int color, int alpha) {
        // The low 24 bits keep the colour and alpha is masked to 8 bits. So 0xFF4BA1D0 with alpha
        // 60 gives 0x3C4BA1D0, and alpha 300 wraps to 44.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /** Multiplies red, green and blue by factor (clamped to 255), keeping the alpha. */
    public static int scaleColorKeepAlpha(int color, float factor) {
        // Each channel is rounded, then capped at 255, so factors above 1 brighten without
        // overflowing: 200 times 1.5 gives 255.
        int r = Math.min(255, Math.round(Color.red(color) * factor));
        int g = Math.min(255, Math.round(Color.green(color) * factor));
        int b = Math.min(255, Math.round(Color.blue(color) * factor));
        return Color.argb(Color.alpha(color), r, g, b);
    }

    /** Multiplies red, green and blue by factor and gives an opaque colour. */
    public static int scaleColorRgb(int color, float factor) {
        // The input's alpha is dropped after scaling, so a translucent colour comes back opaque.
        return withAlpha(scaleColorKeepAlpha(color, factor), 255);
    }

    /**
     * Same result as scaleColorKeepAlpha, alpha included.
     */
    public static int applyColorFactor(int color, float factor) {
        return scaleColorKeepAlpha(color, factor);
    }

    /** Turns the hue by 30 degrees and lifts saturation and brightness to at least 0.6 and 0.85. */
    public static int shiftHueBright(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The modulo wraps past 360, so a hue of 350 becomes 20. Saturation and brightness are
        // only raised, never lowered.
        hsv[0] = (hsv[0] + 30f) % 360f;
        hsv[1] = Math.max(hsv[1], 0.6f);
        hsv[2] = Math.max(hsv[2], 0.85f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** Turns the hue by 30 degrees and makes the colour translucent (alpha 140). */
    public static int shiftHueTranslucent(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[0] = (hsv[0] + 30f) % 360f;
        // Saturation and brightness stay as they were, and any input alpha is replaced by 140 of
        // 255.
        return Color.HSVToColor(140, hsv);
    }

    /**
     * The fallback comes first in the arguments. Surrounding spaces are trimmed, and both null and
     * any text Color.parseColor rejects return the fallback.
     */
    public static int parseColorOr(int fallback, String hex) {
        if (hex == null) {
            return fallback;
        }
        try {
            return Color.parseColor(hex.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * Both ends are included: randomInt(1, 3) gives 1, 2 or 3. Requires max >= min, since nextInt
     * throws IllegalArgumentException for a bound of zero or less.
     */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, so 1 dp at a density of 2.75 gives 3 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    // ---- typefaces ----

    /** "font_0" to "font_2" are the system faces, "font_15" the bundled exo2; others are assets under fonts/. */
    public static Typeface loadTypeface(Context context, String fontName) {
        // A null name would throw here. getTypeface never passes one, because getFontName replaces
        // it with ibm_medium.ttf.
        switch (fontName) {
            case "font_0":
                return Typeface.DEFAULT;
            case "font_1":
                return Typeface.DEFAULT_BOLD;
            case "font_2":
                return Typeface.MONOSPACE;
            case "font_15":
                return context.getResources().getFont(R.font.exo2thin);
            default:
                // Bare names get the fonts/ prefix and prefixed ones are used as they are, so
                // ibm_medium.ttf and fonts/ibm_medium.ttf load the same asset. createFromAsset
                // throws a RuntimeException when the asset is missing.
                String path = fontName.startsWith("fonts/") ? fontName : "fonts/" + fontName;
                return Typeface.createFromAsset(context.getAssets(), path);
        }
    }

    private static String getFontName(Context context) {
        String fontName = prefs(context).getString(FONT_PREF_KEY, "ibm_medium.ttf");
        // Covers both a missing key and a stored blank value.
        return fontName == null || fontName.isEmpty() ? "ibm_medium.ttf" : fontName;
    }

    /** The chosen font, loaded once per name; a font that fails to load gives the default face. */
    public static Typeface getTypeface(Context context) {
        String fontName = getFontName(context);
        // Looked up by name only, so all Contexts share one Typeface per font.
        Typeface typeface = TYPEFACE_CACHE.get(fontName);
        if (typeface != null) {
            return typeface;
        }
        try {
            // Loads through the application context, whichever Context the caller passed.
            typeface = loadTypeface(context.getApplicationContext(), fontName);
        } catch (RuntimeException e) {
            // The failure is not cached, so every later call with the same name tries the load
            // again.
            return Typeface.DEFAULT;
        }
        TYPEFACE_CACHE.put(fontName, typeface);
        return typeface;
    }

    public static Typeface getAppTypeface(Context context) {
        return getTypeface(context);
    }

    // ---- settings in "Mypref" ----

    public static String getIconPackName(Context context) {
        return prefs(context).getString("icon_pack_name", "default_app");
    }

    public static String getIconPack(Context context) {
        return getIconPackName(context);
    }

    public static String getIconStyle(Context context) {
        return getIconPackName(context);
    }

    public static void setIconPackName(Context context, String packageName) {
        prefs(context).edit().putString("icon_pack_name", packageName).apply();
    }

    public static boolean isLineIconsMode(Context context) {
        return prefs(context).getBoolean("line_icons_mode", false);
    }

    public static void setLineIconsMode(Context context, boolean on) {
        prefs(context).edit().putBoolean("line_icons_mode", on).apply();
    }

    /** Labels instead of icons: switched on for the process by textOnlyMode, or kept in text_only_mode. */
    public static boolean isTextOnlyMode(Context context) {
        return textOnlyMode || prefs(context).getBoolean("text_only_mode", false);
    }

    public static boolean isSimpleListEnabled(Context context) {
        return prefs(context).getBoolean("setAllAppsListSimple", false);
    }

    public static boolean isWallpaperColorSyncEnabled(Context context) {
        return prefs(context).getBoolean("wallpaper_color_sync", false);
    }

    public static boolean isWallpaperColorSync(Context context) {
        return isWallpaperColorSyncEnabled(context);
    }

    public static boolean isColorSyncEnabled(Context context) {
        return isWallpaperColorSyncEnabled(context);
    }

    public static void setColorSyncEnabled(Context context, boolean on) {
        prefs(context).edit().putBoolean("wallpaper_color_sync", on).apply();
    }

    public static void setWallpaperOrBack(Context context, boolean wallpaper) {
        prefs(context).edit().putBoolean("wallpaper_or_back", wallpaper).apply();
    }

    public static void setLiveWallpaperActive(Context context, boolean active) {
        prefs(context).edit().putBoolean("live_wallpaper_active", active).apply();
    }

    /** "on" or "off", read back by the notification listener under NOTI_ON_OFF. */
    public static void setNotificationSetting(Context context, String value) {
        prefs(context).edit().putString("NOTI_ON_OFF", value).apply();
    }

    public static boolean isRecentAppSearchEnabled(Context context) {
        return prefs(context).getBoolean("recent_app_search", true);
    }

    public static void setRecentAppSearchEnabled(Context context, boolean on) {
        prefs(context).edit().putBoolean("recent_app_search", on).apply();
    }

    public static boolean isContactSearchEnabled(Context context) {
        return prefs(context).getBoolean("contact_search", true);
    }

    public static boolean isContactRecentSearchEnabled(Context context) {
        return prefs(context).getBoolean("contact_recent_search", true);
    }

    public static void setContactSearchEnabled(Context context, boolean on) {
        prefs(context).edit().putBoolean("contact_search", on).apply();
    }

    public static void setContactRecentSearchEnabled(Context context, boolean on) {
        prefs(context).edit().putBoolean("contact_recent_search", on).apply();
    }

    public static String getWeatherCity(Context context) {
        return prefs(context).getString("weather_city", "");
    }

    public static void setWeatherCity(Context context, String city) {
        prefs(context).edit().putString("weather_city", city).apply();
    }

    public static String getWeatherDescText(Context context) {
        return prefs(context).getString("weather_desc_text", "");
    }

    /** True when temperatures are shown in Fahrenheit. */
    public static boolean isCelsiusFar(Context context) {
        return prefs(context).getBoolean("celsius_far", false);
    }

    public static boolean isFahrenheit(Context context) {
        return isCelsiusFar(context);
    }

    public static void setCelsiusFar(Context context, boolean fahrenheit) {
        prefs(context).edit().putBoolean("celsius_far", fahrenheit).apply();
    }

    /** The settings' icon size step (0 to 4, 2 if unset) as a scale from 0.8 to 1.2. */
    public static float getIconScale(Context context) {
        // Each step adds 0.1: step 0 gives 0.8, the default 2 gives 1.0 and step 4 gives 1.2. A
        // stored value outside 0 to 4 is used as it is.
        return 0.8f + prefs(context).getInt("icon_scale_size", 2) * 0.1f;
    }

    public static float getAllAppsIconScale(Context context) {
        // Same steps and default as getIconScale, but read from its own all-apps key.
        return 0.8f + prefs(context).getInt("all_apps_icon_scale_size", 2) * 0.1f;
    }

    /** The home layout's size step (0 to 8, 4 if unset) as a scale from 0.8 to 1.2. */
    public static float getHomeScale(Context context) {
        // Half the step of the icon scales: the default 4 gives 0.8 + 4 × 0.05 = 1.0, step 0 gives
        // 0.8 and step 8 gives 1.2.
        return 0.8f + prefs(context).getInt("home_scale_size", 4) * 0.05f;
    }

    /** Size of a home app icon in percent of the screen width: the 17% slot times the icon scale. */
    public static int getHomeAppsSize(Context context) {
        // Rounded to whole percent: the default scale 1.0 gives 17, step 4 gives 17 × 1.2 = 20.4,
        // stored as 20, and step 0 gives 13.6, stored as 14.
        return Math.round(17 * getIconScale(context));
    }

    // ---- premium ----

    /** True only after a purchase has been recorded through setOrbitPrime. */
    public static boolean isPremiumUser(Context context) {
        // An unset value reads as false, so a fresh install is not premium. isAlwaysEnabled and
        // isPremium give the same answer.
        return prefs(context).getBoolean("orbit_prime", false);
    }

    public static boolean isAlwaysEnabled(Context context) {
        return isPremiumUser(context);
    }

    public static boolean isPremium(Context context) {
        return isPremiumUser(context);
    }

    /** Called by the billing flow with the purchase state it has verified. */
    public static void setOrbitPrime(Context context, boolean active) {
        prefs(context).edit().putBoolean("orbit_prime", active).apply();
    }

    public static void showPrimeDialog(Context context) {
        // Needs a Context that can show a dialog, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle(R.string.upgrade_to_premium)
                .setMessage(R.string.premium_dialog_message)
                .setPositiveButton(R.string.menu_get_premium, (dialog, which) -> {
                    Intent intent = new Intent(context, NewBillingPage.class);
                    // Starting an Activity from a non-Activity Context needs
                    // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // ---- list preferences (JSON arrays in the default preferences) ----

    private static ArrayList<String> readJsonList(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        // NOPREFSAVED marks a missing key. matches is a regex test, but this text has no special
        // characters, so it behaves like equals.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "NOPREFSAVED");
        if (stored.matches("NOPREFSAVED")) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A value that fails to parse gives an empty list rather than the items read so far.
            return new ArrayList<>();
        }
        // Each call builds a new list the caller may change freely; changes are not stored until
        // written back.
        return list;
    }

    public static ArrayList<String> getHiddenAppsList(Context context) {
        return readJsonList(context, "hidden_apps_list");
    }

    public static ArrayList<String> getCustomIconsList(Context context) {
        return readJsonList(context, CUSTOM_ICONS_KEY);
    }

    /** Puts "TAG_APP//pkg//cls//user" into the first empty home slot, or appends it when none is free. */
    public static void addHomeApp(Context context, String packageName, String className, String user, boolean notify, int layoutMode) {
        // The home list is read, changed in memory and written back whole.
        ArrayList<String> homeApps = readJsonList(context, EMPTY_STRING);
        String entry = "TAG_APP//" + packageName + "//" + className + "//" + user;
        int slot = -1;
        for (int i = 0; i < homeApps.size(); i++) {
            // The empty-slot marker is compared ignoring case, and only the first free slot is
            // taken. With [app, empty, empty], the new entry lands at index 1 and index 2 stays
            // free.
            if (homeApps.get(i).equalsIgnoreCase("tag_empty@tag_empty")) {
                slot = i;
                break;
            }
        }
        if (slot >= 0) {
            homeApps.set(slot, entry);
        } else {
            // With no free slot the list grows by one. There is no duplicate check, so adding an
            // app already on the list gives a second entry.
            homeApps.add(entry);
        }
        // apply() updates the in-memory preferences at once, so a receiver of the broadcast below
        // reads the new list even before the disk write ends.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(EMPTY_STRING, new JSONArray(homeApps).toString()).apply();
        if (notify) {
            // Sent only when notify is true, which lets a caller that adds several apps trigger
            // one reload with the last.
            LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("load_home_icons"));
        }
    }

    // ---- users and apps ----

    /** The profile whose toString() is the stored text, or null when no such profile exists. */
    public static UserHandle findUserHandle(Context context, String user) {
        // A null key maps to no profile, unlike findUserHandleOrDefault, which turns null into the
        // current user.
        if (user == null) {
            return null;
        }
        // "0" is taken as the current user without asking UserManager.
        if ("0".equals(user)) {
            return Process.myUserHandle();
        }
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (userManager != null) {
            for (UserHandle profile : userManager.getUserProfiles()) {
                // Compares against UserHandle.toString(), so the stored text must be in that form;
                // the first matching profile wins.
                if (profile.toString().equals(user)) {
                    return profile;
                }
            }
        }
        return null;
    }

    public static UserHandle findUserHandleOrDefault(Context context, String user) {
        UserHandle handle = findUserHandle(context, user);
        // Any unknown or null key falls back to the current user, so an app saved for a removed
        // profile loads as if it belonged to the current user.
        return handle != null ? handle : Process.myUserHandle();
    }

    public static UserHandle getUserHandle(Context context, UserHandle user) {
        // The Context is not used; only a null handle is replaced.
        return user != null ? user : Process.myUserHandle();
    }

    public static UserHandle getUserHandle(Context context, String user) {
        return findUserHandleOrDefault(context, user);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data; only whether NameNotFoundException is thrown decides
            // the answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, or no active network, counts as offline.
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Only NET_CAPABILITY_INTERNET is checked, not whether the network was validated, so a
        // network behind a sign-in page still counts as available.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static void openPlayStore(Context context, String packageName) {
        // The market scheme is handled by an installed store app. The new-task flag is added only
        // when the context is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no store app, ActivityNotFoundException leads here and the same page opens as a
            // web link.
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (!(context instanceof Activity)) {
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // This second start is not guarded: if nothing handles the web link either, its
            // ActivityNotFoundException reaches the caller.
            context.startActivity(web);
        }
    }

    /** No in-app review service is available here, so the review opens on the store page. */
    public static void requestInAppReview(Activity activity, String packageName) {
        openPlayStore(activity, packageName);
    }

    // ---- icons ----

    private static String iconKey(String packageName, String className, String iconPack, UserHandle user) {
        // Joins package, class, icon pack and profile with slashes, so the same app under another
        // pack or profile is cached apart. A null part appears as the text null.
        return packageName + "/" + className + "/" + iconPack + "/" + user;
    }

    /**
     * Shows the app's icon in view: from the cache when it holds the key, else loaded off the UI
     * thread by IconLoadTask. Icons of other profiles get the work badge.
     */
    public static void loadAppIcon(Context context, String packageName, String className, String iconPack, ImageView view, UserHandle user) {
        String key = iconKey(packageName, className, iconPack, user);
        // The tag is set before the cache check, so a recycled view always carries the key of the
        // app it now shows. The same key goes to IconLoadTask, so a late result can be compared
        // against the view's current tag.
        view.setTag(key);
        // A hit is drawn at once on the calling thread and no task is queued.
        Drawable cached = bypassIconCache ? null : ICON_CACHE.get(key);
        if (cached != null) {
            view.setImageDrawable(cached);
            return;
        }
        // A null profile counts as the current user and gets no badge.
        boolean badged = user != null && !user.equals(Process.myUserHandle());
        // Everything else runs on one of EXECUTOR's four threads; when all are busy the task waits
        // in the queue.
        EXECUTOR.execute(new IconLoadTask(key, view, context, packageName, className, iconPack, badged, user, key));
    }

    /**
     * loadIcon, loadIconInto, loadIconIntoView, bindAppIcon and loadFolderIcon all forward
     * unchanged to loadAppIcon.
     */
    public static void loadIcon(Context context, String packageName, String className, String iconPack, ImageView view, UserHandle user) {
        loadAppIcon(context, packageName, className, iconPack, view, user);
    }

    public static void loadIconInto(Context context, String packageName, String className, String iconPack, ImageView view, UserHandle user) {
        loadAppIcon(context, packageName, className, iconPack, view, user);
    }

    public static void loadIconIntoView(Context context, String packageName, String className, String iconPack, ImageView view, UserHandle user) {
        loadAppIcon(context, packageName, className, iconPack, view, user);
    }

    public static void bindAppIcon(Context context, String packageName, String className, String iconPack, ImageView view, UserHandle user) {
        loadAppIcon(context, packageName, className, iconPack, view, user);
    }

    public static void loadFolderIcon(Context context, String packageName, String className, String iconPack, ImageView view, UserHandle user) {
        loadAppIcon(context, packageName, className, iconPack, view, user);
    }

    /**
     * The icon for one activity: the user's own choice for it first, then the icon pack's, then
     * the launcher icon of that profile, then the application icon. Null when none is found.
     */
    public static Drawable loadIconDrawable(Context context, String packageName, String className, String iconPack, UserHandle user) {
        // Built in the same text form as ComponentName.toString(), so entries saved from a
        // ComponentName match.
        String component = "ComponentInfo{" + packageName + "/" + className + "}";
        for (String entry : getCustomIconsList(context)) {
            // The first field may be either the full component text or a bare package name. The
            // bare form applies the choice to every activity of that app.
            String[] parts = entry.split("//");
            // The first matching entry wins, and its drawable is returned as it is, without
            // passing through IconPackManager.
            if (parts.length >= 3 && (parts[0].equals(component) || parts[0].equals(packageName))) {
                try {
                    Resources res = context.getPackageManager().getResourcesForApplication(parts[1]);
                    // The drawable id is parsed from text: for an entry
                    // "ComponentInfo{p/p.Main}//q//123", drawable 123 is loaded from package q's
                    // resources.
                    return res.getDrawable(Integer.parseInt(parts[2]), null);
                } catch (Exception e) {
                    // Any failure, such as the pack being uninstalled or the id not parsing, stops
                    // the search. Later entries for the same app are not tried, and the launcher
                    // icon is used.
                    break;
                }
            }
        }
        Drawable icon = null;
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (launcherApps != null) {
            try {
                // A null profile means the current user.
                List<LauncherActivityInfo> list = launcherApps.getActivityList(packageName, user != null ? user : Process.myUserHandle());
                for (LauncherActivityInfo info : list) {
                    // With a null className, the first activity of the package is taken.
                    if (className == null || info.getComponentName().getClassName().equals(className)) {
                        // Density 0 asks for the icon at the default density.
                        icon = info.getIcon(0);
                        break;
                    }
                }
            } catch (RuntimeException e) {
                // Any runtime failure from LauncherApps leaves the icon null, so the application
                // icon below is tried.
                icon = null;
            }
        }
        if (icon == null) {
            try {
                // Also reached when no activity matched className. This lookup is always for the
                // current user, not the given profile.
                icon = context.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                icon = null;
            }
        }
        // The found icon, which may be null, goes to IconPackManager along with the pack name and
        // component; its result is what the caller gets.
        return IconPackManager.getIconDrawable(context, iconPack, packageName, className, icon);
    }

    /** The icon the launcher shows for the activity now: the user's choice, the icon pack's, or its own. */
    public static Drawable getAppIcon(Context context, String packageName, String className) {
        // Uses the current pack and the current user, so work-profile copies are not looked up
        // here.
        return loadIconDrawable(context, packageName, className, getIconPackName(context), Process.myUserHandle());
    }

    public static void showImage(Drawable image, ShapeableImageView view) {
        view.setImageDrawable(image);
    }

    /**
     * Gives adaptive icons the shape saved as "family//topLeft//topRight//bottomRight//bottomLeft"
     * (corners out of 180, capped at half the side); without adaptive icons the view is square.
     */
    public static void applyAdaptiveShapeScaled(Context context, ShapeableImageView view, float scale) {
        SharedPreferences prefs = prefs(context);
        // Checked first, so the shape string is only read when adaptive icons are on.
        if (!prefs.getBoolean("is_adaptive_icon", false)) {
            view.setShapeAppearanceModel(new ShapeAppearanceModel());
            return;
        }
        int family = 0;
        // 0.5 is the largest RelativeCornerSize that still fits: half the side on every corner
        // makes a circle on a square view.
        float[] ratios = {0.5f, 0.5f, 0.5f, 0.5f};
        try {
            // The default 0//90//90//90//90 gives family 0 and 90/180 = 0.5 on each corner, the
            // same round shape as the starting ratios. "1//45//45//45//45" gives cut corners of a
            // quarter of the side.
            String[] split = prefs.getString("adaptive_shape_string", "0//90//90//90//90").split("//");
            family = Integer.parseInt(split[0]);
            for (int i = 0; i < 4; i++) {
                // Corners go top-left, top-right, bottom-right, bottom-left, in the order the
                // builder calls below use them.
                ratios[i] = Math.min(0.5f, Integer.parseInt(split[i + 1]) / 180.0f);
            }
        } catch (RuntimeException e) {
            // A missing or non-numeric field falls back to family 0. Corners read before the bad
            // field keep their values while the rest stay 0.5, so "1//30//x" gives 30/180 ≈ 0.17
            // top-left and 0.5 elsewhere, all rounded.
            family = 0;
        }
        // Scale multiplies each ratio and the result is capped at 0.5 again, so scale 1.5 turns
        // 0.25 into 0.375 while 0.5 stays 0.5.
        ShapeAppearanceModel model = new ShapeAppearanceModel().toBuilder()
                .setTopLeftCorner(family, new RelativeCornerSize(Math.min(0.5f, ratios[0] * scale)))
                .setTopRightCorner(family, new RelativeCornerSize(Math.min(0.5f, ratios[1] * scale)))
                .setBottomRightCorner(family, new RelativeCornerSize(Math.min(0.5f, ratios[2] * scale)))
                .setBottomLeftCorner(family, new RelativeCornerSize(Math.min(0.5f, ratios[3] * scale)))
                .build();
        view.setShapeAppearanceModel(model);
    }

    public static void applyAdaptiveShape(Context context, ShapeableImageView view) {
        applyAdaptiveShapeScaled(context, view, 1.0f);
    }

    public static void applyIconShape(Context context, ShapeableImageView view) {
        applyAdaptiveShapeScaled(context, view, 1.0f);
    }

    public static void applyIconScale(Context context, ShapeableImageView view, float scale) {
        applyAdaptiveShapeScaled(context, view, scale);
    }

    // ---- backgrounds ----

    /**
     * A rounded panel in a dark shade of COLOR_3 (a fifth of its brightness, so the app's light
     * text reads on it), with a COLOR_2 outline when outlined is true.
     */
    public static GradientDrawable createRoundedBackground(Context context, int radius, boolean outlined) {
        GradientDrawable drawable = new GradientDrawable();
        // From COLOR_3's default #A9BDEB, the fill comes out as red 34, green 38 and blue 47, with
        // the alpha kept.
        drawable.setColor(scaleColorKeepAlpha(getColor3(context), 0.2f));
        drawable.setCornerRadius(radius);
        if (outlined) {
            // The outline is 1 dp rounded to pixels and never thinner than one pixel.
            drawable.setStroke(Math.max(1, dpToPx(context, 1)), getColor2(context));
        }
        return drawable;
    }

    public static GradientDrawable getRoundedBackground(Context context, int radius, boolean outlined) {
        return createRoundedBackground(context, radius, outlined);
    }

    /** A pill in a faint COLOR_2 with a COLOR_2 outline, for buttons and fields. */
    public static GradientDrawable createTintedBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // Alpha 60 of 255 fills at about 24% opacity over whatever lies behind.
        drawable.setColor(withAlpha(getColor2(context), 60));
        drawable.setCornerRadius(dpToPx(context, 24));
        drawable.setStroke(Math.max(1, dpToPx(context, 1)), getColor2(context));
        return drawable;
    }

    public static GradientDrawable getFieldBackground(Context context) {
        return createTintedBackground(context);
    }

    /** The outline drawn round an app in text-only mode, in the text colour. */
    public static GradientDrawable createTextOnlyBorder(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(dpToPx(context, 12));
        // The text colour's alpha is replaced by 160, about 63% opacity, so the border is softer
        // than the labels.
        drawable.setStroke(Math.max(1, dpToPx(context, 1)), withAlpha(getTextColor(context), 160));
        return drawable;
    }

    /** A round dot in the badge colour (NOTI_BADGE_CUSTOM_COLOR_INT, else COLOR_1). */
    public static GradientDrawable createNotificationDot(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Read on each call with no cache; while no badge colour is stored, it follows the current
        // COLOR_1.
        drawable.setColor(prefs(context).getInt("NOTI_BADGE_CUSTOM_COLOR_INT", getPrimaryColor(context)));
        return drawable;
    }

    public static GradientDrawable getBadgeBackground(Context context) {
        return createNotificationDot(context);
    }

    /** A list row's rounded background in a faint COLOR_1. */
    public static GradientDrawable getItemBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // Alpha 50 of 255, about 20% opacity, whatever COLOR_1's own alpha is.
        drawable.setColor(withAlpha(getColor1(context), 50));
        drawable.setCornerRadius(dpToPx(context, 12));
        return drawable;
    }

    public static void applyRippleForeground(View view) {
        // Only a ripple colour is given, white at alpha 60. With no content and no mask, the
        // ripple is unbounded.
        view.setForeground(new RippleDrawable(ColorStateList.valueOf(withAlpha(Color.WHITE, 60)), null, null));
    }

    // ---- views, windows and feedback ----

    /** The short shrink-and-back played on a tapped view. */
    public static void animatePress(View view) {
        // Cancelling first stops a half-run press from a quick earlier tap, so repeated taps
        // restart from the current scale instead of stacking.
        view.animate().cancel();
        // Shrinks to 90% in 70 ms, then the end action animates back to full size in another 70
        // ms, 140 ms in all. The return animator starts on its own at the next frame.
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(70L)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(70L))
                .start();
    }

    /** Turns the home dial to the given angle. */
    public static void rotateViews(float angle) {
        // A static field of HomeFragment2; while it is null, nothing turns.
        View dial = HomeFragment2.centerBadge;
        if (dial != null) {
            // The angle is absolute, not added to the current rotation, and the animation runs 300
            // ms.
            dial.animate().rotation(angle).setDuration(300L);
        }
    }

    public static void performHapticFeedback(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view's window token is used, so the keyboard still
            // closes.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Lets a dialog window draw under the system bars, over a dimmed screen. */
    public static void applyWindowFlags(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 0.6 darkens what lies behind the window by 60%; it only takes effect because
        // FLAG_DIM_BEHIND is set above.
        window.setDimAmount(0.6f);
    }

    // ---- sounds ----

    public static void setClickSoundEffect(Context context, int index) {
        prefs(context).edit().putInt("click_sound_effect", index).apply();
    }

    public static void setUtilSoundEffect(Context context, int index) {
        prefs(context).edit().putInt("util_sound_effect", index).apply();
    }

    /** Plays the chosen utility sound: 0 the system click, 1 to 4 the app's own, NO_SOUND_INDEX none. */
    public static void playUtilSound(Context context) {
        // An unset choice plays sound 1. NO_SOUND_INDEX and any other number outside 0 to 4 play
        // nothing.
        playSound(context, prefs(context).getInt("util_sound_effect", 1));
    }

    /** Plays the chosen app-launch click sound, from the same choices as the utility sound. */
    public static void playClickSound(Context context) {
        playSound(context, prefs(context).getInt("click_sound_effect", 1));
    }

    private static void playSound(Context context, int index) {
        int res;
        switch (index) {
            // Index 0 uses the system key-click effect through AudioManager and creates no
            // MediaPlayer.
            case 0: {
                AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audio != null) {
                    audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
                }
                return;
            }
            case 1:
                res = R.raw.util_nokia;
                break;
            case 2:
                res = R.raw.util_samsung;
                break;
            case 3:
                res = R.raw.util_sci;
                break;
            case 4:
                res = R.raw.util_science;
                break;
            default:
                return;
        }
        // MediaPlayer.create prepares the player and returns null when the resource cannot be
        // played, so a failure is silent.
        MediaPlayer player = MediaPlayer.create(context, res);
        if (player != null) {
            // Each play makes a new player and releases it when the sound ends, so quick repeated
            // taps overlap rather than cut each other off.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
