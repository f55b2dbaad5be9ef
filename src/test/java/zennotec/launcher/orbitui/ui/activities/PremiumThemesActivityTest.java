/*
 * Serves a theme list and one zip from WebsiteTestServer, then checks the theme store. The
 * server's themes must come after the two built-in ones, a repeated id must be dropped, and a chip
 * must appear for the "Nature" category. Tapping the server theme opens the preview, whose
 * download and confirm apply the zip and colours, store the theme id and start home. The
 * activities load on background threads, so waitFor alternates main-looper idling with real sleeps
 * until a condition holds.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.fragments.WebsiteTestServer;

/**
 * Job 14: the theme store lists the two built-in themes plus the server's, once per id, with their
 * categories; a tapped theme's zip is downloaded and applied with its colours, then home opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumThemesActivityTest {
    @BeforeClass
    public static void serverBeforeAppStarts() throws Exception { // base URL set before the app's start-up threads read it
        // Builds an in-memory archive with a single entry under an "ocean/" folder; that is the
        // file the download step fetches and applies.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("ocean/huds/chakka_naya1.png"));
            out.write(new byte[] {1, 2, 3});
        }
        // The served path is the theme's zip_path with a leading slash, so a URL made from the
        // base and zip_path reaches it.
        WebsiteTestServer.serve("/themes/ocean.zip", "application/zip", zip.toByteArray());
        // Of the three listed entries, the second repeats id "t1" and the third has no id; the
        // expected count of three shows neither is added.
        WebsiteTestServer.serve("/api/get/orbit_themes", "application/json", ("{\"success\":true,\"msg\":["
                + "{\"_id\":\"t1\",\"name\":\"Ocean\",\"category\":\"Nature\",\"price\":\"free\",\"status\":\"live\","
                + "\"zip_path\":\"themes/ocean.zip\",\"colors\":[\"#0077BE\",\"#00A0E0\",\"#004466\",\"#00FFFF\"]},"
                + "{\"_id\":\"t1\",\"name\":\"Ocean again\",\"category\":\"Nature\",\"price\":\"free\",\"status\":\"live\"},"
                + "{\"name\":\"No id\",\"category\":\"Space\",\"price\":\"free\",\"status\":\"live\"}]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs at most 500 rounds of 10 ms virtual idle plus 10 ms real sleep, about five seconds of
     * wall time. It returns quietly on timeout, so the assertion after it is what reports failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void listsServerThemesOncePerIdAndAppliesTappedOne() throws Exception {
        PremiumThemesActivity activity = Robolectric.buildActivity(PremiumThemesActivity.class).setup().get();
        // Waits for at least three and then asserts exactly three, so an extra theme arriving by
        // then fails the test.
        waitFor(() -> activity.allThemes.size() >= 3);
        assertEquals(3, activity.allThemes.size());
        assertEquals("Ocean", activity.allThemes.get(2).getName());
        boolean natureChip = false;
        for (int i = 0; i < activity.categoryContainer.getChildCount(); i++) {
            natureChip |= "Nature".equals(((TextView) activity.categoryContainer.getChildAt(i)).getText().toString());
        }
        assertEquals(true, natureChip);

        RecyclerView list = activity.themeList;
        // A RecyclerView creates no view holders until it is measured and laid out; a 1080 by 1920
        // size leaves room for position 2 to be bound.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The intent the list started is passed to the preview, so the preview receives whatever
        // the list put in it for the tapped theme.
        PremiumThemePreviewActivity preview = Robolectric.buildActivity(PremiumThemePreviewActivity.class, open).setup().get();
        preview.findViewById(R.id.download_button).performClick();
        // The download runs off the main thread, so this waits until the confirm dialog with its
        // OK button exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_present_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_present_ok).performClick();
        // Two seconds of virtual idle let the posted apply steps and the start of home run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Colour 1 must equal the first entry of the theme's "colors" array.
        assertEquals(Color.parseColor("#0077BE"), AppUiHelper.getColor1(preview));
        assertTrue(ThemeManager.getInstance(preview).isCustomThemeActive());
        assertEquals("t1", ThemeManager.getInstance(preview).getStoredThemeId());
        assertEquals(MainActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
