/*
 * Decides when to load and show full-screen interstitial ads for three slots held in static
 * fields: a general ad tied to the unit id it was loaded for, a capped ad shown on only some
 * requests, and a widget picker ad. Each show method either hands the caller's onComplete to an ad
 * callback or runs it at once when the ad is skipped, so the caller's next step still happens.
 * isGracePeriodActive gates them all on time since first launch, kept in the ad_prefs preferences
 * along with earned extra time and a request counter. Preload methods fill the slots ahead of
 * time, and the capped and widget slots are emptied before their ad is shown.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import zennotec.launcher.orbitui.ui.AppUiHelper;

public abstract class InterstitialAdHelper {

    private static final String TAG = "InterstitialHelper";

    /**
     * Ad for the general slot. showAd reuses it only when loadedUnitId matches the requested unit,
     * and drops it otherwise.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Unit id the general slot was loaded for. It is cleared together with interstitialAd when a
     * different unit is requested.
     */
    public static String loadedUnitId;

    /**
     * Units that go through the three-request counter in showAd. It holds only the capped unit id.
     */
    public static final Set<String> interstitialUnitIds =
            Collections.singleton("YOUR_CAPPED_AD_UNIT_ID");

    /**
     * Set by showAd before a general load starts. While it is true, further general requests skip
     * the ad instead of starting a second load.
     */
    public static boolean interstitialLoading = false;

    /**
     * Capped slot. showCappedAd nulls it before showing, and it is also dropped whenever the grace
     * period or always-enabled check applies.
     */
    public static InterstitialAd cappedAd;

    /**
     * Set when a capped load starts. While it is true, preloadCappedAd returns early and showAd
     * skips the capped ad.
     */
    public static boolean cappedLoading = false;

    /**
     * Widget picker slot and its in-flight flag. preloadWidgetPickerAd fills it and
     * showWidgetPickerAd empties it.
     */
    public static InterstitialAd widgetPickerAd;
    public static boolean widgetPickerLoading = false;

    /**
     * Returns true while less time than the grace period has passed since the time stored under
     * first_launch_time_ms. The very first call stores the current time and returns true.
     */
    public static boolean isGracePeriodActive(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
        long firstLaunchTime = prefs.getLong("first_launch_time_ms", 0);

        if (firstLaunchTime == 0) {
            long now = System.currentTimeMillis();
            prefs.edit().putLong("first_launch_time_ms", now).apply();
            return true;
        } else {
            // The grace length comes from the Remote Config key ads_grace_period_minutes, with a
            // 10 minute default and a one hour minimum fetch interval. fetchAndActivate is not
            // awaited, so getDouble reads whichever values are active at that moment.
            try {
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
                settings.setMinimumFetchIntervalInSeconds(3600L);
                FirebaseRemoteConfigSettings remoteConfigSettings = settings.build();
                remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
                Map<String, Object> defaults = new HashMap<>();
                defaults.put("ads_grace_period_minutes", 10L);
                remoteConfig.setDefaultsAsync(defaults);

                remoteConfig.fetchAndActivate();

                double remoteMinutes = remoteConfig.getDouble("ads_grace_period_minutes");
                // Zero or negative remote values fall back to 10 minutes.
                double gracePeriodMinutes = remoteMinutes <= 0 ? 10 : remoteMinutes;

                // Example: 10 minutes is 600000 ms. With 120000 ms stored in extra_time_earned_ms
                // the limit is 720000 ms, so a first launch 660000 ms ago is still inside the
                // grace period.
                long gracePeriodMs = (long) (gracePeriodMinutes * 60 * 1000)
                        + prefs.getLong("extra_time_earned_ms", 0);

                long currentTime = System.currentTimeMillis();
                return currentTime - firstLaunchTime < gracePeriodMs;
            } catch (Exception e) {
                // Any Remote Config failure uses the same 10 minute default plus the earned extra
                // time.
                long currentTime = System.currentTimeMillis();
                long fallbackMs = 10L * 60 * 1000 + prefs.getLong("extra_time_earned_ms", 0);
                return currentTime - firstLaunchTime < fallbackMs;
            }
        }
    }

    /**
     * Shows an interstitial for unitId or runs onComplete straight away. The capped unit takes its
     * own branch with a persisted request counter and the capped slot. Any other unit uses the
     * general slot and loads on demand.
     */
    public static void showAd(@Nullable Activity activity,
                              @NonNull Runnable onComplete,
                              @NonNull String unitId) {

        if ("YOUR_CAPPED_AD_UNIT_ID".equals(unitId)) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Log.e(TAG, "🚫 Cannot show capped ad: Activity is null, finishing, or destroyed.");
                onComplete.run();
                return;
            }

            // Inside the grace period, or when always-enabled applies, the capped slot is also
            // emptied so nothing loaded earlier is kept.
            if (AppUiHelper.isAlwaysEnabled(activity) || isGracePeriodActive(activity)) {
                cappedAd = null;
                onComplete.run();
                return;
            }

            // Only every third request for this unit goes on to show an ad
            boolean interstitialGate = false;
            if (interstitialUnitIds.contains("YOUR_CAPPED_AD_UNIT_ID")) {
                SharedPreferences prefs = activity.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
                String invokeKey = "interstitial_invoke_"
                        + "YOUR_CAPPED_AD_UNIT_ID".replace('/', '_');
                // The counter is stored per unit, with slashes in the id replaced by underscores
                // in the key. It only advances once the checks above let the request through.
                // Counts 1 and 2 skip and 3 goes on, then 4 and 5 skip and 6 goes on. The count
                // advances even when no ad ends up loaded.
                int invokeCount = prefs.getInt(invokeKey, 0) + 1;
                prefs.edit().putInt(invokeKey, invokeCount).apply();
                interstitialGate = (invokeCount % 3) != 0;
            }

            if (interstitialGate) {
                onComplete.run();
                return;
            }

            // With no ad ready and none loading, the capped ad is preloaded and then shown from
            // the onDone callback. If a load is already running, this request goes through without
            // an ad.
            if (cappedAd != null) {
                showCappedAd(activity, onComplete);
            } else if (cappedLoading) {
                onComplete.run();
            } else {
                preloadCappedAd(activity, () -> showCappedAd(activity, onComplete));
            }
            return;
        }

        if (activity == null) {
            Log.e(TAG, "🚫 Cannot show ad: Activity is null.");
            onComplete.run();
            return;
        }

        if (AppUiHelper.isAlwaysEnabled(activity)) {
            onComplete.run();
            return;
        }
        if (isGracePeriodActive(activity)) {
            onComplete.run();
            return;
        }

        // The general slot is reused only for the same unit. An ad loaded for another unit is
        // thrown away so it can be replaced.
        if (interstitialAd != null && unitId.equals(loadedUnitId)) {
            showLoadedInterstitial(activity, onComplete);
            return;
        }

        if (interstitialAd != null) {
            interstitialAd = null;
            loadedUnitId = null;
        }

        // If a load is already running for any unit, this request shows nothing rather than
        // waiting for it.
        if (interstitialLoading) {
            onComplete.run();
            return;
        }
        // The flag is raised before load so overlapping calls take the branch above.
        // AdLoadCallback receives the activity, onComplete and unitId for the result.
        interstitialLoading = true;

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, unitId, adRequest, new AdLoadCallback(activity, onComplete, unitId));
    }

    /**
     * Loads the capped ad into cappedAd and runs onDone at once when context is null, when ads are
     * off or in grace, or when an ad is already held. A call made while a load is in flight
     * returns without running its onDone. A started load passes onDone to AdLoadRelay.
     */
    public static void preloadCappedAd(@Nullable Context context, @Nullable Runnable onDone) {
        if (context == null) {
            if (onDone != null) onDone.run();
            return;
        }

        // Calls from other threads are re-posted to the main looper, so this method reads and
        // writes the static slot and flag only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> preloadCappedAd(context, onDone));
            return;
        }

        if (AppUiHelper.isAlwaysEnabled(context) || isGracePeriodActive(context)) {
            cappedAd = null;
            if (onDone != null) onDone.run();
            return;
        }

        if (cappedAd != null) {
            if (onDone != null) onDone.run();
            return;
        }
        if (cappedLoading) return;
        cappedLoading = true;

        // Only the application context is handed to the load, so an activity passed in is not held
        // by it.
        Context appContext = context.getApplicationContext();
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(appContext, "YOUR_CAPPED_AD_UNIT_ID", adRequest,
                new AdLoadRelay(0, onDone));
    }

    /**
     * Loads the widget picker ad ahead of time. Unlike the capped preload, the grace period only
     * skips the load and leaves the slot as it is, while always-enabled clears both the slot and
     * the flag.
     */
    public static void preloadWidgetPickerAd(@Nullable Context context) {
        if (context == null) return;

        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> preloadWidgetPickerAd(context));
            return;
        }

        if (AppUiHelper.isAlwaysEnabled(context)) {
            widgetPickerAd = null;
            widgetPickerLoading = false;
            return;
        }
        if (isGracePeriodActive(context)) {
            return;
        }

        if (widgetPickerAd != null) return;
        if (widgetPickerLoading) return;
        widgetPickerLoading = true;

        Context appContext = context.getApplicationContext();
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(appContext, "YOUR_WIDGET_PICKER_AD_UNIT_ID", adRequest,
                new WidgetAdCallback());
    }

    /**
     * Shows the ad held in the general slot after re-checking activity state, foreground,
     * always-enabled and the grace period. Every failed check runs onComplete instead.
     */
    public static void showLoadedInterstitial(@Nullable Activity activity,
                                              @NonNull Runnable onComplete) {

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e(TAG, "🚫 Cannot show ad: Activity is null, finishing, or destroyed.");
            onComplete.run();
            return;
        }

        boolean inForeground = false;
        // A LifecycleOwner activity must be at least RESUMED. Any other activity counts as
        // foreground only while its window has focus.
        if (activity instanceof LifecycleOwner) {
            Lifecycle.State state =
                    ((LifecycleOwner) activity).getLifecycle().getCurrentState();
            inForeground = state.compareTo(Lifecycle.State.RESUMED) >= 0;
        } else {
            inForeground = activity.hasWindowFocus();
        }
        if (!inForeground) {
            Log.w(TAG, "🚫 Cannot show ad: Activity is not in foreground.");
            onComplete.run();
            return;
        }

        if (AppUiHelper.isAlwaysEnabled(activity)) {
            onComplete.run();
            return;
        }
        if (isGracePeriodActive(activity)) {
            Log.w(TAG, "⏳ Ad show skipped: Grace period is active.");
            onComplete.run();
            return;
        }

        if (interstitialAd == null) {
            Log.w(TAG, "❌ Cannot show ad: No ad is preloaded / LoadedInterstitialUnitId was " + loadedUnitId);
            onComplete.run();
            return;
        }

        Log.d(TAG, "🎬 Showing Interstitial Ad! UnitID: " + loadedUnitId);
        // onComplete is handed to AdEventCallback instead of being run here.
        interstitialAd.setFullScreenContentCallback(new AdEventCallback(onComplete, 0));
        interstitialAd.show(activity);
    }

    /**
     * Shows the capped ad without checking the grace period or always-enabled. showAd makes those
     * checks before calling it.
     */
    public static void showCappedAd(@Nullable Activity activity,
                                    @NonNull Runnable onComplete) {

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e(TAG, "🚫 Cannot show capped ad: Activity is null, finishing, or destroyed.");
            onComplete.run();
            return;
        }

        InterstitialAd adToShow = cappedAd;
        if (adToShow == null) {
            Log.w(TAG, "❌ Cannot show capped ad: No ad is preloaded.");
            onComplete.run();
            return;
        }

        Context appContext = activity.getApplicationContext();
        // The slot is emptied before show, so a later request cannot show this same ad and will
        // preload a new one. The application context is given to AdResultCallback along with
        // onComplete.
        cappedAd = null;

        Log.d(TAG, "🎬 Showing capped interstitial ad! UnitID: YOUR_CAPPED_AD_UNIT_ID");
        adToShow.setFullScreenContentCallback(new AdResultCallback(onComplete, appContext));
        adToShow.show(activity);
    }

    /**
     * Shows the widget picker ad if one is ready, otherwise runs onComplete so the picker opens
     * without an ad.
     */
    public static void showWidgetPickerAd(@NonNull FragmentActivity activity,
                                          @NonNull Runnable onComplete) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            onComplete.run();
            return;
        }

        if (AppUiHelper.isAlwaysEnabled(activity)) {
            onComplete.run();
            return;
        }
        if (isGracePeriodActive(activity)) {
            onComplete.run();
            return;
        }

        InterstitialAd adToShow = widgetPickerAd;
        if (adToShow == null) {
            Log.w(TAG, "Widget picker ad not ready; opening picker without ad.");
            onComplete.run();
            return;
        }

        // The slot is emptied before the resumed check, so an activity that is not resumed loses
        // this ad. onComplete then runs and a fresh load is started.
        widgetPickerAd = null;

        boolean resumed = activity.getLifecycle()
                .getCurrentState()
                .compareTo(Lifecycle.State.RESUMED) >= 0;
        if (!resumed) {
            onComplete.run();
            preloadWidgetPickerAd(activity.getApplicationContext());
            return;
        }

        Context appContext = activity.getApplicationContext();
        // The arguments come in the reverse order of showCappedAd's AdResultCallback call, context
        // first, which selects a different constructor.
        adToShow.setFullScreenContentCallback(new AdResultCallback(appContext, onComplete));
        Log.d(TAG, "🎬 Showing widget picker interstitial. UnitID: YOUR_WIDGET_PICKER_AD_UNIT_ID");
        adToShow.show(activity);
    }
}
