/*
 * Checks the fonts screen and how the choice reaches home. MainActivity is set up, then paused and
 * stopped as if covered, and FontsActivity lists eight fonts. The highlighted row, the one with a
 * background, moves from the default ibm_medium.ttf row to the tapped row 1, and font_1 is stored
 * under AppUiHelper.FONT_PREF_KEY. After Settings' apply-font row is tapped and home is restarted,
 * the clock's static time view must hold the same Typeface object that AppUiHelper.getTypeface
 * returns.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.clock.ClockWeatherFragment;

import home.FontViewHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

/**
 * Job 16: the font list offers built-in and asset fonts; tapping one stores it and moves the
 * highlight, and Settings' apply-font row brings it to home's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class FontsActivityTest {

    /**
     * Works only for rows that have been bound; the tall layout below keeps all eight bound.
     */
    private static View row(RecyclerView list, int position) {
        return ((FontViewHolder) list.findViewHolderForAdapterPosition(position)).container;
    }

    @Test
    public void tappedFontIsStoredAndHighlighted() {
        // The fonts screen is opened from Settings over home.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        FontsActivity activity = Robolectric.buildActivity(FontsActivity.class).setup().get();
        RecyclerView list = activity.fontList;
        // A 20000 px exact height binds all eight rows at once, so every position's holder can be
        // found; a phone-sized height could leave some null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);

        // 3 system faces + the bundled exo2 + the 4 .ttf/.otf files under assets/fonts.
        assertEquals(8, list.getAdapter().getItemCount());
        // The default font's row is found by its path, not its position, because its index depends
        // on how the asset fonts are listed.
        int ibm = -1;
        for (int i = 0; i < activity.fonts.size(); i++) {
            if ("fonts/ibm_medium.ttf".equals(activity.fonts.get(i).fontPath)) ibm = i;
        }
        // Nothing chosen yet: the default ibm_medium.ttf row is the highlighted one.
        assertNotNull(row(list, ibm).getBackground());
        // Row 1 is not the default, so it has no background before the tap.
        assertNull(row(list, 1).getBackground());

        row(list, 1).performClick();
        // The tap changes the rows; measuring and laying out again lets the new backgrounds be
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);

        // font_1 is the value stored for row 1.
        assertEquals("font_1", MainActivity.getSharedPreferences(activity).getString(AppUiHelper.FONT_PREF_KEY, ""));
        assertNotNull(row(list, 1).getBackground());
        assertNull(row(list, ibm).getBackground());

        SettingsPage settings = Robolectric.buildActivity(SettingsPage.class).setup().get();
        settings.findViewById(R.id.settings_apply_font).performClick();
        // 200 ms of main-looper time lets the work posted by the apply action run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Home comes back from stopped, the point at which it picks up the stored font.
        home.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame, not equals: this holds only if getTypeface returns the same instance on each
        // call and the clock uses it.
        assertSame(AppUiHelper.getTypeface(activity), ClockWeatherFragment.timeText.getTypeface());
    }
}
