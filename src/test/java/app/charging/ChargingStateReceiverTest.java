/*
 * Calls ChargingStateReceiver.onReceive directly with power-connected and power-disconnected
 * intents and reads the started activity from the application's Robolectric shadow. It then builds
 * that activity from the captured intent, so the disconnect has a live screen to close.
 */
package app.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zennotec.launcher.orbitui.ui.charging.ChargingActivity;

/** Job 21: plugging in opens the charging screen, unplugging closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargingStateReceiverTest {

    @Test
    public void powerConnectedOpensChargingScreenAndDisconnectedClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ChargingStateReceiver receiver = new ChargingStateReceiver();

        // Calling onReceive directly means no broadcast is sent; the receiver gets the application
        // as its context.
        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingActivity.class.getName(), opened.getComponent().getClassName());

        // Launched with the exact intent the receiver started, so the screen runs as it would
        // after a real plug-in.
        ChargingActivity screen = Robolectric.buildActivity(ChargingActivity.class, opened).setup().get();
        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // isFinishing shows that finish() was called on this very instance after the disconnect.
        assertTrue(screen.isFinishing());
    }
}
