/*
 * Holds parallax wallpaper state for the whole process. getInstance lazily builds one manager
 * holding the application context, a single-thread executor and a Retrofit client for ParallaxApi,
 * and saveWallpaperPaths records the chosen image paths with a timestamp in the parallax_prefs
 * preferences.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.utils.ParallaxApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ParallaxManager {
    private static final String KEY_DEPTH_PATH = "key_depth_path";
    private static final String KEY_LAST_UPDATE_TIME = "key_last_update_time";
    private static final String KEY_ORIGINAL_PATH = "key_original_path";
    private static final String PREFS_NAME = "parallax_prefs";
    private static final String TAG = "ParallaxManager";
    public static ParallaxManager instance;
    public final ParallaxApi api;
    public final Context appContext;
    public final ExecutorService executor;

    public ParallaxManager(Context context) {
        // Keeps the application context rather than the passed one, because the static instance
        // outlives any activity.
        this.appContext = context.getApplicationContext();
        this.executor = Executors.newSingleThreadExecutor();
        this.api = new Retrofit.Builder().baseUrl(AppUiHelper.WEBSITE_URL).addConverterFactory(GsonConverterFactory.create()).build().create(ParallaxApi.class);
    }

    /**
     * Synchronized, so concurrent first calls build only one manager; the context passed on later
     * calls is ignored.
     */
    public static synchronized ParallaxManager getInstance(Context context) {
        if (instance == null) {
            instance = new ParallaxManager(context);
        }
        return instance;
    }

    public final void saveWallpaperPaths(String originalPath, String depthPath) {
        // apply() writes to disk asynchronously, so the method returns before the values are
        // persisted, though readers of the same preferences see them at once.
        this.appContext.getSharedPreferences(PREFS_NAME, 0).edit().putString(KEY_ORIGINAL_PATH, originalPath).putString(KEY_DEPTH_PATH, depthPath).putLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis()).apply();
        Log.d(TAG, "Saved wallpaper paths: " + originalPath + " (async save)");
    }
}
