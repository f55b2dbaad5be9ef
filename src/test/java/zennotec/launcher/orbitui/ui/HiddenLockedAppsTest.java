/*
 * Drives the hidden-apps and locked-apps screens with a secure keyguard set on the shadow
 * KeyguardManager. Their credential requests are answered through Robolectric's activity-result
 * shadow. Hidden apps are seeded as a JSON array in the default preferences, and locked apps as a
 * string list in AppPrefs under APP_LOCKER. Each test reads its list back after a tap to see which
 * entry left it. The last test calls the shared app-launch path directly and checks that a locked
 * package goes to the lock screen instead of starting.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.badge.FolderBadgeCounter;
import prefs.AppPrefs;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.AppLockerPass;
import zennotec.launcher.orbitui.ui.activities.UnLockAppActivity;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

/**
 * Job 18: the hidden and locked lists are shown from preferences and a tapped row leaves its list
 * once the credential is confirmed; a locked app asks for the credential before it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenLockedAppsTest {

    /**
     * The hidden-apps list lives in the default shared preferences, so every read in these tests
     * goes through here.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Both flags are set so the screens find a credential to confirm, whichever of the two checks
     * they use.
     */
    private static void secureLockScreen() {
        KeyguardManager keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
    }

    @Test
    public void hiddenAppsShownAfterCredentialAndTappedAppUnhidden() {
        secureLockScreen();
        // Committed rather than applied, so the activity built next reads both entries.
        prefs().edit().putString("hidden_apps_list", "[\"com.example.a\",\"com.example.b\"]").commit();

        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.hidden_apps_grid);
        assertEquals("nothing shown before the credential", 0, list.getChildCount());
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        // 122 is the request code the hidden-apps screen is expected to use for its credential
        // request.
        assertEquals(122, prompt.requestCode);

        // Delivering RESULT_OK for that request is what fills the grid, one row per stored
        // package.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        assertEquals(2, list.getChildCount());

        list.getChildAt(0).performClick();
        // 600 ms of simulated time lets any delayed work from the tap run before the list is read
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Row 0 is com.example.a, so only com.example.b stays in the stored array.
        assertEquals("[\"com.example.b\"]", prefs().getString("hidden_apps_list", null));
        assertEquals(1, list.getChildCount());
        assertTrue(activity.pendingExit);
    }

    @Test
    public void hiddenAppsClosedWhenCredentialRefused() {
        secureLockScreen();
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        // Refusing the credential ends the screen without ever showing the list.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedAppsListedAndTappedAppUnlockedAfterCredential() {
        secureLockScreen();
        AppPrefs locked = new AppPrefs(RuntimeEnvironment.getApplication());
        locked.putStringList("APP_LOCKER", Arrays.asList("com.example.bank", "com.example.mail"));

        ActivityController<LockedAppsActivity> screen = Robolectric.buildActivity(LockedAppsActivity.class).setup();
        LockedAppsActivity activity = screen.get();
        ViewGroup list = activity.findViewById(R.id.locked_apps_grid);
        // Unlike the hidden list, locked apps are listed before any credential, and the
        // empty-state view stays gone while the list has rows.
        assertEquals(2, list.getChildCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.locked_empty_state).getVisibility());

        // Row 1 is com.example.mail; the tap opens the unlock screen instead of unlocking at once.
        list.getChildAt(1).performClick();
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnLockAppActivity.class.getName(), unlock.getComponent().getClassName());
        // The unlock screen is built from the intent the tap started, so it gets the same extras.
        UnLockAppActivity prompt = Robolectric.buildActivity(UnLockAppActivity.class, unlock).setup().get();
        assertEquals("still locked before the credential", 2, locked.getStringList("APP_LOCKER").size());
        ShadowActivity.IntentForResult credential = shadowOf(prompt).getNextStartedActivityForResult();
        shadowOf(prompt).receiveResult(credential.intent, Activity.RESULT_OK, null);

        // The list is expected to reload from AppPrefs on resume, picking up the change the
        // credential result made.
        screen.pause().resume();
        assertEquals(Arrays.asList("com.example.bank"), locked.getStringList("APP_LOCKER"));
        assertEquals(1, list.getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lockedAppAsksCredentialBeforeLaunching() {
        // No secure keyguard is set here; only the APP_LOCKER entry decides where the launch goes.
        new AppPrefs(RuntimeEnvironment.getApplication()).putStringList("APP_LOCKER", Arrays.asList("com.example.bank"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        FolderBadgeCounter.launchApp(home, "com.example.bank", "com.example.bank.Main", null, null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AppLockerPass.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.bank", started.getStringExtra("package_name"));
        // The app's own activity must not have been started as well.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
