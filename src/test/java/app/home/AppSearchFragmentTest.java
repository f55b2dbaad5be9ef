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

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Job 3: typing in the search box lists matching apps (prefix matches first), hidden apps left out. */
@RunWith(RobolectricTestRunner.class)
public class AppSearchFragmentTest {

    static AppInfo app(String pkg, String label) {
        AppInfo info = new AppInfo();
        info.packageName = pkg;
        info.className = pkg + ".Main";
        info.label = label;
        return info;
    }

    @Test
    public void typedQueryListsMatchingVisibleApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AllAppsFragment.appItems = new ArrayList<>(Arrays.asList(app("com.example.scan", "Scanner"),
                app("com.example.camera", "Camera"), app("com.example.calendar", "Calendar"), app("com.example.zoo", "Zoo")));
        // The list counts as loaded, so the recent-apps part starts no load that would replace it.
        AppInfo.cachedApps = new ArrayList<>(AllAppsFragment.appItems);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("hidden_apps_list", "[\"COM.example.camera\"]").commit();
        MainActivity.getSharedPreferences(context).edit().putBoolean("auto_correct_suggestions_enabled", false).commit();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppSearchFragment fragment = new AppSearchFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppSearchFragment.searchBox.setText("ca");
        for (int i = 0; i < 200 && fragment.installedApps.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ArrayList<String> labels = new ArrayList<>();
        for (AppInfo info : fragment.visibleApps) {
            labels.add(info.label);
        }
        assertEquals(Arrays.asList("Calendar", "Scanner"), labels);
        assertEquals(View.VISIBLE, fragment.recentSection.getVisibility());
        assertEquals(View.GONE, fragment.showAllButton.getVisibility());
        assertEquals(2, fragment.adapter.getItemCount());
        // The maps, store and web search tiles stay on screen for the typed query.
        assertTrue(fragment.actionTile1.isShown() && fragment.actionTile2.isShown() && fragment.actionTile3.isShown());
    }
}
