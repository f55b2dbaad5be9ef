/*
 * Tracks a twelve-hour badge trial in shared preferences, and through its other constructors also
 * serves as a Glide model loader factory and a builder for the transport runtime. The trial begins
 * when startTrial stores its start time, which also schedules a reminder alarm. checkTrialState
 * then compares the elapsed time with the limit and records the state as a string. Once the trial
 * has expired, it runs expireTrial, which switches the notification setting off and clears badge
 * counts once per trial start. A pro flag from AppUiHelper overrides all of this and reports state
 * 3.
 */
package app.badge;




import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import zennotec.launcher.orbitui.notification.TrialReminderReceiver;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;


import com.bumptech.glide.load.model.DirectResourceLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceUriLoader;
import com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader;











import v4.BadgeRefresher;

import com.google.android.datatransport.runtime.TransportRuntime;

import java.io.IOException;
import java.io.InputStream;


public final class TrialManager implements ModelLoaderFactory {

    public Context context;

    public final int mode;

    public static volatile TrialManager instance;

    /**
     * Mode 4 starts with no context. context is a public field and must be assigned before
     * buildComponent is called.
     */
    public TrialManager() {
        this.mode = 4;
    }

    /**
     * Mode 0, used by getInstance, keeps the application context, so this instance falls to the
     * default branch of build.
     */
    public TrialManager(Context context) {
        this.mode = 0;
        this.context = context.getApplicationContext();
    }

