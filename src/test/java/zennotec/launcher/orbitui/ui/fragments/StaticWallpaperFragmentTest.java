/*
 * Checks the static wallpaper tab end to end against the shared local server. The test registers a
 * PNG under /walls/ and a three-item JSON list under /api/get, then builds
 * WallpaperContainerActivity and waits for the fragment tagged f0 to fill its RecyclerView. It
 * then drives the category bar and taps the first item. The result is checked three ways: the
 * cached file's bytes, the toast text, and the pixel held by the shadow WallpaperManager.
 */
package zennotec.launcher.orbitui.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;

/** Job 11: tab 0 lists the server's wallpapers by category; tapping a free one downloads it and sets it as the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class StaticWallpaperFragmentTest {
    /**
     * Runs once before the tests. The call matters for its side effect of loading
     * WebsiteTestServer, whose static block starts the server and sets the base URL property.
     */
    @BeforeClass
    public static void serverBeforeAppStarts() {
        WebsiteTestServer.serve("/", "text/plain", new byte[0]); // base URL set before the app's start-up threads read it
    }

    /**
     * Polls up to 500 times. Each round advances the paused main looper by 10 ms of virtual time
     * and sleeps 10 ms of real time so background threads can progress, about 5 s at most. The
     * final assertEquals evaluates the condition once more, so a timeout fails the test instead of
     * returning quietly.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(true, done.call());
    }

    @Test
    public void listsByCategoryThenSetsTappedWallpaper() throws Exception {
        // A 40x80 solid red bitmap compressed losslessly. The same bytes are later compared with
        // the saved file, and the centre pixel of the set wallpaper must be opaque red 0xffff0000.
        Bitmap red = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // HttpServer contexts match by path prefix, so /walls/ answers walls/a.png, b.png and
        // c.png with this same PNG.
        WebsiteTestServer.serve("/walls/", "image/png", png.toByteArray());
        // Three entries: a free Nature, a paid Space and a free lowercase nature. The category bar
        // is built from these strings.
        WebsiteTestServer.serve("/api/get", "application/json", ("{\"success\":true,\"msg\":["
                + "{\"wall_path\":\"walls/a.png\",\"wall_category\":\"Nature\",\"wall_thum\":\"walls/a.png\",\"wall_size\":\"1\",\"wall_price\":\"free\"},"
                + "{\"wall_path\":\"walls/b.png\",\"wall_category\":\"Space\",\"wall_thum\":\"walls/b.png\",\"wall_size\":\"1\",\"wall_price\":\"paid\"},"
                + "{\"wall_path\":\"walls/c.png\",\"wall_category\":\"nature\",\"wall_thum\":\"walls/c.png\",\"wall_size\":\"1\",\"wall_price\":\"free\"}]}")
                .getBytes(StandardCharsets.UTF_8));

        // setup() takes the activity through create, start and resume. The idle that follows runs
        // pending main-thread work so the fragment exists before it is looked up.
        WallpaperContainerActivity activity = Robolectric.buildActivity(WallpaperContainerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StaticWallpaperFragment fragment = (StaticWallpaperFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        assertNotNull(fragment);
        RecyclerView list = fragment.recyler_view;
        // The list loads asynchronously. Its adapter must exist and hold all three items, which is
        // the #all view.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // "#all (3)", "#shuffle all", "Nature", "Space", "nature": the Nature tab keeps both spellings.
        LinearLayout bar = fragment.cat_lin;
        // Two fixed entries come before the three category entries, one per distinct spelling.
        assertEquals(5, bar.getChildCount());
        assertEquals("#all (3)", ((TextView) bar.getChildAt(0)).getText().toString());
        // Child 2 is the Nature entry. It takes both Nature and nature, so 2 of the 3 items
        // remain.
        bar.getChildAt(2).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        // Back to #all, so position 0 is walls/a.png, a free item, which is what the tap must hit
        // to start a download.
        bar.getChildAt(0).performClick();

        // Robolectric does no layout by itself; measuring and laying out the list creates the view
        // holders. The raw ints act as MeasureSpecs with zero mode bits, that is UNSPECIFIED with
        // sizes 1080 and 1920.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        ((WallpaperViewHolder) list.findViewHolderForAdapterPosition(0)).image.performClick();
        // Right after the tap singleTap is still false. The test then waits for it to turn true
        // before reading the file.
        assertEquals(false, fragment.singleTap);
        File saved = new File(activity.getCacheDir(), "orbit_wallpaper.jpeg");
        waitFor(() -> fragment.singleTap);
        // The cached file must hold exactly the served PNG bytes, even though its name ends in
        // .jpeg.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(saved.toPath()));
        String done = activity.getString(R.string.wallpaper_set);
        // The toast appears after background work, so its text is polled against
        // R.string.wallpaper_set.
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // The shadow WallpaperManager keeps the bitmap given for FLAG_SYSTEM. A red centre pixel
        // shows the downloaded image was set, not a blank one.
        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(0xffff0000, set.getPixel(set.getWidth() / 2, set.getHeight() / 2));
    }
}
