/*
 * Inflates the charging overlay and checks its progress arc: the arc colour yields a translucent
 * track colour, an out-of-range progress is clamped to a 0..1 target, and the animated value
 * reaches that target after two seconds of main-looper time.
 */
package zennotec.launcher.orbitui.ui.charging;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import zennotec.launcher.orbitui.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargingProgressArcViewTest {

    @Test
    public void overlayArcTintsTrackAndClampsProgress() {
        Context context = RuntimeEnvironment.getApplication();
        View overlay = LayoutInflater.from(context).inflate(R.layout.activity_charging_overlay, null);
        ChargingProgressArcView arc = overlay.findViewById(R.id.progress_arc);

        arc.setArcColor(0xFF00C853);
        // The track keeps the arc's RGB but takes alpha 0x33, so 0xFF00C853 becomes 0x3300C853.
        assertEquals(0x3300C853, arc.trackPaint.getColor());

        // 150 is past full, so the target is expected to clamp to 1f; progress is held as a
        // fraction.
        arc.setProgress(150);
        assertEquals(1f, arc.targetProgress, 0f);
        // Running two seconds of queued main-looper work lets the progress animation finish.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1f, arc.progress, 0.001f);

        // Measuring, laying out and drawing the whole overlay at 600x900 checks that it renders
        // with the clamped arc without throwing.
        overlay.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 600, 900);
        overlay.draw(new Canvas(Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888)));
    }
}
