/*
 * Two Robolectric tests of HomeFragment2 attached to a bare activity. The first checks that the
 * static orbit button fields are on screen and that two of them start the news and media
 * activities. It also checks that the weather button swaps the home container between
 * WeatherFragment and HomeFragment, hiding the menu icon while weather shows. The second seeds a
 * home app list, turns on text-only mode by clicking the switch in a separately built
 * QuickSettingsActivity, and searches the home view tree for the app's label with the recursive
 * hasText.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

import zennotec.launcher.orbitui.ui.news.NewsActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

/**
 * Job 2: the home screen's orbit buttons open news, the music widget and the weather page; job 8:
 * quick settings' text-only shortcut shows labels on home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test {

    @Test
    public void orbitButtonsOpenNewsAndMusic() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment2 fragment = new HomeFragment2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The home container has its fragment; the orbit buttons stay on screen around it.
        for (android.view.View button : new android.view.View[] {HomeFragment2.phoneIcon, HomeFragment2.cameraIcon,
                HomeFragment2.mailIcon, HomeFragment2.vaultIcon, HomeFragment2.weatherIcon, HomeFragment2.musicIcon}) {
            assertTrue(button.isShown());
        }
        // mailIcon starts NewsActivity; the expected targets are the activities actually started,
        // not what the field names suggest.
        HomeFragment2.mailIcon.performClick();
        assertEquals(NewsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // vaultIcon likewise starts MediaWidgetActivity.
        HomeFragment2.vaultIcon.performClick();
        assertEquals(MediaWidgetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The weather button opens the weather page in the home container and closes it again.
        HomeFragment2.weatherIcon.performClick();
        // One second of looper time lets the container's fragment transaction finish before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(fragment.getChildFragmentManager().findFragmentById(zennotec.launcher.orbitui.R.id.home_container) instanceof WeatherFragment);
        // Expected hidden while the weather page fills the container.
        assertTrue("the dial's centre is free", !HomeFragment2.menuIcon.isShown());
        HomeFragment2.weatherIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(fragment.getChildFragmentManager().findFragmentById(zennotec.launcher.orbitui.R.id.home_container) instanceof HomeFragment);
        assertTrue(HomeFragment2.menuIcon.isShown());
    }

    @Test
    public void quickSettingsTextOnlyShowsLabelsOnHome() throws Exception {
        AllAppsFragmentTest.addApp(RuntimeEnvironment.getApplication(), "com.example.clock", "Clock");
        // The clock entry names the package and activity registered by addApp, with user text
        // UserHandle{0}; a tag_empty entry follows it.
        new prefs.AppPrefs(RuntimeEnvironment.getApplication()).putList("home_apps_list", new java.util.ArrayList<>(java.util.Arrays.asList(
                "TAG_APP//com.example.clock//com.example.clock.Main//UserHandle{0}", "tag_empty@tag_empty")));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment2 fragment = new HomeFragment2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // A separate QuickSettingsActivity is built; its text-only click has to reach the home
        // fragment that is already attached.
        Robolectric.buildActivity(QuickSettingsActivity.class).setup().get().findViewById(zennotec.launcher.orbitui.R.id.qs_text_only).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Cleared before the check, so the check relies on labels already placed in the views
        // rather than on the flag's current value.
        AppUiHelper.textOnlyMode = false;
        assertTrue(hasText(fragment.getView(), "Clock"));
    }

    /**
     * Depth-first search that is true if this view or any descendant is a TextView whose text
     * content equals the given text exactly; contentEquals compares any CharSequence, including
     * styled text.
     */
    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
