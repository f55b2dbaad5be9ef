/*
 * Serves a parallax list and two solid-colour PNGs from the local test server, opens tab 2, and
 * taps the first entry. After the download finishes in the preview, applying starts the system
 * live-wallpaper changer for ParallaxWallpaperService. After the container resumes, it checks the
 * success toast, sizes a new engine's surface at 100x200 and draws one frame into a bitmap. The
 * centre pixel must be the picture's colour. Only the first entry's files are served; the second
 * entry just fills the list.
 */
package zennotec.launcher.orbitui.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import parallax.ParallaxWallpaperEngine;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.services.ParallaxWallpaperService;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;

/** Job 13: tab 2 lists the server's parallax wallpapers; the tapped one is downloaded, applied and drawn by ParallaxWallpaperService. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the service decodes and draws the downloaded pictures
@RunWith(RobolectricTestRunner.class)
public class ParallaxWallpaperFragmentTest {
    @BeforeClass
    public static void serverBeforeAppStarts() {
        WebsiteTestServer.serve("/", "text/plain", new byte[0]); // base URL set before the app's start-up threads read it
    }

    /**
     * Makes a 20x40 PNG of one colour, so any scaled or shifted part of it has that colour.
     */
    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void tappedParallaxWallpaperDownloadedAndDrawnByService() throws Exception {
        // The picture is opaque 0xff2040c0, the colour the drawn centre pixel must match.
        WebsiteTestServer.serve("/parallax/lake.png", "image/png", png(0xff2040c0));
        // The depth image is plain black.
        WebsiteTestServer.serve("/parallax/lake_depth.png", "image/png", png(0xff000000));
        WebsiteTestServer.serve("/api/parallax/list", "application/json", ("{\"success\":true,\"data\":["
                + "{\"_id\":\"lake\",\"title\":\"Lake\",\"category\":\"Nature\",\"original_path\":\"parallax/lake.png\",\"depth_path\":\"parallax/lake_depth.png\"},"
                + "{\"_id\":\"moon\",\"title\":\"Moon\",\"category\":\"Space\",\"original_path\":\"parallax/moon.png\",\"depth_path\":\"parallax/moon_depth.png\"}]}")
                .getBytes(StandardCharsets.UTF_8));

        WebsiteTestServer.online(RuntimeEnvironment.getApplication());
        // Tab index 2 is the fragment tagged "f2".
        ActivityController<WallpaperContainerActivity> container = Robolectric.buildActivity(WallpaperContainerActivity.class,
                new Intent().putExtra("start_tab", 2)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ParallaxWallpaperFragment fragment = (ParallaxWallpaperFragment) container.get().getSupportFragmentManager().findFragmentByTag("f2");
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // The list loads in the background; waitFor polls until both entries are in the adapter.
        StaticWallpaperFragmentTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Here the whole row takes the click.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(container.get()).getNextStartedActivity();
        ParallaxPreviewActivity activity = Robolectric.buildActivity(ParallaxPreviewActivity.class, preview).setup().get();
        // The progress view goes away once both pictures are downloaded.
        StaticWallpaperFragmentTest.waitFor(() -> activity.progressView.getVisibility() == View.GONE);

        activity.applyButton.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(activity, ParallaxWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());

        // back on the tab the user is told, and the service's engine draws the downloaded picture
        container.pause().resume();
        // The toast shows on the container's resume after the changer returns.
        assertEquals(container.get().getString(R.string.msg_wallpaper_set_success), ShadowToast.getTextOfLatestToast());
        ParallaxWallpaperEngine engine = (ParallaxWallpaperEngine) Robolectric.buildService(ParallaxWallpaperService.class).create().get().onCreateEngine();
        // Gives the engine a 100x200 surface; drawFrame scales to these dimensions.
        engine.onSurfaceChanged(new SurfaceView(activity).getHolder(), 0, 100, 200);
        Bitmap screen = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        engine.drawFrame(new Canvas(screen));
        // Since the whole source is one colour, the centre of the 100x200 frame must be that
        // colour if the picture covers it.
        assertEquals(0xff2040c0, screen.getPixel(50, 100));
    }
}
