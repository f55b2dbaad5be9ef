package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Job 9: the DIY theme editor opens over home, its preset writes the theme colours, its tabs swap editors. */
@RunWith(RobolectricTestRunner.class)
public class DiyThemeFragmentTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void presetWritesColoursAndTabsSwapEditors() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.diyModeOnOff(activity, true);
        idle(700);
        DiyThemeFragment diy = (DiyThemeFragment) activity.getSupportFragmentManager().findFragmentByTag("diy_mode_frag");
        IconColorFragment presets = (IconColorFragment) diy.getChildFragmentManager().findFragmentByTag("diy_preset_frag");

        // First built-in preset: "#292828//#39FF14//#39FF14//#39FF14".
        presets.appGrid.getChildAt(0).performClick();
        assertEquals(Color.parseColor("#FF292828"), AppUiHelper.getColor1(activity));
        assertEquals(Color.parseColor("#39FF14"), AppUiHelper.getColor2(activity));
        assertEquals(Color.parseColor("#39FF14"), AppUiHelper.getColor3(activity));
        assertEquals(Color.parseColor("#39FF14"), AppUiHelper.getTextColor(activity));

        diy.tabBar.getChildAt(3).performClick();
        idle(200);
        assertTrue(diy.getChildFragmentManager().findFragmentByTag("diy_pulsator_frag") instanceof PulseSettingsFragment);
        diy.tabBar.getChildAt(1).performClick();
        idle(200);
        assertTrue(diy.getChildFragmentManager().findFragmentByTag("diy_choose_colors_frag") instanceof ThemePickerFragment);
    }
}