    public TrialManager(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    public static TrialManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TrialManager.class) {
                if (instance == null) {
                    // The first caller's context is the one kept; later calls return the same
                    // instance.
                    instance = new TrialManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds the transport runtime for this context (mode 4, the runtime's builder); the runtime
     * wires its providers itself, the store and registry before the uploader and reports that
     * depend on them.
     */
    public TransportRuntime buildComponent() {
        Context context = this.context;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        TransportRuntime.initialize(context);
        return TransportRuntime.getInstance();
    }

    public Class getDataType() {

        Class inputStreamClass = InputStream.class;

        return inputStreamClass;

    }

    public void expireTrial() {

        Context context = this.context;

        boolean alwaysEnabled = AppUiHelper.isAlwaysEnabled(context);

        if (!alwaysEnabled) {

            SharedPreferences prefs1 = MainActivity.getSharedPreferences(context);
            String key = "trial_expiry_badges_handled";
            boolean defaultValue = false;

            boolean isHandled = prefs1.getBoolean(key, defaultValue);

            // The handled flag makes this sequence run once per trial, and startTrial clears it.
            // The flag is written last, so if a step before it throws, the next check repeats the
            // whole sequence.
            if (!isHandled) {

                AppUiHelper.setNotificationSetting(context, "off");

                BadgeCounts badgeCounts = BadgeCounts.INSTANCE;

                // Locks the same object that BadgeCounts.getCount synchronizes on, so a count
                // lookup never sees a half-cleared map.
                synchronized (badgeCounts) {
                    badgeCounts.counts.clear();
                }

                BadgeRefresher.refreshBadges(context);

                SharedPreferences.Editor editor = MainActivity.getSharedPreferences(context).edit();
                editor.putBoolean("trial_expiry_badges_handled", true).apply();

            }

        }

    }

    // Returns 1 for an active trial, 2 for an expired trial, 3 for pro
    public int checkTrialState() {

        Context context = this.context;

        boolean alwaysEnabled = AppUiHelper.isAlwaysEnabled(context);

        if (alwaysEnabled) {

            setTrialState(3);

            TrialReminderReceiver.cancelTrialReminder(context);

            return 3;
        }

        SharedPreferences prefs = MainActivity.getSharedPreferences(context);
        String key = "trial_start_ms";
        long defaultValue = 0L;

        long startTimeMillis = prefs.getLong(key, defaultValue);

        // A missing or non-positive start time counts as an expired trial, not as an unstarted
        // one.
        if (startTimeMillis <= 0L) {

            setTrialState(2);

            expireTrial();

            return 2;

        }

        long currentTimeMillis = System.currentTimeMillis();

        long elapsedTimeMillis = currentTimeMillis - startTimeMillis;

        // A clock set before the start time gives a negative difference, which is clamped to 0 so
        // the trial reads as active.
        long elapsed = Math.max(0L, elapsedTimeMillis);

        // The limit is 43,200,000 ms, which is twelve hours. A trial starting at 1,000,000 ms is
        // active until 44,199,999 ms and expired from 44,200,000 ms.
        boolean isTrialActive = elapsed < 12 * 60 * 60 * 1000;

        int trialStateValue;

        if (isTrialActive) {

            trialStateValue = 1;

        } else {

            trialStateValue = 2;

        }

        // The state string is rewritten on every call, not only when it changes.
        setTrialState(trialStateValue);

        if (trialStateValue == 2) {

            expireTrial();

        }

        return trialStateValue;

    }

    public void startTrial() {

        Context context = this.context;

        boolean alwaysEnabled = AppUiHelper.isAlwaysEnabled(context);

        if (alwaysEnabled) {

            setTrialState(3);

            TrialReminderReceiver.cancelTrialReminder(context);

            return;

        }

        long existingStartTime = MainActivity.getSharedPreferences(context)
                .getLong("trial_start_ms", 0L);

        // An existing start time is never replaced, so calling this again cannot extend the trial.
        if (existingStartTime > 0L) {

            return;

        }

        long startTime = System.currentTimeMillis();

        // The start time, the active state and a cleared expiry flag are written in one edit,
        // which apply saves to disk asynchronously.
        MainActivity.getSharedPreferences(context).edit()
                .putLong("trial_start_ms", startTime)
                .putString("trial_state", "TRIAL_ACTIVE")
                .putBoolean("trial_expiry_badges_handled", false)
                .apply();

        Context appContext = context.getApplicationContext();

        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null) {

            return;

        }

        // The reminder is set 36,000,000 ms (ten hours) after the start, two hours before expiry.
        // It is skipped if that moment has already passed.
        long triggerMillis = startTime + 10 * 60 * 60 * 1000;

        long currentTimeMillis = System.currentTimeMillis();

        boolean isFutureTime = triggerMillis > currentTimeMillis;

        if (!isFutureTime) {

            return;
        }

        Intent intent = new Intent(appContext, TrialReminderReceiver.class);

        String action = "zennotec.launcher.orbitui.notification.ACTION_TRIAL_DAY_5";

        intent.setAction(action);

        int requestCode = 4057;

        // FLAG_UPDATE_CURRENT reuses a matching pending broadcast with the same request code, so
        // scheduling again replaces the alarm rather than adding one. FLAG_IMMUTABLE is required
        // for apps targeting Android 12 or later.
        int broadcastFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, requestCode, intent, broadcastFlags);

        // set() is inexact on current Android versions, so the reminder may arrive somewhat later
        // than triggerMillis.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerMillis, pendingIntent);

    }

    /**
     * Opens the raw resource as a stream; the caller releases it through releaseResource.
     */
    public Object loadResource(int resId, Resources.Theme theme, Resources res) {

        InputStream rawResource = res.openRawResource(resId);

        return rawResource;

    }

    public boolean isTrialExpired() {

        Context context = this.context;

        boolean alwaysEnabled = AppUiHelper.isAlwaysEnabled(context);

        if (alwaysEnabled) {

            return false;

        }

        // Besides reading the state, this call may write it and run the expiry step.
        int state = checkTrialState();

        int trialExpiredState = 2;

        return state == trialExpiredState;

    }

    /**
     * Closes the stream that loadResource opened from the raw resource.
     */
    public void releaseResource(Object obj) throws IOException {

        InputStream inputStream = (InputStream) obj;

        inputStream.close();

    }

    public void setTrialState(int state) {

        SharedPreferences prefs = MainActivity.getSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();

        String stateValue;

        // Only 1, 2 and 3 have stored names. Any other value throws a NullPointerException before
        // anything is written.
        switch (state) {

            case 2:

                stateValue = "TRIAL_EXPIRED";

                break;

            case 1:

                stateValue = "TRIAL_ACTIVE";

                break;

            case 3:

                stateValue = "PRO";

                break;

            default:
                throw null;
        }

        editor.putString("trial_state", stateValue).apply();

    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory config) {

        // Mode 1 loads raw resources as streams, mode 2 wraps the registry's
        // Integer-to-AssetFileDescriptor loader for resource Uris, and any other mode loads media
        // store image thumbnails.
        switch (this.mode) {

            case 1:

                Context ctx1 = this.context;

                ModelLoader fetcher = DirectResourceLoader.inputStreamFactory(ctx1).build(config);

                return fetcher;

            case 2:

                Context ctx2 = this.context;

                // The factory's loader takes the registry's Integer-to-AssetFileDescriptor loader.
                ModelLoader wrappedFetcher = ResourceUriLoader.newAssetFileDescriptorFactory(ctx2).build(config);

                return wrappedFetcher;

            default:

                Context ctx = this.context;

                return new MediaStoreImageThumbLoader.Factory(ctx).build(config);
        }

    }

    /**
     * Nothing is held between builds, so nothing is released.
     */
    @Override
    public void teardown() {
    }
}
