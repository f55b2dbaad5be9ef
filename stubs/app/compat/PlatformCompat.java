// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name app.common's cutout classes use: the SDK's static API-28 calls.
package app.compat;

import android.media.AudioManager;
import android.view.WindowManager;

public final class PlatformCompat {
    /** The lowest volume the music stream can be set to. */
    public static int getVolume(AudioManager am) {
        return am.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
