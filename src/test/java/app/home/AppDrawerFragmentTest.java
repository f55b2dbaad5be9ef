/*
 * Simulates the return from the system's widget bind screen. A provider is registered as bound in
 * the AppWidgetManager shadow under an id allocated from MyApplication.monitor, the fragment is
 * told that id is pending, and onActivityResult is called with request code 2023 and RESULT_OK.
 * The test then checks that the widget page list in AppPrefs holds exactly one entry for that id
 * and that the list lays out one row.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.AppPrefs;
import zennotec.launcher.orbitui.ui.MyApplication;

/** Job 6: a widget the user allowed to bind (bind screen result) is added once to the widgets page and shows there. */
@RunWith(RobolectricTestRunner.class)
public class AppDrawerFragmentTest {

    @Test
    public void boundWidgetIsAddedToPageOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppDrawerFragment fragment = new AppDrawerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // A minimal provider description: the component name plus an ActivityInfo carrying
        // package, class and label.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "com.example.clock";
        info.providerInfo.name = "com.example.clock.ClockWidget";
        info.providerInfo.nonLocalizedLabel = "Clock";
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = "com.example.clock";
        int widgetId = MyApplication.monitor.allocateAppWidgetId();
        // Marks the id as already bound to this provider, as if the user had allowed the binding.
        shadowOf(MyApplication.widgetManager).addBoundWidget(widgetId, info);
        // Set as it would be while the bind screen is open for this id.
        fragment.pendingWidgetId = widgetId;
        // The result carries the same id as EXTRA_APPWIDGET_ID, under request code 2023.
        fragment.onActivityResult(2023, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // Runs up to 500 ms of posted main-looper work before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // A one-element list: the widget is stored once, as TAG_WIDGET// followed by its id.
        assertEquals(Collections.singletonList("TAG_WIDGET//" + widgetId), new AppPrefs(activity).getStringList("widget_page"));
        assertEquals(1, fragment.adapter.getItemCount());
        // On the default 320x470 screen the list has room and lays the widget row out.
        assertTrue(fragment.recyclerView.getChildAt(0).getHeight() > 0);
    }
}
