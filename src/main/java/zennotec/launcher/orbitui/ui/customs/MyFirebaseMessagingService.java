/*
 * Turns incoming push messages into system notifications. onMessageReceived reads title, body and
 * image from the notification payload, then lets data-map keys replace them and adds type, theme
 * payload and theme_id. If a title or body results, it downloads any image on the calling thread
 * and passes everything to sendNotification. sendNotification picks the activity to open from the
 * type, builds the tap PendingIntent and posts on a fixed channel.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import zennotec.launcher.orbitui.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    private void sendRegistrationToServer(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        String messageBody = null;
        String messageTitle = null;
        String messageType = null;
        String themeJson = null;
        String themeId = null;

        String imageUrl = null;

        // Notification-payload fields are read first so that data keys handled below overwrite
        // them.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            messageTitle = remoteMessage.getNotification().getTitle();
            messageBody = remoteMessage.getNotification().getBody();
            Uri imageUri = remoteMessage.getNotification().getImageUrl();
            if (imageUri != null) {
                imageUrl = remoteMessage.getNotification().getImageUrl().toString();
                Log.d(TAG, "Image found in Notification Payload: " + imageUrl);
            }
        }

        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            for (String key : data.keySet()) {
                if (key == null) continue;
                // Keys are trimmed but values are not, and names must match exactly, including
                // case.
                String k = key.trim();
                String v = data.get(key);
                if (v == null) continue;

                if (k.equals("title")) {
                    messageTitle = v;
                } else if (k.equals("body")) {
                    messageBody = v;
                } else if (k.equals("type")) {
                    messageType = v;
                } else if (k.equals("payload")) {
                    themeJson = v;
                } else if (k.equals("theme_id")) {
                    themeId = v;
                    Log.d(TAG, "theme_id received (avoids 200-char limit): " + themeId);
                } else if (k.equals("image") || k.equals("picture")) {
                    imageUrl = v;
                    Log.d(TAG, "Image URL in data: " + imageUrl);
                }
            }
            if (themeJson != null) {
                Log.d(TAG, "Payload (theme JSON) received for type: " + messageType);
            }
        }

        // A message with neither title nor body posts nothing, and its type, payload and theme_id
        // are discarded.
        if (messageTitle != null || messageBody != null) {
            Bitmap bitmap = null;
            // The download blocks this call on network I/O, with connect and read timeouts of 10 s
            // each.
            if (imageUrl != null && !imageUrl.trim().isEmpty()) {
                String validUrl = imageUrl.trim();
                Log.d(TAG, "Attempting to download image: " + validUrl);
                bitmap = getBitmapFromURL(validUrl);
                if (bitmap != null) {
                    Log.d(TAG, "Image download successful. H: " + bitmap.getHeight() + " W: " + bitmap.getWidth());
                } else {
                    Log.e(TAG, "Image download failed (returned null bitmap)");
                }
            } else {
                Log.d(TAG, "No image URL found to process");
            }
            sendNotification(messageBody, messageTitle, messageType, bitmap, themeJson, themeId);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token received");
        sendRegistrationToServer(token);
    }

    /**
     * Returns the decoded image, or null on IOException (including MalformedURLException) and when
     * BitmapFactory cannot decode the stream. The finally block disconnects on every path that
     * opened a connection.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, "Image download failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void sendNotification(String messageBody, String messageTitle, String messageType, Bitmap largeIcon, String payload, String themeId) {
        Intent intent = null;
        Class<?> targetActivity = MainActivity.class;

        if (messageType != null) {
            String type = messageType.trim();
            // Trimmed but matched case-sensitively. Wallpaper, live_wallpaper and parallax open
            // WallpaperContainerActivity with start_tab 0, 1 and 2; any other type keeps
            // MainActivity.
            switch (type) {
                case "theme":
                    targetActivity = PremiumThemePreviewActivity.class;
                    intent = new Intent(this, PremiumThemePreviewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // theme_id takes precedence; theme_json is attached only when theme_id is
                    // missing or blank.
                    if (themeId != null && !themeId.trim().isEmpty()) {
                        intent.putExtra("theme_id", themeId.trim());
                        Log.d(TAG, "Theme notification intent with theme_id: " + themeId.trim());
                    } else if (payload != null && !payload.isEmpty()) {
                        intent.putExtra("theme_json", payload);
                    }
                    break;
                case "wallpaper":
                    targetActivity = WallpaperContainerActivity.class;
                    intent = new Intent(this, WallpaperContainerActivity.class);
                    intent.putExtra("start_tab", 0);
                    break;
                case "live_wallpaper":
                    targetActivity = WallpaperContainerActivity.class;
                    intent = new Intent(this, WallpaperContainerActivity.class);
                    intent.putExtra("start_tab", 1);
                    break;
                case "parallax":
                    targetActivity = WallpaperContainerActivity.class;
                    intent = new Intent(this, WallpaperContainerActivity.class);
                    intent.putExtra("start_tab", 2);
                    break;
            }
        }

        PendingIntent pendingIntent;
        // Typed destinations share request code 1, and FLAG_UPDATE_CURRENT replaces the extras of
        // a matching earlier PendingIntent. An older notification for the same activity therefore
        // opens with the newest extras.
        if (targetActivity != MainActivity.class && intent != null) {
            pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // With no recognised type, the tap opens MainActivity through a TaskStackBuilder with
            // request code 0.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(new Intent(this, MainActivity.class));
            if (targetActivity != MainActivity.class) {
                if (intent == null) intent = new Intent(this, targetActivity);
                stackBuilder.addNextIntent(intent);
            }
            pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(messageTitle != null ? messageTitle : getString(R.string.app_notification_title))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon);
            // The large icon is hidden while the big picture is expanded
            NotificationCompat.Style style = new NotificationCompat.BigPictureStyle()
                    .bigPicture(largeIcon)
                    .bigLargeIcon((Bitmap) null);
            notificationBuilder.setStyle(style);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists is allowed, and it does not reset the user's
        // settings for that channel.
        NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);

        // Theme notifications use id 302 and all others use id 0. Each new one replaces the
        // previous one with the same id, so at most one of each kind is shown.
        int notificationId = 0;
        if ("theme".equals(messageType != null ? messageType.trim() : "")) {
            notificationId = 302;
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
