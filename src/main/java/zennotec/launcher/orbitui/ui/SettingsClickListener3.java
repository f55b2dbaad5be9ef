/*
 * Click handler for three settings actions, chosen by kind. Kind 0 posts SettingsActionRunnable 14
 * on the host view after 150 ms. Kind 1 restarts the app by scheduling MainActivity through
 * AlarmManager and then ending the process. Other kinds request READ_CONTACTS with request code
 * 112, and the result comes back to the page's permission callback.
 */
package zennotec.launcher.orbitui.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import views.ViewUtils;

public final class SettingsClickListener3 implements View.OnClickListener {
    public final int kind;
    public final SettingsPage page;

    public SettingsClickListener3(SettingsPage settingsPage, int i) {
        this.kind = i;
        this.page = settingsPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The runnable gets this listener, so it can reach page.
                ViewUtils.hostOf(view).postDelayed(new SettingsActionRunnable(14, this), 150L);
                return;
            case 1:
                // Schedules a relaunch of MainActivity shortly after, then exits the process.
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        SettingsPage settingsPage = this.page;
                        // 67108864 is PendingIntent.FLAG_IMMUTABLE, and API 31 and later require a
                        // mutability flag. This branch uses the SettingsPage itself as the
                        // Context.
                        PendingIntent activity = PendingIntent.getActivity(settingsPage, 123456, new Intent(settingsPage, (Class<?>) MainActivity.class), 67108864);
                        ((AlarmManager) settingsPage.getSystemService("alarm")).set(1, System.currentTimeMillis() + 100, activity);
                        // The alarm is set 100 ms ahead as RTC_WAKEUP, so the process exits first
                        // and the alarm then launches MainActivity fresh.
                        System.exit(0);
                        return;
                    } catch (Exception e) {
                        // If scheduling throws, the exception is printed and exit is never
                        // reached, so the app keeps running without a restart.
                        e.printStackTrace();
                        return;
                    }
                }
                try {
                    SettingsPage settingsPage2 = this.page;
                    Intent intent = new Intent(settingsPage2.activity, (Class<?>) MainActivity.class);
                    // 335544320 combines FLAG_CANCEL_CURRENT with FLAG_IMMUTABLE, so any earlier
                    // PendingIntent with request code 123456 is replaced.
                    PendingIntent activity2 = PendingIntent.getActivity(settingsPage2.activity, 123456, intent, 335544320);
                    ((AlarmManager) settingsPage2.activity.getSystemService("alarm")).set(1, System.currentTimeMillis() + 100, activity2);
                    System.exit(0);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            default:
                // 112 is the request code that the permission result is matched against.
                ActivityCompat.requestPermissions(this.page, new String[]{"android.permission.READ_CONTACTS"}, 112);
                return;
        }
    }
}
