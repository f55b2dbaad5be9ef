/*
 * Captures the display cutout geometry from window insets into the shared ads state's d() record,
 * but only while nothing has been stored there yet. After that check it switches the activity
 * window's cutout mode to 2 (LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER in Android) if it isn't already
 * 2, then returns the view's own inset handling. CutoutSupport installs it on the decor view.
 */
package app.common;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.compat.PlatformCompat;
import app.core.ServiceHub;

import com.google.android.gms.internal.ads.zd;

import java.util.Locale;

public final class CutoutInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Activity activity;

    public CutoutInsetsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        zd gVar = ServiceHub.INSTANCE.adsState;
        // A null stored value means no capture yet; storing any string, even an empty one, makes
        // later inset passes skip this block.
        if (gVar.d().getDisplayCutout() == null) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                // Each bounding rect is stored as "left,top,right,bottom", joined by "|".
                String val = "";
                for (Rect cutoutRect : cutout.getBoundingRects()) {
                    String cutoutStr = String.format(Locale.US,
                            "%d,%d,%d,%d", cutoutRect.left, cutoutRect.top, cutoutRect.right, cutoutRect.bottom);
                    // Two rects (0,0,100,80) and (900,0,1000,80) yield "0,0,100,80|900,0,1000,80",
                    // with no leading separator.
                    if (!TextUtils.isEmpty(val)) {
                        val += "|";
                    }
                    val += cutoutStr;
                }
                gVar.d().setDisplayCutout(val);
            } else {
                // An empty string still records that the check ran on a device without a cutout.
                gVar.d().setDisplayCutout("");
            }
        }
        Window wa = activity.getWindow();
        WindowManager.LayoutParams lp = wa.getAttributes();
        if (2 != lp.layoutInDisplayCutoutMode) {
            PlatformCompat.setCutoutMode(lp, 2);
            wa.setAttributes(lp);
        }
        // Delegating to the view keeps its normal inset consumption instead of returning the
        // insets untouched.
        return v.onApplyWindowInsets(insets);
    }
}
