/*
 * Seeds the stored total usage above the threshold and starts MainActivity, then lets the delayed
 * usage check fire. It taps the prompt's confirm button and looks up the DIY theme fragment by its
 * tag.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.DiyThemeFragment;
import zennotec.launcher.orbitui.R;

/** Job 1: after ten minutes of use home offers the DIY theme once, and its confirm turns it on. */
@RunWith(RobolectricTestRunner.class)
public class CustomizePromptTest {

    @Test
    public void usagePromptConfirmTurnsOnDiyTheme() {
        // Eleven minutes goes straight into the onboarding preferences, just over the ten-minute
        // mark. It is committed before the activity is built, so the activity reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_ONBOARDING, Context.MODE_PRIVATE)
                .edit().putLong(MainActivity.KEY_TOTAL_USAGE_MS, 11 * 60 * 1000L).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The usage check runs a minute after home resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // The prompt is the latest dialog shown; the assert below makes sure it has the confirm
        // button and is not some other dialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt.findViewById(R.id.customize_confirm_btn));
        prompt.findViewById(R.id.customize_confirm_btn).performClick();
        // Two simulated seconds let the fragment change started by the confirm complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("diy_mode_frag") instanceof DiyThemeFragment);
    }
}
