/*
 * Runs MainActivity's licence path on the test thread. A refused licence must start
 * IllegalInstallBlockerActivity with FLAG_ACTIVITY_CLEAR_TASK and finish home. The blocker then
 * ignores back, and its button opens the app's store page and closes it. The runnable is called
 * with run() directly, so any work it posts is drained by idling the main looper before the intent
 * is read.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MainMenuRunnable;

/**
 * Job 30, licence: MainActivity's licence path (MainMenuRunnable kind 0) asks the licence
 * checker, which refuses, and ends on IllegalInstallBlockerActivity, which back cannot leave.
 */
@RunWith(RobolectricTestRunner.class)
public class IllegalInstallBlockerActivityTest {

    @Test
    public void refusedLicenceOpensBlocker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent started during home's setup, so the next read can only be the one
        // the licence path starts; the loop ends when the queue is empty.
        while (shadowOf(main).getNextStartedActivity() != null) { }

        // The licence check the prime build runs on its own thread.
        new MainMenuRunnable(main, 0).run();
        shadowOf(Looper.getMainLooper()).idle();

        Intent blocked = shadowOf(main).getNextStartedActivity();
        assertEquals(IllegalInstallBlockerActivity.class.getName(), blocked.getComponent().getClassName());
        // Masks the flags with CLEAR_TASK so the blocker replaces the whole task rather than
        // sitting on top of home.
        assertTrue((blocked.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());

        // Not destroyed here: the blocker ends the process when destroyed.
        IllegalInstallBlockerActivity blocker =
                Robolectric.buildActivity(IllegalInstallBlockerActivity.class, blocked).setup().get();
        // Back goes through the OnBackPressedDispatcher, as a real back gesture does; the blocker
        // must still not be finishing afterwards.
        blocker.getOnBackPressedDispatcher().onBackPressed();
        assertFalse("back does not leave the blocker", blocker.isFinishing());

        blocker.findViewById(R.id.blocker_button).performClick();
        Intent store = shadowOf(blocker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent targets the details page for the blocker's own package name, so it
        // follows whatever package the test build has.
        assertEquals(Uri.parse("market://details?id=" + blocker.getPackageName()), store.getData());
        assertTrue(blocker.isFinishing());
    }
}
