/*
 * Overrides the cutout mode so that while the flag keyed by C7.k8 is on it reports
 * LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, otherwise falling back to CutoutSupport's answer.
 */
package app.common;

import android.content.Context;
import android.view.WindowManager;

import adsclient.AdsConfig;

import com.google.android.gms.internal.ads.C7;

public final class SafeCutoutSupport extends CutoutSupport {
    @Override // app.platform.PlatformSupport
    public final int getCutoutMode(Context context) {
        return (boolean)AdsConfig.instance.flags.get(C7.k8) ?
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT :
                super.getCutoutMode(context);
    }
}
