package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

/** Job 18: the hidden and locked lists are shown from preferences and a tapped row leaves its list. */
@RunWith(RobolectricTestRunner.class)
public class HiddenLockedAppsTest {

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void secureLockScreen() {
        KeyguardManager keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
    }

    @Test
    public void hiddenAppsShownAfterCredentialAndTappedAppUnhidden() {
        secureLockScreen();
        prefs().edit().putString("hidden_apps_list", "[\"com.example.a\",\"com.example.b\"]").commit();

        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.hidden_apps_grid);
        assertEquals("nothing shown before the credential", 0, list.getChildCount());
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(122, prompt.requestCode);

        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        assertEquals(2, list.getChildCount());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("[\"com.example.b\"]", prefs().getString("hidden_apps_list", null));
        assertEquals(1, list.getChildCount());
        assertTrue(activity.pendingExit);
    }

    @Test
    public void hiddenAppsClosedWhenCredentialRefused() {
        secureLockScreen();
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedAppsListedAndTappedAppUnlocked() {
        prefs().edit().putString("APP_LOCKER", "[\"com.example.bank\",\"com.example.mail\"]").commit();

        LockedAppsActivity activity = Robolectric.buildActivity(LockedAppsActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.locked_apps_grid);
        assertEquals(2, list.getChildCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.locked_empty_state).getVisibility());

        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("[\"com.example.bank\"]", prefs().getString("APP_LOCKER", null));
        assertEquals(1, list.getChildCount());
        assertFalse(activity.isFinishing());
    }
}
