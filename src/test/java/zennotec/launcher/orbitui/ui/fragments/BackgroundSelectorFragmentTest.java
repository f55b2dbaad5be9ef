/*
 * Opens the wallpaper container on its background tab and taps options in the background sheet.
 * Each tap stores the mode in "orbit_background_prefs". The still option hides home's static
 * motion background, and each live option starts the system live-wallpaper changer with its own
 * service. pick taps an option and returns the live wallpaper component from the next started
 * activity, or null when none was started.
 */
package zennotec.launcher.orbitui.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.wallpapers.AuroraWallpaperService;
import zennotec.launcher.orbitui.wallpapers.NeuralWallpaperService;

/** Job 10: the home background sheet stores the chosen mode, shows it on home and hands the live ones to their services. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSelectorFragmentTest {

    private static ComponentName pick(WallpaperContainerActivity activity, RecyclerView list, int option) {
        list.findViewHolderForAdapterPosition(option).itemView.performClick();
        // Idling runs the click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Any option that starts no activity gives null.
        return started == null ? null : started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
    }

    @Test
    public void optionsStoreModeAndStartLiveWallpapers() {
        // MainActivity is built first so that its static motionBack view exists for the still-mode
        // check.
        Robolectric.buildActivity(MainActivity.class).setup();
        WallpaperContainerActivity activity = Robolectric.buildActivity(WallpaperContainerActivity.class,
                new Intent().putExtra("start_tab", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager tags its fragments "f" plus the item id, so tab index 3 is "f3".
        BackgroundSelectorFragment sheet = (BackgroundSelectorFragment) activity.getSupportFragmentManager().findFragmentByTag("f3");
        RecyclerView list = sheet.recyclerView;
        // Raw numbers used as measure specs carry mode UNSPECIFIED with sizes 1080 and 1920, which
        // is enough for the list to bind its holders.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        SharedPreferences prefs = activity.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE);

        // The still option starts no live wallpaper, so pick's null result is ignored here.
        pick(activity, list, 1);
        assertEquals(1, prefs.getInt("key_background_mode", -1));
        assertEquals(1, sheet.getBackgroundMode());
        // Still: home hides its motion background.
        assertEquals(View.GONE, MainActivity.motionBack.getVisibility());

        assertEquals(NeuralWallpaperService.class.getName(), pick(activity, list, 3).getClassName());
        // The neural option also sets the neural flag.
        assertTrue(prefs.getBoolean("key_neural_background", false));
        assertEquals(3, sheet.getBackgroundMode());

        assertEquals(AuroraWallpaperService.class.getName(), pick(activity, list, 4).getClassName());
        // Picking another live option clears the neural flag; the default true makes the assertion
        // fail if the key is missing.
        assertFalse(prefs.getBoolean("key_neural_background", true));
        assertEquals(4, sheet.getBackgroundMode());
    }
}
