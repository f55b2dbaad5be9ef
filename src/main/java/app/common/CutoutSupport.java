/*
 * Supplies platform hooks on top of TextTransformBase: the audio volume comes from PlatformCompat.
 * The cutout setup runs only when the flag keyed by C7.f1 is on, no cutout value has been stored
 * yet, and the activity is not in multi-window mode. It then sets the window to cutout mode 1
 * (SHORT_EDGES) and installs a CutoutInsetsListener.
 */
package app.common;

import android.app.Activity;
import android.media.AudioManager;
import android.view.Window;
import android.view.WindowManager;

import app.compat.PlatformCompat;
import adsclient.AdsConfig;
import app.core.ServiceHub;

import com.google.android.gms.internal.ads.C7;
import com.google.android.gms.internal.ads.zd;

public class CutoutSupport extends TextTransformBase {
    @Override // app.platform.PlatformSupport
    public final int getAudioVolume(AudioManager am) {
        return PlatformCompat.getVolume(am);
    }

    @Override // app.platform.PlatformSupport
    public final void applyCutoutMode(Activity activity) {
        if ((boolean)AdsConfig.instance.flags.get(C7.f1)) {
            zd gVar = ServiceHub.INSTANCE.adsState;
            if (gVar.d().getDisplayCutout() == null && !activity.isInMultiWindowMode()) {
                Window wa = activity.getWindow();
                WindowManager.LayoutParams lp = wa.getAttributes();
                // Attributes are rewritten only when the mode differs, avoiding a redundant
                // setAttributes layout pass.
                if (1 != lp.layoutInDisplayCutoutMode) {
                    PlatformCompat.setCutoutMode(lp, 1);
                    wa.setAttributes(lp);
                }
                // The listener later records the cutout and switches the mode to 2, so mode 1
                // holds only until the first insets arrive.
                activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new CutoutInsetsListener(activity));
            }
        }
    }
}
