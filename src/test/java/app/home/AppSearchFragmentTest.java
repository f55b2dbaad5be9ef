/*
 * Installs four apps, hides one through a hidden-apps entry whose package differs only in case,
 * turns off auto-correct suggestions and attaches AppSearchFragment. Once the launcher's app list
 * has loaded, it types "ca" and checks the matching labels and which sections stay visible. It
 * then saves a new font key and calls WidgetRefresher.applyFontChanges to check that the header
 * picks up the typeface AppUiHelper returns.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Job 3: typing in the search box lists matching apps (prefix matches first), hidden apps left out; a new font reaches its headings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // app labels: LauncherActivityInfo drops labels whose glyphs the legacy Paint lacks
@RunWith(RobolectricTestRunner.class)
public class AppSearchFragmentTest {

    @Test
    public void typedQueryListsMatchingVisibleApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Scanner contains "ca" only inside its label, Camera and Calendar start with it, and Zoo
        // does not match at all.
        AllAppsFragmentTest.addApp(context, "com.example.scan", "Scanner");
        AllAppsFragmentTest.addApp(context, "com.example.camera", "Camera");
        AllAppsFragmentTest.addApp(context, "com.example.calendar", "Calendar");
        AllAppsFragmentTest.addApp(context, "com.example.zoo", "Zoo");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("hidden_apps_list", "[\"COM.example.camera\"]").commit();
        MainActivity.getSharedPreferences(context).edit().putBoolean("auto_correct_suggestions_enabled", false).commit();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppSearchFragment fragment = new AppSearchFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the recent-apps section starts the launcher's app load; its broadcast refills the search list
        AllAppsFragmentTest.waitForApps(6);
        shadowOf(Looper.getMainLooper()).idle();
        // Typed only after the load, so the search runs against the refilled list.
        AppSearchFragment.searchBox.setText("ca");
        // Polls up to about 5 s until the search has filled installedApps.
        for (int i = 0; i < 500 && fragment.installedApps.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ArrayList<String> labels = new ArrayList<>();
        for (AppInfo info : fragment.visibleApps) {
            labels.add(info.label);
        }
        // Calendar starts with "ca" and comes first, Scanner only contains it, Camera is hidden
        // and Zoo does not match.
        assertEquals(Arrays.asList("Calendar", "Scanner"), labels);
        assertEquals(View.VISIBLE, fragment.recentSection.getVisibility());
        // Expected hidden while a query is typed, even though the recent section stays visible.
        assertEquals(View.GONE, fragment.showAllButton.getVisibility());
        assertEquals(2, fragment.adapter.getItemCount());
        // The maps, store and web search tiles stay on screen for the typed query.
        assertTrue(fragment.actionTile1.isShown() && fragment.actionTile2.isShown() && fragment.actionTile3.isShown());

        // A newly chosen font reaches the page's headings.
        MainActivity.getSharedPreferences(context).edit().putString(zennotec.launcher.orbitui.ui.AppUiHelper.FONT_PREF_KEY, "font_1").commit();
        // The idle that follows runs any main-looper work this refresh queued before the typeface
        // is compared.
        zennotec.launcher.orbitui.ui.customs.WidgetRefresher.applyFontChanges(context);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected typeface comes from the same helper, reading the font_1 key just saved.
        assertEquals(zennotec.launcher.orbitui.ui.AppUiHelper.getTypeface(context), fragment.headerTitle.getTypeface());
    }
}
