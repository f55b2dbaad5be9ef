/*
 * Sets up the platform state the music widget reads, then builds it. That state is the
 * notification listener listed as enabled in secure settings, one playing MediaController
 * registered with the shadow MediaSessionManager, and the music stream at volume 2. The widget
 * must pick that controller and show 2 on its arc. It must also send a pause when its play/pause
 * button is tapped and set the stream volume from a drag on the arc.
 */
package zennotec.launcher.orbitui.ui.homefrags.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.provider.Settings;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennotec.launcher.orbitui.ui.receivers.OrbitNotificationListenerService;
import zennotec.launcher.orbitui.ui.customs.ArcSeekBar;

/** Job 23: the music widget drives the active media session and sets the music volume from its arc. */
@RunWith(RobolectricTestRunner.class)
public class MediaWidgetActivityTest {

    @Test
    public void playPauseGoesToActiveSessionAndArcSetsVolume() {
        Application app = RuntimeEnvironment.getApplication();
        // flattenToString gives the package/class form this setting stores.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OrbitNotificationListenerService.class).flattenToString());
        // A real MediaSession's token backs the controller. Its playback state comes from the
        // shadow: PLAYING at position 0 and speed 1.
        MediaController controller = new MediaController(app, new MediaSession(app, "player").getSessionToken());
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(controller);
        AudioManager audio = app.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flags 0 shows no volume UI. Volume 2 is what the arc must show when the widget opens.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

        MediaWidgetActivity activity = Robolectric.buildActivity(MediaWidgetActivity.class).setup().get();
        // The widget must choose the only registered controller.
        assertEquals(controller, activity.activeController);
        ArcSeekBar arc = activity.volumeArc;
        assertEquals(2, arc.getProgress());

        activity.playPauseButton.performClick(); // the session is playing, so the button pauses it
        // The shadow TransportControls records the last call; ACTION_PAUSE means pause() was
        // chosen over play().
        assertEquals(PlaybackState.ACTION_PAUSE, shadowOf(controller.getTransportControls()).getLastPerformedAction());

        // Drag on the top of the arc (halfway along its sweep): the music volume follows.
        arc.layout(0, 0, 600, 400);
        // Drawing once after layout gives the arc its size before the touches are mapped to
        // progress.
        arc.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        // Point (300, 60) is the horizontal centre near the top of the 600x400 arc. DOWN and then
        // MOVE at the same spot form the drag.
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 60, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 60, 0));
        // Halfway along the sweep must give max / 2 with integer division, so a maximum of 15
        // would give 7.
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
