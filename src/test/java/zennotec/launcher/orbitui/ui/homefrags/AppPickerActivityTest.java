/*
 * Tests the bottom-widget app picker through the real hand-off. The drawer's static app list is
 * set directly, then a long-press on the first slot and the dialog's first option produce the
 * Intent the picker starts with. The picker's result is fed back to the home activity, which must
 * then hold the chosen package and activity in shared preferences. A second test types into the
 * icon picker's search box and checks the label of every remaining entry.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.home.AllAppsFragment;
import app.home.BottomWidgetFragment;
import app.home.IconEntry;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Job 17: a bottom-widget slot's app picker lists the drawer's apps without the launcher's own entries; the tapped one fills the slot; the icon picker searches by name. */
@RunWith(RobolectricTestRunner.class)
public class AppPickerActivityTest {

    /**
     * Builds a minimal AppInfo whose class name is the package plus .Main, so the stored activity
     * can be checked as a derived string.
     */
    private static AppInfo app(String label, String pkg) {
        AppInfo info = new AppInfo();
        info.label = label;
        info.packageName = pkg;
        info.className = pkg + ".Main";
        return info;
    }

    @Test
    public void pickedAppFillsSlot() {
        // Before the drawer has loaded its apps the picker closes.
        assertTrue(Robolectric.buildActivity(AppPickerActivity.class).setup().get().isFinishing());

        // Two of the four entries carry the launcher's own shortcut package names, one lowercase
        // and one uppercase. The picker leaves both out and shows Bank and Camera, 2 items.
        ArrayList<AppInfo> drawer = new ArrayList<>();
        drawer.add(app("Settings", "orbit_settings_shortcut"));
        drawer.add(app("Bank", "com.example.bank"));
        drawer.add(app("DIY", "ORBIT_DIY_SHORTCUT"));
        drawer.add(app("Camera", "com.example.camera"));
        // appItems is a static field, so the picker reads this list without the drawer fragment
        // ever running.
        AllAppsFragment.appItems = drawer;

        // Long-pressing the first slot of the bottom widget offers "choose app", which opens the picker.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomWidgetFragment widget = new BottomWidgetFragment();
        // commitNow attaches the fragment synchronously, so slot1Icon exists on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, widget).commitNow();
        widget.slot1Icon.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_option_1).performClick();
        // Robolectric only records the started Intent. It is replayed into buildActivity below so
        // the picker gets the same extras.
        Intent request = shadowOf(home).getNextStartedActivity();

        AppPickerActivity activity = Robolectric.buildActivity(AppPickerActivity.class, request).setup().get();
        RecyclerView list = activity.appList;
        assertEquals(2, list.getAdapter().getItemCount());
        // Exact specs make the RecyclerView bind its rows. Position 1 is Camera, after Bank.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Tapping a row must end the picker with a result.
        assertTrue(activity.isFinishing());
        // Robolectric does not deliver results by itself. receiveResult hands the picker's code
        // and Intent to home under the original request, which is what writes the slot 1 keys.
        shadowOf(home).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        SharedPreferences prefs = MainActivity.getSharedPreferences(home);
        // bw2_app_1_pkg and bw2_app_1_act hold Camera's package and its derived class name,
        // com.example.camera.Main.
        assertEquals("com.example.camera", prefs.getString("bw2_app_1_pkg", null));
        assertEquals("com.example.camera.Main", prefs.getString("bw2_app_1_act", null));
    }

    @Test
    public void iconSearchMatchesTheShownName() {
        IconPickerActivity picker = Robolectric.buildActivity(IconPickerActivity.class).setup().get();
        // Items are read right after setText, so this relies on the search filtering synchronously
        // on the text change.
        picker.searchBox.setText("face");
        ArrayList<?> found = (ArrayList<?>) picker.iconAdapter.items;
        // Non-empty matters: an empty result would pass the loop below without checking anything.
        assertFalse(found.isEmpty());
        for (Object entry : found) {
            // String.contains is case-sensitive, so each label must contain lowercase face.
            assertTrue(((IconEntry) entry).label.contains("face"));
        }
    }
}
