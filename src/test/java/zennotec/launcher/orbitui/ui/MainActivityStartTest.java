/*
 * Starts the manifest's application and MainActivity under Robolectric and walks one new user
 * through the whole first run. The eventually helper polls in real time for work MyApplication
 * does on its own threads. The main looper is idled in simulated time for work MainActivity posts.
 * Many checks read static fields of MyApplication and MainActivity, so the order of steps matters:
 * the first activity is destroyed before a second is built, and the second must find the first run
 * already recorded. A HOME resolve entry for the system chooser makes the app see itself as not
 * yet the default home.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import app.home.AllAppsFragment;
import app.home.AppDrawerFragment;
import app.home.HomePagerFragment;
import app.home.HomeSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.customs.AppGridFragment;

/**
 * Job 1, app start: the manifest's MyApplication and the HOME/LAUNCHER MainActivity start, with
 * every server pointed at 127.0.0.1 (a port nothing listens on); a new user gets the onboarding
 * then the swipe tutorial and the default-launcher prompt once.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    /** Waits (up to 10 s) for MyApplication's startup threads to finish their work. */
    private static boolean eventually(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 × 50 ms = 10 s. The condition is checked once more on return, so the result
        // reflects the state at the end of the wait.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    @Test
    public void applicationAndMainActivityStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("application is the manifest's", app instanceof MyApplication);

        // MyApplication: the widget host with the fixed id 1001, the widget manager, fonts,
        // colours and the ThemeManager (the last three on their own threads).
        assertNotNull(MyApplication.widgetManager);
        assertNotNull(MyApplication.monitor);
        assertEquals(1001, shadowOf(MyApplication.monitor).getHostId());
        assertTrue("icon font loaded", eventually(() -> MyApplication.iconTypeface != null));
        assertTrue("colours loaded", eventually(() -> AppUiHelper.COLOR_CACHE.containsKey("COLOR_1")
                && AppUiHelper.COLOR_CACHE.containsKey("pulse_color")));
        // getInstance throws IllegalStateException until the ThemeManager has been set up, so that
        // exception counts as not yet started.
        assertTrue("ThemeManager started", eventually(() -> {
            try {
                return ThemeManager.getInstance() != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        }));

        // Another home app is installed and none is chosen yet, so Orbit is not the default home.
        android.content.pm.ResolveInfo chooser = new android.content.pm.ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        // With the system chooser answering HOME, no single home app is chosen.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new android.content.Intent(android.content.Intent.ACTION_MAIN)
                .addCategory(android.content.Intent.CATEGORY_HOME), chooser);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The startup jobs MainActivity posts (first-run onboarding, usage check, tutorial) run too.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));

        assertSame(activity, MainActivity.instance);
        assertSame(MainActivity.viewPager, activity.findViewById(R.id.pager));
        PagerAdapter adapter = MainActivity.viewPager.getAdapter();
        assertTrue(adapter instanceof MainPagerAdapter);
        assertEquals(3, adapter.getCount());
        assertTrue(((MainPagerAdapter) adapter).getItem(0) instanceof AppDrawerFragment);
        assertTrue(((MainPagerAdapter) adapter).getItem(1) instanceof HomePagerFragment);
        assertTrue(((MainPagerAdapter) adapter).getItem(2) instanceof AllAppsFragment);
        // The home page is shown first, and every page is added to the activity.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            Fragment page = ((MainPagerAdapter) adapter).getItem(i);
            assertTrue("page " + i + " added", page.isAdded());
        }

        // The posted startup jobs ran: the battery receiver registered; the first-run tutorial
        // waits for the onboarding.
        android.content.SharedPreferences appData = activity.getSharedPreferences("app_data", android.content.Context.MODE_PRIVATE);
        assertFalse(appData.getBoolean("tutorial_shown_v1", false));
        boolean batteryReceiver = false;
        // Scans every receiver registered on the application for one whose filter has
        // ACTION_BATTERY_CHANGED.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            batteryReceiver |= w.getIntentFilter().hasAction(android.content.Intent.ACTION_BATTERY_CHANGED);
        }
        assertTrue("battery receiver registered", batteryReceiver);

        // No ".prime" in the package: the licence check lets startup go on, nothing blocks the app.
        for (android.content.Intent started = shadowOf(app).getNextStartedActivity(); started != null;
                started = shadowOf(app).getNextStartedActivity()) {
            // A started intent without a component passes; only an explicit start of the blocker
            // activity fails the check.
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName()
                    .endsWith("IllegalInstallBlockerActivity"));
        }

        // A new user, once the app list has loaded: AppGridFragment, then HomeSettingsFragment.
        assertTrue("onboarding shown", eventually(() -> {
            // Each poll also idles 100 ms of simulated time so work posted by the app-list thread
            // runs, while the real sleep in eventually gives that thread time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return MainActivity.first_time_container.getVisibility() == View.VISIBLE;
        }));
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.add_apps_container) instanceof AppGridFragment);
        // An app tapped in the grid takes a free home slot; tapped again, it gives the slot back.
        java.util.List<String> homeApps = new prefs.AppPrefs(activity).readList("home_apps_list");
        // Position 0 of the grid's RecyclerView must already be bound; the click goes to its
        // holder's container view.
        View firstApp = ((zennotec.launcher.orbitui.ui.customs.AppViewHolder) ((AppGridFragment) fm.findFragmentById(R.id.add_apps_container))
                .recyclerView.findViewHolderForAdapterPosition(0)).container;
        firstApp.performClick();
        assertFalse(homeApps.equals(new prefs.AppPrefs(activity).readList("home_apps_list")));
        firstApp.performClick();
        assertEquals(homeApps, new prefs.AppPrefs(activity).readList("home_apps_list"));
        // The first apply moves onboarding from the app grid to the home settings step; the second
        // press below ends onboarding.
        activity.findViewById(R.id.apply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentById(R.id.add_apps_container) instanceof HomeSettingsFragment);
        activity.findViewById(R.id.apply_button).performClick();
        // Three simulated seconds let onboarding close and the tutorial start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.GONE, MainActivity.first_time_container.getVisibility());
        // Then the swipe tutorial, once.
        assertTrue(MainActivity.isTutorialMode && appData.getBoolean("tutorial_shown_v1", false));

        // Back on home: the default-launcher prompt shows, and only once.
        controller.pause().resume();
        // The pause and resume run the prompt check, which finds the chooser rather than this app
        // as default home.
        assertTrue("default-launcher prompt", activity.dialog != null && activity.dialog.isShowing());
        android.app.Dialog prompt = activity.dialog;
        // Its set-default button opens the system's default-home settings and closes the prompt.
        prompt.findViewById(R.id.tvTitle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        boolean homeSettings = false;
        for (android.content.Intent started = shadowOf(app).getNextStartedActivity(); started != null;
                started = shadowOf(app).getNextStartedActivity()) {
            // Any started action beginning with android.settings. counts, so the check does not
            // depend on which settings screen is used.
            homeSettings |= started.getAction() != null && started.getAction().startsWith("android.settings.");
        }
        assertTrue("default-home settings opened", homeSettings);
        // A second resume must not show the prompt again: the same dialog object stays and remains
        // closed.
        controller.pause().resume();
        assertSame(prompt, activity.dialog);
        assertFalse(prompt.isShowing());
        // The first activity is destroyed before the next start, since both would share
        // MainActivity's static fields.
        controller.pause().stop().destroy();

        // A later start brings no onboarding.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        // Ten passes of 50 ms real and 500 ms simulated time give a posted onboarding check time
        // to run if one would.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        // The first-run state stored by the earlier walk-through keeps onboarding hidden on this
        // start.
        assertEquals(View.GONE, MainActivity.first_time_container.getVisibility());
        again.pause().stop().destroy();
    }
}
