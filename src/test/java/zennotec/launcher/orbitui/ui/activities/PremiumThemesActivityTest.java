package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.ui.fragments.WebsiteTestServer;

/** Job 14: the theme store lists the two built-in themes plus the server's, once per id, with their categories. */
@RunWith(RobolectricTestRunner.class)
public class PremiumThemesActivityTest {
    static {
        WebsiteTestServer.serve("/api/get/orbit_themes", "application/json", ("{\"success\":true,\"msg\":["
                + "{\"_id\":\"t1\",\"name\":\"Ocean\",\"category\":\"Nature\",\"price\":\"free\",\"status\":\"live\"},"
                + "{\"_id\":\"t1\",\"name\":\"Ocean again\",\"category\":\"Nature\",\"price\":\"free\",\"status\":\"live\"},"
                + "{\"name\":\"No id\",\"category\":\"Space\",\"price\":\"free\",\"status\":\"live\"}]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void listsServerThemesOncePerId() throws Exception {
        PremiumThemesActivity activity = Robolectric.buildActivity(PremiumThemesActivity.class).setup().get();
        for (int i = 0; i < 500 && activity.allThemes.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(3, activity.allThemes.size());
        assertEquals("Ocean", activity.allThemes.get(2).getName());
        boolean natureChip = false;
        for (int i = 0; i < activity.categoryContainer.getChildCount(); i++) {
            natureChip |= "Nature".equals(((TextView) activity.categoryContainer.getChildAt(i)).getText().toString());
        }
        assertEquals(true, natureChip);
    }
}
