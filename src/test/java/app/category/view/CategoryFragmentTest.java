/*
 * Installs two apps, attaches CategoryFragment to a bare activity and waits until its adapter
 * shows three category rows. It then checks the list saved under MAIN_CAT_LIST, where each
 * category-name entry is followed by entries for its apps. Finally it removes one category and
 * checks that both the saved list and the rows shrink.
 */
package app.category.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Process;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.AllAppsFragmentTest;

import prefs.AppPrefs;

/** Job 4: first start fills the default category rows from LauncherApps, keeps them in preferences; a row can be removed. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /**
     * Polls up to 500 times at 10 ms, about 5 s, idling the main looper each time so work posted
     * back from a background load can run. On timeout it returns silently and leaves the asserts
     * to fail.
     */
    static void waitForRows(CategoryFragment fragment, int count) throws InterruptedException {
        for (int i = 0; i < 500 && fragment.adapter.categories.size() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void defaultRowsFilledFromLauncherAppsThenRowRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AllAppsFragmentTest.addApp(context, "com.whatsapp", "WhatsApp");
        AllAppsFragmentTest.addApp(context, "com.spotify.music", "Spotify");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CategoryFragment fragment = new CategoryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForRows(fragment, 3);

        // Saved app entries end with the user handle's toString, so the expected strings are built
        // from the running process's handle.
        String user = Process.myUserHandle().toString();
        // Shopping has no app entries after it because neither installed app belongs to it, yet it
        // still counts as one of the three rows.
        assertEquals(Arrays.asList("CAT_NAME//Social", "APP_PACK//com.whatsapp##com.whatsapp.Main##" + user,
                "CAT_NAME//Music", "APP_PACK//com.spotify.music##com.spotify.music.Main##" + user, "CAT_NAME//Shopping"),
                new AppPrefs(context).getList("MAIN_CAT_LIST"));
        assertEquals(3, fragment.adapter.categories.size());
        // Row 0 is Social, and its first item is the WhatsApp shortcut; it is cast to
        // ShortcutInfo2 to read the label.
        assertEquals("WhatsApp", ((ShortcutInfo2) fragment.adapter.categories.get(0).items.get(0)).label);

        // The test expects the lower-case name to remove the row saved as "Music", together with
        // its Spotify entry.
        fragment.removeCategory("music");
        waitForRows(fragment, 2);
        assertEquals(Arrays.asList("CAT_NAME//Social", "APP_PACK//com.whatsapp##com.whatsapp.Main##" + user, "CAT_NAME//Shopping"),
                new AppPrefs(context).getList("MAIN_CAT_LIST"));
        // With Music gone, Shopping moves up to index 1.
        assertEquals("Shopping", fragment.adapter.categories.get(1).name);
    }
}
