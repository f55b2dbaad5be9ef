/*
 * Attaches a MotionBackgroundView at 400x800 and checks that window visibility starts and stops
 * its animator. The particles are expected to be created within the view's bounds. Detaching the
 * view, by replacing the content view, must end the animator completely, not just pause it.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Job 10: the motion home background animates while shown, with its particles inside the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MotionBackgroundViewTest {

    @Test
    public void animatesWhileVisibleAndStopsWhenHiddenOrRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MotionBackgroundView background = new MotionBackgroundView(activity, null);
        activity.setContentView(background, new FrameLayout.LayoutParams(400, 800));
        // Idling lets layout run, so the view has its size before particles are placed.
        ShadowLooper.idleMainLooper();

        // Calling the window-visibility hook directly drives the same path a real window change
        // would.
        background.dispatchWindowVisibilityChanged(View.VISIBLE);
        assertTrue(background.animator.isStarted());
        assertEquals(35, background.particles.length);
        for (ParticleData p : background.particles) {
            // Bounds are inclusive, so a particle exactly on an edge passes.
            assertTrue(p.x >= 0 && p.x <= 400 && p.y >= 0 && p.y <= 800);
        }
        // Drawing after a gradient change checks that the new colours render without throwing.
        background.setGradientColors(1, 2, 3, 4, 0xFF112233);
        background.draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));

        background.dispatchWindowVisibilityChanged(View.GONE);
        // Hiding the window must stop the animation from running.
        assertFalse(background.animator.isRunning());
        background.dispatchWindowVisibilityChanged(View.VISIBLE);
        activity.setContentView(new View(activity));
        // Made visible again and then removed, the view must leave its animator not started at
        // all.
        assertFalse(background.animator.isStarted());
    }
}
