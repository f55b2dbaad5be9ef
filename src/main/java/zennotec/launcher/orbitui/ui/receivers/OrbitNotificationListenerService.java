package zennotec.launcher.orbitui.ui.receivers;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import app.badge.BadgeCounts;
import app.badge.BadgeRepository;
import app.badge.TrialManager;
import app.charging.IntSumFunction;
import app.home.ActionRunnable;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

import v4.BadgeRefresher;

import java.util.HashMap;

public class OrbitNotificationListenerService extends NotificationListenerService {

    private static final int NO_FLAGS = 0;
    private static final long MIN_SYNC_INTERVAL_MS = 1_500L;

    public final Object syncLock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final ActionRunnable syncRunnable = new ActionRunnable(5, this);

    public boolean syncScheduled;
    public long lastSyncTime;
    public int pendingHash;
    public int lastHash;

    public static boolean isListenerEnabled(Context context) {
        ComponentName cn = new ComponentName(context, OrbitNotificationListenerService.class);
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    public static boolean openListenerSettings(Activity activity) {
        ComponentName cn = new ComponentName(activity, OrbitNotificationListenerService.class);

        Intent detailIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            detailIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS);
            detailIntent.putExtra(Settings.EXTRA_NOTIFICATION_LISTENER_COMPONENT_NAME, cn.flattenToString());
        }

        try {
            activity.startActivity(detailIntent != null ? detailIntent : new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("OrbitNotificationListenerService", "Detail notification listener settings unavailable, using list", e);
        }

        try {
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("OrbitNotificationListenerService", "Notification listener settings not available", e);
            return false;
        }
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        syncNotificationBadges("onListenerConnected");
    }

    @Override
    public final void onListenerDisconnected() {
        synchronized (BadgeCounts.INSTANCE) {
            BadgeCounts.INSTANCE.counts.clear();
        }
        synchronized (syncLock) {
            handler.removeCallbacks(syncRunnable);
            syncScheduled = false;
            pendingHash = 0;
            lastHash = 0;
            lastSyncTime = 0;
        }
        BadgeRefresher.refreshBadges(getApplicationContext());
        super.onListenerDisconnected();
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        syncNotificationBadges("onNotificationPosted");
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        syncNotificationBadges("onNotificationRemoved");
    }

    public final void syncNotificationBadges(String reason) {
        Context appCtx = getApplicationContext();
        boolean uiEnabled = AppUiHelper.enabled;
        SharedPreferences prefs = MainActivity.getSharedPreferences(appCtx);

        boolean notiEnabled = prefs.getString("NOTI_ON_OFF", "off").equalsIgnoreCase("on");

        if (!notiEnabled || TrialManager.getInstance(appCtx).isTrialExpired()) {
            synchronized (BadgeCounts.INSTANCE) {
                BadgeCounts.INSTANCE.counts.clear();
            }
            scheduleUpdate(new HashMap<>());
            return;
        }

        HashMap<String, Integer> newCounts = new HashMap<>();
        BadgeRepository repository = BadgeRepository.getInstance(getApplicationContext());

        StatusBarNotification[] activeNotifications = null;
        try {
            activeNotifications = getActiveNotifications();
        } catch (SecurityException e) {
            Log.w("OrbitNotificationListenerService", "getActiveNotifications denied reason=" + reason, e);
            activeNotifications = null;
        } catch (RuntimeException e) {
            Log.w("OrbitNotificationListenerService", "getActiveNotifications failed reason=" + reason, e);
            activeNotifications = null;
        }

        RankingMap ranking = null;
        try {
            ranking = getCurrentRanking();
        } catch (RuntimeException e) {
            Log.w("OrbitNotificationListenerService", "getCurrentRanking failed", e);
        }

        if (activeNotifications != null) {
            for (StatusBarNotification sbn : activeNotifications) {
                if (sbn == null) {
                    continue;
                }

                Notification notification = sbn.getNotification();
                if (notification == null) {
                    continue;
                }

                int flags = notification.flags;
                if ((flags & Notification.FLAG_FOREGROUND_SERVICE) != NO_FLAGS
                        || (flags & Notification.FLAG_ONGOING_EVENT) != NO_FLAGS
                        || (flags & Notification.FLAG_GROUP_SUMMARY) != NO_FLAGS
                        || !sbn.isClearable()) {
                    continue;
                }

                if (ranking != null) {
                    Ranking r = new Ranking();
                    if (ranking.getRanking(sbn.getKey(), r)) {
                        if (r.getImportance() < NotificationManager.IMPORTANCE_LOW) {
                            continue;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                && (r.getSuppressedVisualEffects() & NotificationManager.Policy.SUPPRESSED_EFFECT_BADGE) != NO_FLAGS) {
                            continue;
                        }
                    }
                }

                String pkg = sbn.getPackageName();
                if (TextUtils.isEmpty(pkg) || repository.getDisabledPackages().contains(pkg)) {
                    continue;
                }

                UserHandle userHandle = sbn.getUser() != null ? sbn.getUser() : android.os.Process.myUserHandle();
                BadgeCounts badgeCounts = BadgeCounts.INSTANCE;
                String key = pkg + '\u0001' + userHandle.toString();
                newCounts.merge(key, 1, new IntSumFunction());
            }
        }

        synchronized (BadgeCounts.INSTANCE) {
            BadgeCounts.INSTANCE.counts.clear();
            BadgeCounts.INSTANCE.counts.putAll(newCounts);
        }

        scheduleUpdate(newCounts);
    }

    public final void scheduleUpdate(HashMap<String, Integer> newCounts) {
        int newHash = newCounts.hashCode();
        long now = SystemClock.elapsedRealtime();

        synchronized (syncLock) {
            if (newHash == lastHash) {
                return;
            }

            long elapsed = now - lastSyncTime;
            if (elapsed >= MIN_SYNC_INTERVAL_MS && !syncScheduled) {
                BadgeRefresher.refreshBadges(getApplicationContext());
                lastSyncTime = now;
                lastHash = newHash;
                pendingHash = newHash;
                return;
            }

            pendingHash = newHash;
            if (!syncScheduled) {
                long delay = Math.max(0L, MIN_SYNC_INTERVAL_MS - elapsed);
                syncScheduled = true;
                handler.postDelayed(syncRunnable, delay);
            }
        }
    }
}
