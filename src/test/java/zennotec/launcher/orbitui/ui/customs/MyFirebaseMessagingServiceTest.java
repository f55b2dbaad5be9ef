/*
 * Feeds data messages to MyFirebaseMessagingService.onMessageReceived and checks where each posted
 * notification leads. The destination is read from the saved intent behind the notification's
 * content PendingIntent. A theme message opens the theme preview, a parallax message opens the
 * wallpaper container on tab 2, an unknown type opens home, and a message with neither title nor
 * body posts nothing.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;

/** Job 28, push: a received message's notification opens a theme, a wallpaper tab or home. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Arguments alternate key, value; an odd count would read past the end of the array.
     */
    private static RemoteMessage message(String... kv) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("orbit@fcm.googleapis.com");
        for (int i = 0; i < kv.length; i += 2) {
            b.addData(kv[i], kv[i + 1]);
        }
        return b.build();
    }

    private static Intent opened(ShadowNotificationManager nm, int id) {
        Notification n = nm.getNotification(id);
        // Robolectric keeps the intent that a PendingIntent wraps, so the notification's
        // destination can be checked without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void messageOpensThemeWallpaperTabOrHome() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        ShadowNotificationManager nm = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

        // The type key and the theme id are padded with spaces. The expected results show that
        // both are trimmed before use.
        service.onMessageReceived(message(" type ", "theme", "title", "New theme", "theme_id", " t42 ",
                "payload", "{\"id\":1}"));
        // Theme notifications use id 302; the other types below post under id 0, so each new one
        // replaces the last.
        Intent theme = opened(nm, 302);
        assertEquals(PremiumThemePreviewActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("t42", theme.getStringExtra("theme_id"));
        // The raw payload is not passed on as theme_json.
        assertEquals(null, theme.getStringExtra("theme_json"));

        service.onMessageReceived(message("type", "parallax", "body", "New parallax"));
        Intent tab = opened(nm, 0);
        assertEquals(WallpaperContainerActivity.class.getName(), tab.getComponent().getClassName());
        // Parallax opens the wallpaper container on tab index 2.
        assertEquals(2, tab.getIntExtra("start_tab", -1));

        service.onMessageReceived(message("type", "unknown", "title", "Hi"));
        assertEquals(MainActivity.class.getName(), opened(nm, 0).getComponent().getClassName());

        // Neither title nor body: nothing is shown.
        int before = nm.size();
        service.onMessageReceived(message("type", "wallpaper"));
        assertEquals(before, nm.size());
    }
}
