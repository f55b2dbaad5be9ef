/*
 * Posts a trial reminder notification when the day-5 alarm broadcast arrives, and lets callers
 * cancel that alarm. The cancel method and onReceive share one action string and this receiver
 * class. Any scheduling code must build its alarm intent the same way for the cancel to match it.
 * onReceive drops the broadcast unless the action matches, the trial check passes and
 * notifications are permitted. It then ensures the channel exists and posts one auto-cancelling
 * notification whose tap opens the badge screen.
 */
package zennotec.launcher.orbitui.notification;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

import app.badge.TrialManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;


public class TrialReminderReceiver extends BroadcastReceiver {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Cancels a pending Day-5 reminder alarm. Safe to call even if no alarm is pending.
     */
    public static void cancelTrialReminder(Context context) {
        Context app = context.getApplicationContext();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A missing alarm service ends the call quietly, with nothing cancelled.
        if (am == null) return;
        // AlarmManager matches the alarm by component, action and request code 4057, so all three
        // must equal those used when the alarm was set.
        Intent intent = new Intent(app, TrialReminderReceiver.class);
        intent.setAction("zennotec.launcher.orbitui.notification.ACTION_TRIAL_DAY_5");
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pi = PendingIntent.getBroadcast(app, 4057, intent, flags);
        am.cancel(pi);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Null arguments and broadcasts carrying any other action are ignored.
        if (context == null || intent == null) return;
        if (!"zennotec.launcher.orbitui.notification.ACTION_TRIAL_DAY_5".equals(intent.getAction())) return;

        // Only remind while the trial is active.
        if (TrialManager.getInstance(context).checkTrialState() != 1) {
            return;
        }

        Context app = context.getApplicationContext();

        // Android 13+: skip silently if notifications are not permitted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        // Ensure the channel exists (no-op if already created).
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // The channel id must equal the one given to the builder below. On Android 8 and
            // later, a notification on a channel that was never created is not shown.
            NotificationChannel channel = new NotificationChannel(
                    "orbit_badge_trial",
                    "Orbit badge trial",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Trial reminders for notification badges");
            nm.createNotificationChannel(channel);
        }

        // Tapping the notification opens the badge screen.
        Intent openIntent = new Intent(app, UnreadNotificationBadge.class);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP brings
        // back an existing badge screen instead of stacking another one.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int piFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 4058 keeps this tap intent apart from the alarm's 4057.
        PendingIntent pendingIntent = PendingIntent.getActivity(app, 4058, openIntent, piFlags);

        String title = app.getString(R.string.badge_notif_title_trial);
        String body = app.getString(R.string.badge_notif_body_trial);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, "orbit_badge_trial");
        builder.setSmallIcon(R.drawable.ic_badge_small);
        builder.setContentTitle(title);
        builder.setContentText(body);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(body);
        builder.setStyle(style);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        // Priority only affects devices before Android 8; newer ones use the channel's importance.
        builder.setPriority(Notification.PRIORITY_DEFAULT);

        try {
            // The notification takes the id 4058 of its tap intent.
            NotificationManagerCompat.from(app).notify(4058, builder.build());
        } catch (SecurityException ignored) {
            // Fail quietly if posting is still rejected.
        }
    }
}
