package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import broadcast.LocalBroadcaster;
import callbacks.WeatherFetchCallback;
import zennotec.launcher.orbitui.ui.AppUiHelper;

/**
 * Tells the open screens that something they show has changed, through the local broadcasts
 * their receivers listen for:
 * "load_home_icons" (home grid, home page, categories), "redo_pinfo" (all-apps list read again),
 * "all_apps_load" (all-apps restyled), "main_activity_changes" (colours, fonts and background of
 * the main screen), "widget_apply_change" / "top_widget_apply_change" /
 * "bottom_widget_apply_change" (widgets page, clock and weather widget, bottom slots),
 * "search_fragment_apply_change" / "recent_search_apply_change" (the two search pages).
 */
public final class WidgetRefresher {

    private WidgetRefresher() {
    }

    private static void send(Context context, String... actions) {
        LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);
        for (String action : actions) {
            broadcaster.sendBroadcast(new Intent(action));
        }
    }

    // ── Home grid: the list of home apps, their icons or the grid changed ──

    /** Also redraws the main screen's background, which the home background choice changes. */
    public static void refresh(Context context) {
        send(context, "load_home_icons", "main_activity_changes");
    }

    public static void refreshHome(Context context) {
        send(context, "load_home_icons");
    }

    public static void refreshHomeApps(Context context) {
        send(context, "load_home_icons");
    }

    public static void refreshDesktop(Context context) {
        send(context, "load_home_icons");
    }

    public static void refreshIcons(Context context) {
        send(context, "load_home_icons", "all_apps_load");
    }

    public static void notifyIconPackChanged(Context context) {
        send(context, "load_home_icons", "all_apps_load");
    }

    public static void notifyIconShapeChanged(Context context) {
        send(context, "load_home_icons", "all_apps_load");
    }

    public static void notifyGridChanged(Context context) {
        send(context, "load_home_icons");
    }

    public static void applyIconChanges(Context context) {
        send(context, "load_home_icons", "all_apps_load");
    }

    public static void applyIconTint(Context context) {
        send(context, "load_home_icons", "all_apps_load");
    }

    public static void applyLayoutChanges(Context context) {
        send(context, "load_home_icons");
    }

    /** One app's icon was changed or reset on the given screen. */
    public static void refreshWidget(Context context) {
        send(context, "load_home_icons");
    }

    public static void refreshWidgetLayout(Context context) {
        send(context, "all_apps_load", "search_fragment_apply_change", "recent_search_apply_change");
    }

    // ── All-apps list ──

    /** The set of apps shown changed (hidden, unhidden, installed): the list is read again. */
    public static void refreshApps(Context context) {
        send(context, "redo_pinfo");
    }

    public static void refreshAppDrawer(Context context) {
        send(context, "all_apps_load");
    }

    // ── Widgets page, clock widget, bottom slots ──

    /** Also reloads the home apps, whose list the first-run picks write before calling this. */
    public static void refreshWidgets(Context context) {
        send(context, "load_home_icons", "widget_apply_change", "top_widget_apply_change", "bottom_widget_apply_change");
    }

    public static void refreshWidgetHost(Context context) {
        send(context, "widget_apply_change");
    }

    public static void refreshWidgetColors(Context context) {
        send(context, "widget_apply_change", "top_widget_apply_change", "bottom_widget_apply_change");
    }

    public static void refreshWallpaperWidgets(Context context) {
        send(context, "widget_apply_change", "top_widget_apply_change", "bottom_widget_apply_change");
    }

    public static void applyWidgetChanges(Context context) {
        send(context, "widget_apply_change", "top_widget_apply_change", "bottom_widget_apply_change");
    }

    public static void applyWidgetColor(Context context) {
        send(context, "widget_apply_change", "top_widget_apply_change", "bottom_widget_apply_change");
    }

    public static void notifyWidgetColorChanged(Context context) {
        send(context, "widget_apply_change", "top_widget_apply_change", "bottom_widget_apply_change");
    }

    public static void applyClockColor(Context context) {
        send(context, "top_widget_apply_change");
    }

    public static void notifyClockWidgetChanged(Context context) {
        send(context, "top_widget_apply_change");
    }

    public static void notifyTimeStyleChanged(Context context) {
        send(context, "top_widget_apply_change");
    }

    public static void applyDockColor(Context context) {
        send(context, "bottom_widget_apply_change");
    }

    public static void applyDockChanges(Context context) {
        send(context, "bottom_widget_apply_change");
    }

    // ── Colours, fonts and background of the main screen and the search pages ──

    /** Also recolours the clock widget, which shows the text colour. */
    public static void refreshColors(Context context) {
        send(context, "main_activity_changes", "search_fragment_apply_change", "recent_search_apply_change",
                "top_widget_apply_change");
    }

    public static void refreshTextColors(Context context) {
        send(context, "main_activity_changes", "search_fragment_apply_change", "recent_search_apply_change");
    }

    public static void refreshViews(Context context) {
        send(context, "main_activity_changes");
    }

    public static void refreshGreeter(Context context) {
        send(context, "top_widget_apply_change");
    }

    public static void refreshBackground(Context context) {
        send(context, "main_activity_changes");
    }

    public static void applyColorChanges(Context context) {
        send(context, "main_activity_changes", "search_fragment_apply_change", "recent_search_apply_change");
    }

    public static void applyStyleChanges(Context context) {
        send(context, "main_activity_changes");
    }

    /**
     * "search_apps_update" sets the search page's font again, "RELOAD_RECENT_FRAGMENT" its recent
     * and new apps', "redo_pinfo" the drawer's.
     */
    public static void applyFontChanges(Context context) {
        send(context, "main_activity_changes", "search_fragment_apply_change", "recent_search_apply_change",
                "search_apps_update", "RELOAD_RECENT_FRAGMENT", "redo_pinfo",
                "widget_apply_change", "top_widget_apply_change", "bottom_widget_apply_change");
    }

    public static void applyBackgroundChanges(Context context) {
        send(context, "main_activity_changes");
    }

    public static void applyWallpaperChanges(Context context) {
        send(context, "main_activity_changes");
    }

    public static void notifyWallpaperChanged(Context context) {
        send(context, "main_activity_changes");
    }

    public static void applyAccentColor(Context context) {
        send(context, "main_activity_changes", "search_fragment_apply_change", "recent_search_apply_change");
    }

    public static void applyTextColor(Context context) {
        send(context, "main_activity_changes", "search_fragment_apply_change", "recent_search_apply_change");
    }

    public static void applyPanelColor(Context context) {
        send(context, "main_activity_changes");
    }

    public static void applySearchBarColor(Context context) {
        send(context, "search_fragment_apply_change", "recent_search_apply_change");
    }

    public static void applyBackgroundColor(Context context) {
        send(context, "main_activity_changes");
    }

    public static void notifyColorChanged(Context context) {
        send(context, "main_activity_changes", "search_fragment_apply_change", "recent_search_apply_change");
    }

    public static void notifyCornerRadiusChanged(Context context) {
        send(context, "load_home_icons", "main_activity_changes");
    }

    // ── Weather ──

    /** Fetches the current weather of city, in the units the user chose, for callback. */
    public static void loadWeather(Context context, String city, CurrentWeatherCallback callback) {
        OpenWeatherMapHelper helper = new OpenWeatherMapHelper(AppUiHelper.KEY_HASH);
        helper.setUnits(AppUiHelper.isCelsiusFar(context) ? "imperial" : "metric");
        helper.getCurrentWeatherByCityName(city, callback);
    }

    /**
     * Checks a city typed by the user by fetching its weather: when the service knows it, it
     * becomes the weather city, its weather is stored as the clock widget's fetch stores it and
     * callback.onShow() runs; otherwise callback.onClose(). Both run on the main thread.
     */
    public static void lookupCity(Context context, String city, PickerListener callback) {
        Context appContext = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        loadWeather(appContext, city, new CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                AppUiHelper.setWeatherCity(appContext, city);
                WeatherFetchCallback.store(appContext, currentWeather);
                main.post(callback::onShow);
            }

            @Override
            public void onFailure(Throwable throwable) {
                main.post(callback::onClose);
            }
        });
    }
}
