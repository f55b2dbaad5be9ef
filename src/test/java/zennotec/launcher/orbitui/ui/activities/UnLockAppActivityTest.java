/*
 * Checks that UnLockAppActivity and AppLockerPass start the device-credential prompt for a result
 * and act only on RESULT_OK. The first removes the package from the "APP_LOCKER" list, and the
 * second launches the package's launcher activity. Both finish whether the prompt is confirmed or
 * refused. Each test starts from a secure keyguard and a resolvable launcher entry set up in
 * @Before; the last test turns the keyguard insecure to show that no prompt starts.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import prefs.AppPrefs;

/** Job 18: a locked app is unlocked or opened only after the device credential is confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnLockAppActivityTest {
    /**
     * The one package that is both stored in the locked list and registered as launchable.
     */
    private static final String LOCKED = "com.example.bank";

    private Application app;

    @Before
    public void secureLockScreenAndLaunchableApp() {
        app = RuntimeEnvironment.getApplication();
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        // Both keyguard flags are set so the activities see a secure device whichever of the two
        // queries they make.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = LOCKED;
        launcher.activityInfo.name = LOCKED + ".Main";
        // Registers a MAIN/LAUNCHER entry limited to the locked package, so a launch intent for it
        // resolves to LOCKED + ".Main".
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(LOCKED), launcher);
    }

    private <T extends Activity> T start(Class<T> activity) {
        // The package travels in the "package_name" extra, and setup() runs through resume, so the
        // prompt has already been started when this returns.
        return Robolectric.buildActivity(activity, new Intent(app, activity).putExtra("package_name", LOCKED)).setup().get();
    }

    /** Answers the credential prompt the activity started with the request code it gave. */
    private void answerPrompt(Activity activity, int requestCode, int result) {
        // Reads the recorded start-for-result; 111 and 122 are the request codes the two
        // activities use in these tests.
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, prompt.requestCode);
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, prompt.intent.getAction());
        // receiveResult delivers the answer to the activity's onActivityResult as if the prompt
        // had returned.
        shadowOf(activity).receiveResult(prompt.intent, result, null);
    }

    @Test
    public void confirmedCredentialRemovesAppFromLockedList() {
        AppPrefs prefs = new AppPrefs(app);
        // Two packages are stored so the test shows that only the locked one is removed and the
        // other is kept.
        prefs.putStringList("APP_LOCKER", Arrays.asList(LOCKED, "com.example.chat"));
        UnLockAppActivity activity = start(UnLockAppActivity.class);
        answerPrompt(activity, 111, Activity.RESULT_OK);

        assertEquals(Arrays.asList("com.example.chat"), prefs.getStringList("APP_LOCKER"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmedCredentialOpensLockedApp() {
        AppLockerPass activity = start(AppLockerPass.class);
        answerPrompt(activity, 122, Activity.RESULT_OK);

        Intent launched = shadowOf(app).getNextStartedActivity();
        // Skips any other activities started on the application until a MAIN launch appears; if
        // none does, launched is null and the next line throws.
        while (launched != null && !Intent.ACTION_MAIN.equals(launched.getAction())) {
            launched = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LOCKED + ".Main", launched.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCredentialKeepsAppLockedAndClosed() {
        AppPrefs prefs = new AppPrefs(app);
        prefs.putStringList("APP_LOCKER", Arrays.asList(LOCKED));
        UnLockAppActivity unlock = start(UnLockAppActivity.class);
        answerPrompt(unlock, 111, Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList(LOCKED), prefs.getStringList("APP_LOCKER"));
        assertTrue(unlock.isFinishing());

        AppLockerPass pass = start(AppLockerPass.class);
        answerPrompt(pass, 122, Activity.RESULT_CANCELED);
        // Drains every intent started on the application; none may be a MAIN launch after a
        // refusal.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_MAIN, i.getAction());
        }
        assertTrue(pass.isFinishing());
    }

    @Test
    public void noSecureLockScreenStartsNoPrompt() {
        // isDeviceSecure stays true, so for no prompt to start the activity must go by
        // isKeyguardSecure.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(false);
        AppLockerPass pass = start(AppLockerPass.class);
        assertNull(shadowOf(pass).getNextStartedActivityForResult());
        // With no prompt started, the activity is not finishing either.
        assertFalse(pass.isFinishing());
    }
}
