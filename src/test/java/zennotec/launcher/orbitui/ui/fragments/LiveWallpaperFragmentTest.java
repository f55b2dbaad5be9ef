/*
 * Robolectric tests that drive the wallpaper container's live tab against the local HTTP server in
 * WebsiteTestServer. The server's base URL is fixed when that class first loads, so a class-level
 * setup step touches it before any app start-up work runs. The success test serves a listing and a
 * video, then follows the flow step by step. It taps the first item, builds the preview activity
 * from the started intent, checks the downloaded bytes and the picker intent, then creates the
 * service engine and checks that it plays the saved file. The failure test drops the listing
 * request and checks that the error view replaces the spinner.
 */
package zennotec.launcher.orbitui.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.LiveWallEngine;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;

/** Job 12: tab 1 lists the server's live wallpapers; the tapped one is downloaded, applied and played by LiveWallService. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperFragmentTest {
    /**
     * Running once before both tests loads WebsiteTestServer, whose static block starts the server
     * on a free port and sets orbit.website.base_url.
     */
    @BeforeClass
    public static void serverBeforeAppStarts() {
        WebsiteTestServer.serve("/", "text/plain", new byte[0]); // base URL set before the app's start-up threads read it
    }

    @Test
    public void tappedLiveWallpaperDownloadedAndSetAsLiveWallpaper() throws Exception {
        byte[] video = "rain video".getBytes(StandardCharsets.UTF_8);
        // HttpServer sends a request to the context with the longest matching prefix, so both
        // rain.mp4 and stars.mp4 get these same bytes.
        WebsiteTestServer.serve("/videos/", "video/mp4", video);
        // The listing has two entries, which is the count waited for below.
        WebsiteTestServer.serve("/api/get/livewall", "application/json", ("{\"success\":true,\"msg\":["
                + "{\"wall_path\":\"videos/rain.mp4\",\"wall_category\":\"Nature\",\"wall_thum\":\"thumbs/rain.png\",\"wall_size\":\"1\",\"wall_price\":\"free\"},"
                + "{\"wall_path\":\"videos/stars.mp4\",\"wall_category\":\"Space\",\"wall_thum\":\"thumbs/stars.png\",\"wall_size\":\"1\",\"wall_price\":\"free\"}]}")
                .getBytes(StandardCharsets.UTF_8));

        // This is called before the activity is built, so the tab's request starts with the active
        // network reported as having internet.
        WebsiteTestServer.online(RuntimeEnvironment.getApplication());
        // Extra start_tab 1 opens the container on the live wallpaper tab.
        ActivityController<WallpaperContainerActivity> container = Robolectric.buildActivity(WallpaperContainerActivity.class,
                new Intent().putExtra("start_tab", 1)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Tag f1 is used for the fragment at tab position 1.
        LiveWallpaperFragment fragment = (LiveWallpaperFragment) container.get().getSupportFragmentManager().findFragmentByTag("f1");
        RecyclerView list = fragment.getView().findViewById(R.id.recyler_view);
        StaticWallpaperFragmentTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Without measure and layout, RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wall_img).performClick();
        // Robolectric only records the started intent, so the test builds the preview activity
        // from it.
        Intent preview = shadowOf(container.get()).getNextStartedActivity();
        LiveWallpaperPreviewActivity activity = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, preview).setup().get();
        // The progress view turning GONE is taken as the end of the download.
        StaticWallpaperFragmentTest.waitFor(() -> activity.progressView.getVisibility() == View.GONE);
        // The saved file must hold exactly the served response body.
        assertArrayEquals(video, Files.readAllBytes(activity.videoFile.toPath()));

        activity.applyButton.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(activity, LiveWallService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());

        // back on the tab the user is told, and the service's engine plays the downloaded video
        container.pause().resume();
        assertEquals(container.get().getString(R.string.live_wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        String path = activity.videoFile.getAbsolutePath();
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // that path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo());
        LiveWallEngine engine = (LiveWallEngine) Robolectric.buildService(LiveWallService.class).create().get().onCreateEngine();
        engine.onSurfaceCreated(new SurfaceView(activity).getHolder());
        assertEquals(path, engine.videoPath);
        // Runs main-thread work queued while the surface was created, before the engine is made
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        engine.onVisibilityChanged(true);
        assertTrue(engine.player.isPlaying());
    }

    @Test
    public void failedConnectionShowsMessageInsteadOfSpinner() throws Exception {
        // The listing request gets its connection closed with no response, so the fragment's
        // request fails.
        WebsiteTestServer.drop("/api/get/livewall");
        WebsiteTestServer.online(RuntimeEnvironment.getApplication());
        ActivityController<WallpaperContainerActivity> container = Robolectric.buildActivity(WallpaperContainerActivity.class,
                new Intent().putExtra("start_tab", 1)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = container.get().getSupportFragmentManager().findFragmentByTag("f1").getView();
        StaticWallpaperFragmentTest.waitFor(() -> tab.findViewById(R.id.unableToGetWallpaper).getVisibility() == View.VISIBLE);
        // The spinner must be hidden once the error message shows, not left running beside it.
        assertEquals(View.GONE, tab.findViewById(R.id.circleProgressBar).getVisibility());
    }
}
