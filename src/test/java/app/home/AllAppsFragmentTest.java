/*
 * Creates fake apps in both the Robolectric package manager and the LauncherApps shadow and marks
 * one as hidden in the default shared preferences. It then attaches AllAppsFragment and polls its
 * static appItems list until loading finishes. The checks cover item order, adapter count, the
 * placement of the corner buttons, the title, and that picking the first entry of the search
 * button's popup dismisses it. addApp and waitForApps are reused by other launcher tests.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;

/** Job 5: the app drawer lists the launcher's apps from LauncherApps, hidden ones left out, by label; its menu closes on a choice. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsFragmentTest {

    /** Installs an app as a phone has it: in the package manager and in LauncherApps. */
    public static void addApp(Context context, String pkg, String label) {
        // The same ApplicationInfo is shared by the package and the activity, so both report the
        // same package name and label.
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = app;
        // The app is also installed in the package manager, so lookups there by package name find
        // it, not only the LauncherApps listing.
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        // The activity name is the package plus ".Main", e.g. com.whatsapp.Main, which other tests
        // expect in saved entries.
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        // The constructor is not public API, so it is called by reflection with a
        // LauncherActivityInfoInternal that carries the activity, an IncrementalStatesInfo and the
        // current user.
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activity, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle())));
        // Registered under Process.myUserHandle(), the same user the LauncherActivityInfoInternal
        // was built with.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
    }

    /**
     * Polls up to 500 times at 10 ms until appItems is non-null and holds at least count entries;
     * on timeout it just returns.
     */
    static void waitForApps(int count) throws InterruptedException {
        for (int i = 0; i < 500 && (AllAppsFragment.appItems == null || AllAppsFragment.appItems.size() < count); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void drawerListsVisibleAppsSortedByLabel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        addApp(context, "com.example.zoo", "Zoo");
        // Lower-case label: a case-sensitive sort would put "Zoo" first, so the expected order
        // below requires a sort that ignores case.
        addApp(context, "com.example.camera", "camera");
        addApp(context, "com.example.secret", "Secret");
        // Stored as a JSON array string of package names; com.example.secret must not appear in
        // the drawer.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("hidden_apps_list", "[\"com.example.secret\"]").commit();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllAppsFragment fragment = new AllAppsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // 4 = the two built-in shortcut entries plus the two visible apps, since Secret is hidden.
        waitForApps(4);

        ArrayList<String> packages = new ArrayList<>();
        // appItems holds Objects; every entry is expected to be an AppInfo.
        for (Object item : AllAppsFragment.appItems) {
            packages.add(((AppInfo) item).packageName);
        }
        // Settings and DIY shortcuts first, then the visible apps by label.
        assertEquals(java.util.Arrays.asList("orbit_settings_shortcut", "orbit_diy_shortcut",
                "com.example.camera", "com.example.zoo"), packages);
        assertEquals(4, AllAppsFragment.adapter.getItemCount());
        // The theme store and wallpaper buttons sit in the page's corners, inside the window.
        android.view.View page = fragment.getView();
        // The corner icons must sit flush with the page edges: right edge equal to the page width,
        // bottoms equal to the page height.
        assertEquals(page.getWidth(), AllAppsFragment.topRightIcon.getRight());
        assertEquals(0, AllAppsFragment.topRightIcon.getTop());
        assertEquals(page.getHeight(), AllAppsFragment.bottomLeftIcon.getBottom());
        assertEquals(page.getHeight(), AllAppsFragment.bottomRightIcon.getBottom());
        assertEquals("All apps", AllAppsFragment.titleView.getText().toString());

        // The drawer menu's DIY theme item closes the menu.
        AllAppsFragment.searchButton.performClick();
        ((android.view.ViewGroup) PopupHolder.popupWindow.getContentView()).getChildAt(0).performClick();
        // Advances 200 ms of main-looper time so the dismissal runs before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertFalse(PopupHolder.popupWindow.isShowing());
    }
}
