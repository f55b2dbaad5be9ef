/*
 * Builds the dialer activity and takes the keypad page from its pager. It taps keys and action
 * buttons by child index, then checks the text field and the intent the dial button starts.
 */
package dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

/** Job 20: the dialer opens on the keypad, and dialling hands the typed number to ACTION_DIAL. */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {

    @Test
    public void typedNumberIsDialled() {
        DialerActivity activity = Robolectric.buildActivity(DialerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 of the pager is the keypad, so the dialer is expected to open there.
        assertEquals(1, activity.pager.getCurrentItem());
        LauncherFragment dialpad = (LauncherFragment) activity.fragments.get(1);
        ViewGroup root = (ViewGroup) dialpad.getView();
        assertNotNull("keypad page is shown", root);
        // The keypad page's root holds the key grid at child 1 and the action row at child 2; the
        // indices below depend on that order.
        ViewGroup keypad = (ViewGroup) root.getChildAt(1);
        ViewGroup actions = (ViewGroup) root.getChildAt(2);

        // Grid index i is digit i + 1 for 0 to 8, index 10 is 0 and index 11 is #.
        for (int key : new int[] {4, 10, 10, 1, 11, 8}) keypad.getChildAt(key).performClick(); // 5 0 0 2 # 9
        actions.getChildAt(2).performClick(); // backspace drops the 9
        assertEquals("5002#", dialpad.numberInput.getText().toString());

        // Action child 1 is the dial button, which starts the dial intent with the typed text.
        actions.getChildAt(1).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5002#", dial.getDataString());
    }
}
