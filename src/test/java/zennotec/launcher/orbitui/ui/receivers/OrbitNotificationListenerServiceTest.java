package zennotec.launcher.orbitui.ui.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import app.badge.BadgeCounts;
import app.badge.TrialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import zennotec.launcher.orbitui.notification.TrialReminderReceiver;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Job 26, notification badges: during the 12-hour trial posted clearable notifications are counted
 * per app (ongoing ones left out) and a reminder is set 10 hours in; once the trial is over the
 * counts are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class OrbitNotificationListenerServiceTest {

    @Test
    public void countsDuringTrialAndClearsAfterIt() {
        OrbitNotificationListenerService service =
                Robolectric.buildService(OrbitNotificationListenerService.class).create().get();
        SharedPreferences prefs = MainActivity.getSharedPreferences(service);
        prefs.edit().putString("NOTI_ON_OFF", "on").commit();
        long before = System.currentTimeMillis();
        TrialManager.getInstance(service).startTrial();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 10 * 60 * 60 * 1000L);
        assertEquals(TrialReminderReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        Notification plain = new Notification.Builder(service, "c").setSmallIcon(android.R.drawable.star_on).build();
        Notification ongoing = new Notification.Builder(service, "c").setSmallIcon(android.R.drawable.star_on)
                .setOngoing(true).build();
        shadowOf(service).addActiveNotification("com.example.mail", 1, plain);
        shadowOf(service).addActiveNotification("com.example.mail", 2, plain);
        shadowOf(service).addActiveNotification("com.example.music", 3, ongoing);
        service.onNotificationPosted(service.getActiveNotifications()[0]);

        String mail = "com.example.mail\u0001" + service.getActiveNotifications()[0].getUser();
        assertEquals(Integer.valueOf(2), BadgeCounts.INSTANCE.counts.get(mail));
        assertEquals(1, BadgeCounts.INSTANCE.counts.size());

        // 13 hours later the trial is over: no badges.
        prefs.edit().putLong("trial_start_ms", System.currentTimeMillis() - 13 * 60 * 60 * 1000L).commit();
        service.onNotificationPosted(service.getActiveNotifications()[0]);
        assertTrue(BadgeCounts.INSTANCE.counts.isEmpty());
        assertTrue(TrialManager.getInstance(service).isTrialExpired());
    }
}
