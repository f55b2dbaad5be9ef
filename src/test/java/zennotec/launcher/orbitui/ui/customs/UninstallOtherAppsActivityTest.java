/*
 * Starts UninstallOtherAppsActivity for a package, checks that it asks the system uninstaller for
 * a result, then returns RESULT_OK. The test expects the removed package to leave the saved home
 * grid and the recents list while the kept app stays, and the activity to finish.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import prefs.AppPrefs;

/** Job 19: the system uninstaller is asked for the package; once it is gone it leaves home and recents. */
@RunWith(RobolectricTestRunner.class)
public class UninstallOtherAppsActivityTest {

    @Test
    public void uninstalledAppLeavesHomeSlotAndRecents() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo kept = new PackageInfo();
        kept.packageName = "com.example.kept";
        // Only the kept app is installed, so on the result the other package is absent from the
        // package manager.
        shadowOf(app.getPackageManager()).installPackage(kept);
        AppPrefs prefs = new AppPrefs(app);
        // Home entries have the form TAG_APP//package//activity//number; the removed app is at
        // index 0.
        prefs.putStringList("home_apps_list", Arrays.asList(
                "TAG_APP//com.example.gone//com.example.gone.Main//0", "TAG_APP//com.example.kept//com.example.kept.Main//0"));
        prefs.putStringList("RECENT_APPS", Arrays.asList("com.example.kept", "com.example.gone"));

        Activity activity = Robolectric.buildActivity(UninstallOtherAppsActivity.class,
                new Intent(app, UninstallOtherAppsActivity.class).putExtra("package_name", "com.example.gone")).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, request.intent.getAction());
        assertEquals("package:com.example.gone", request.intent.getDataString());
        // The result must come back under request code 101 for the activity to handle it.
        assertEquals(101, request.requestCode);

        // Delivering the result to the pending request runs the activity's result path.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // The removed app's slot becomes "tag_empty@tag_empty" rather than being deleted, so the
        // kept app stays at index 1.
        assertEquals(Arrays.asList("tag_empty@tag_empty", "TAG_APP//com.example.kept//com.example.kept.Main//0"),
                prefs.getStringList("home_apps_list"));
        // Recents, unlike the home grid, simply drop the package.
        assertEquals(Arrays.asList("com.example.kept"), prefs.getStringList("RECENT_APPS"));
        assertTrue(activity.isFinishing());
    }
}
