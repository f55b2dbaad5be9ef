/*
 * One click handler class for all of the music widget's controls, with kind fixed at construction.
 * Apart from the settings shortcut, every action goes through the activity's activeController.
 * That controller is read at click time, so a tap always acts on whatever session is bound at that
 * moment.
 */
package music;

import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.provider.Settings;
import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

/**
 * kind 0 opens the notification access settings the widget needs; 1 play/pause, 2 previous,
 * 3 rewind, 4 fast forward, 5 next act on the bound session; 6 opens the playing app.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final MediaWidgetActivity activity;
    public final int kind;

    public ControlClickListener(MediaWidgetActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            // onResume checks the access again when the user comes back.
            activity.pendingRestart = true;
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            return;
        }
        MediaController controller = activity.activeController;
        // Without a bound session the controls have nothing to act on.
        if (controller == null) return;
        // Transport controls only send commands to the session; the player decides how to handle
        // each one, including whether it supports rewind or fast forward.
        MediaController.TransportControls controls = controller.getTransportControls();
        switch (kind) {
            case 1: {
                // The toggle depends on the reported state. Only STATE_PLAYING sends pause; a
                // null, paused, buffering or stopped state all send play.
                PlaybackState state = controller.getPlaybackState();
                if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                    controls.pause();
                } else {
                    controls.play();
                }
                return;
            }
            case 2:
                controls.skipToPrevious();
                return;
            case 3:
                controls.rewind();
                return;
            case 4:
                controls.fastForward();
                return;
            case 5:
                controls.skipToNext();
                return;
            // Any kind above 5 reaches this branch and opens the app that owns the session.
            default: {
                // getLaunchIntentForPackage returns null for a package without a launcher entry,
                // and then the click does nothing.
                Intent launch = activity.getPackageManager().getLaunchIntentForPackage(controller.getPackageName());
                if (launch != null) activity.startActivity(launch);
                return;
            }
        }
    }
}
