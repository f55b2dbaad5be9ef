/*
 * Runs the real MainActivity, opens the DIY editor through diyModeOnOff and finds the editor and
 * its child editors by their fragment tags. Clicking preset tiles writes colours that AppUiHelper
 * reads back, and the home background and clock text are checked against those colours. Tab bar
 * clicks are checked by which child fragment each one swaps in. The idle helper advances
 * main-looper time between steps so fragment transactions and posted updates run before each
 * lookup.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Job 9: the DIY theme editor opens over home, its preset writes the theme colours and repaints
 * home and its clock, its tabs swap editors, and a saved preset gives back the colours it was saved with.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyThemeFragmentTest {

    /**
     * Moves the paused main looper's clock forward by ms, running everything that falls due in
     * that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void presetWritesColoursAndTabsSwapEditors() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.diyModeOnOff(activity, true);
        // 700 ms lets the editor open before it is looked up by its tag.
        idle(700);
        DiyThemeFragment diy = (DiyThemeFragment) activity.getSupportFragmentManager().findFragmentByTag("diy_mode_frag");
        IconColorFragment presets = (IconColorFragment) diy.getChildFragmentManager().findFragmentByTag("diy_preset_frag");

        // First built-in preset: "#292828//#39FF14//#39FF14//#39FF14".
        presets.appGrid.getChildAt(0).performClick();
        // #FF292828 is the same opaque colour as the preset's #292828.
        assertEquals(Color.parseColor("#FF292828"), AppUiHelper.getColor1(activity));
        assertEquals(Color.parseColor("#39FF14"), AppUiHelper.getColor2(activity));
        assertEquals(Color.parseColor("#39FF14"), AppUiHelper.getColor3(activity));
        assertEquals(Color.parseColor("#39FF14"), AppUiHelper.getTextColor(activity));
        idle(100);
        int homeBack = ((GradientDrawable) activity.findViewById(R.id.main_root_view).getBackground()).getColors()[0];
        // Home's gradient starts at colour 1 scaled by factor 0.15, computed with the same
        // AppUiHelper function.
        assertEquals(AppUiHelper.applyColorFactor(Color.parseColor("#FF292828"), 0.15f), homeBack);
        // The text colour reaches home's clock.
        assertEquals(Color.parseColor("#39FF14"), app.widget.clock.ClockWeatherFragment.timeText.getCurrentTextColor());

        // Tab 3 is expected to show the pulse settings and tab 1 the colour picker, each
        // identified by the tag it is added under.
        diy.tabBar.getChildAt(3).performClick();
        idle(200);
        assertTrue(diy.getChildFragmentManager().findFragmentByTag("diy_pulsator_frag") instanceof PulseSettingsFragment);
        diy.tabBar.getChildAt(1).performClick();
        idle(200);
        assertTrue(diy.getChildFragmentManager().findFragmentByTag("diy_choose_colors_frag") instanceof ThemePickerFragment);

        // "#1976D2//#E3F2FD//#FF7043//#efefef", saved from the colour editor, then re-applied
        // after another preset.
        diy.tabBar.getChildAt(0).performClick();
        idle(200);
        ((IconColorFragment) diy.getChildFragmentManager().findFragmentByTag("diy_preset_frag")).appGrid.getChildAt(13).performClick();
        // After tile 13's colours are applied, the colour editor's last child saves them as a new
        // preset.
        diy.tabBar.getChildAt(1).performClick();
        idle(200);
        ViewGroup editor = ((ThemePickerFragment) diy.getChildFragmentManager().findFragmentByTag("diy_choose_colors_frag")).container;
        // The last child of the editor's container is the save control.
        editor.getChildAt(editor.getChildCount() - 1).performClick();
        diy.tabBar.getChildAt(0).performClick();
        idle(200);
        // Looked up again after the tab switch, so the check uses the fragment now held under that
        // tag.
        presets = (IconColorFragment) diy.getChildFragmentManager().findFragmentByTag("diy_preset_frag");
        // Tile 1 applies other colours first, so the checks below pass only if the saved preset
        // restores its own.
        presets.appGrid.getChildAt(1).performClick();
        ((ViewGroup) presets.appGrid.getChildAt(0)).getChildAt(0).performClick();
        // The grid's first child holds the saved preset, and clicking its inner view brought
        // colours 2 and 3 back as saved.
        assertEquals(Color.parseColor("#E3F2FD"), AppUiHelper.getColor2(activity));
        assertEquals(Color.parseColor("#FF7043"), AppUiHelper.getColor3(activity));
    }
}
