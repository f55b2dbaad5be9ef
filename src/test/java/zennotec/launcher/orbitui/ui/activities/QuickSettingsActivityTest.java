/*
 * Checks QuickSettingsActivity's tiles. The silent tile depends on Do Not Disturb policy access:
 * without it the tile opens the access screen, and with it the tile flips the ringer between
 * silent and normal. The Bluetooth tile opens the system Bluetooth screen, and the add-shortcut
 * entry opens ShortcutPickerActivity and finishes the panel.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.R;

/**
 * Job 8: the quick settings tiles switch what the app may switch and open the system screen for
 * the rest; its shortcuts open their screens and close the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsActivityTest {

    @Test
    public void tilesToggleOrOpenSystemScreens() {
        QuickSettingsActivity activity = Robolectric.buildActivity(QuickSettingsActivity.class).setup().get();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // Without Do Not Disturb access the silent tile opens the access screen and leaves the ringer.
        shadowOf(nm).setNotificationPolicyAccessGranted(false);
        activity.findViewById(R.id.btn_silent).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The ringer still reads normal, so the click without access started the access screen
        // only and did not change the ringer.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // With access it switches the ringer to silent and back.
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        activity.findViewById(R.id.btn_silent).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // The second click returns to normal, so the tile toggles rather than always setting
        // silent.
        activity.findViewById(R.id.btn_silent).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // This tile does not change Bluetooth itself; the started intent is the system Bluetooth
        // settings action.
        activity.findViewById(R.id.btn_bluetooth).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.qs_add_shortcut).performClick();
        assertEquals(ShortcutPickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Finishing after the picker starts is what closes the panel.
        assertTrue(activity.isFinishing());
    }
}
