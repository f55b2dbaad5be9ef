/*
 * Checks that SearchHistory keeps its entries in AppPrefs under SearchHistory.KEY with the newest
 * first, and that a repeated entry moves to the front instead of being stored twice. The fragment
 * is attached to a real activity before SearchHistory is built around it.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import prefs.AppPrefs;

/** Job 3: searches sent on to the web, maps or store are kept newest first, without repeats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryTest {

    @Test
    public void repeatedSearchMovesToTopOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the fragment at once rather than on a later looper pass, so it is
        // already attached when SearchHistory is built on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(page, "search").commitNow();
        SearchHistory history = new SearchHistory(page);

        // The whole string, "//TAG_..." suffix included, is what gets stored, so the third add
        // repeats the first exactly.
        SearchHistory.add(history, "pizza//TAG_MAP");
        SearchHistory.add(history, "weather//TAG_GOOGLE");
        SearchHistory.add(history, "pizza//TAG_MAP");

        // Trace: pizza gives [pizza]; weather gives [weather, pizza]; pizza again gives [pizza,
        // weather], the expected list with no second pizza.
        assertEquals(Arrays.asList("pizza//TAG_MAP", "weather//TAG_GOOGLE"),
                new AppPrefs(activity).getStringList(SearchHistory.KEY));
    }
}
