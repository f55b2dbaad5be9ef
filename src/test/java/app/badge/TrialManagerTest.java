/*
 * Drives TrialManager through its states by editing its start time in the shared preferences
 * directly. A fresh start reads as state 1, and a start moved 13 hours into the past reads as
 * state 2 and expired.
 */
package app.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zennotec.launcher.orbitui.ui.MainActivity;

/** Job 26: the badge trial is active for 12 hours after it starts, then expired. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrialManagerTest {

    @Test
    public void trialRunsTwelveHoursThenExpires() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = MainActivity.getSharedPreferences(app);
        // Clears any stored start so the result does not depend on a value left in the same
        // preferences.
        prefs.edit().remove("trial_start_ms").commit();
        TrialManager trial = new TrialManager(app);

        trial.startTrial();
        assertEquals(1, trial.checkTrialState());

        // 13 h = 46,800,000 ms before now, one hour past the 12-hour limit, so the next check must
        // report expiry.
        prefs.edit().putLong("trial_start_ms", System.currentTimeMillis() - 13L * 60 * 60 * 1000).commit();
        assertEquals(2, trial.checkTrialState());
        assertTrue(trial.isTrialExpired());
    }
}
