// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name app.common.TextTransformBase extends: the SDK's per-API-level platform helper, base level (no
// display-cutout API). Subclasses for newer levels override these.
package app.platform;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.WindowManager;

public class PlatformSupport {
    /** The lowest music volume; the base level has no getStreamMinVolume, so it is 0. */
    public int getAudioVolume(AudioManager am) {
        return 0;
    }

    /** The base level has no display cutout to record. */
    public void applyCutoutMode(Activity activity) {
    }

    /** The window's cutout mode as the SDK wants it; the base level keeps the default. */
    public int getCutoutMode(Context context) {
        return WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    }
}
