package zennotec.launcher.orbitui.ui.homefrags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.AllAppsFragment;
import app.home.IconEntry;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.ui.AppInfo;

/** Job 17: the single app picker lists the drawer's apps without the launcher's own entries and returns the tapped one; the icon picker searches by name. */
@RunWith(RobolectricTestRunner.class)
public class AppPickerActivityTest {

    private static AppInfo app(String label, String pkg) {
        AppInfo info = new AppInfo();
        info.label = label;
        info.packageName = pkg;
        info.className = pkg + ".Main";
        return info;
    }

    @After
    public void forgetApps() {
        AllAppsFragment.appItems = null;
    }

    @Test
    public void pickedAppIsReturned() {
        // Before the drawer has loaded its apps the picker closes.
        assertTrue(Robolectric.buildActivity(AppPickerActivity.class).setup().get().isFinishing());

        ArrayList<AppInfo> drawer = new ArrayList<>();
        drawer.add(app("Settings", "orbit_settings_shortcut"));
        drawer.add(app("Bank", "com.example.bank"));
        drawer.add(app("DIY", "ORBIT_DIY_SHORTCUT"));
        drawer.add(app("Camera", "com.example.camera"));
        AllAppsFragment.appItems = drawer;

        AppPickerActivity activity = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        RecyclerView list = activity.appList;
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("com.example.camera", result.getStringExtra("package_name"));
        assertEquals("com.example.camera.Main", result.getStringExtra("activity_name"));
    }

    @Test
    public void iconSearchMatchesTheShownName() {
        IconPickerActivity picker = Robolectric.buildActivity(IconPickerActivity.class).setup().get();
        picker.searchBox.setText("face");
        ArrayList<?> found = (ArrayList<?>) picker.iconAdapter.items;
        assertFalse(found.isEmpty());
        for (Object entry : found) {
            assertTrue(((IconEntry) entry).label.contains("face"));
        }
    }
}
