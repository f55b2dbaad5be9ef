/*
 * Asks NativeAdManager for a native ad into a slot made of a placeholder and an ad container, then
 * runs the main looper so the failed load is delivered. After that, both views must be gone, the
 * container empty and no ad kept.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import zennotec.launcher.orbitui.ui.NativeAdSlot;

/** Job 29: a native ad request to the stand-in ad service ends in no fill and the slot hides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdManagerTest {

    @Test
    public void noFillHidesPlaceholderAndAdContainer() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout placeholder = new LinearLayout(context);
        FrameLayout adContainer = new FrameLayout(context);
        NativeAdManager manager = new NativeAdManager();

        manager.loadAd(context, "native-unit", new NativeAdSlot(placeholder, adContainer));
        // The placeholder stays visible while the request is pending.
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        // Idling delivers the failed load on the main thread.
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(View.GONE, adContainer.getVisibility());
        assertEquals(0, adContainer.getChildCount());
        assertNull(manager.nativeAd);
    }
}
