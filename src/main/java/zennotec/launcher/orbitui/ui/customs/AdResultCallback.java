/*
 * Full-screen ad callback whose mode is chosen only by constructor argument order: (Context,
 * Runnable) gives mode 0, and (Runnable, Context) gives mode 1. Mode 0 preloads the next widget
 * picker ad and then runs onDone if present. Mode 1 runs onDone first and then preloads the capped
 * ad with no callback. Dismissal and show failure take the same path in each mode.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdResultCallback extends FullScreenContentCallback {
    public final int mode;
    public final Context context;
    public final Runnable onDone;

    public AdResultCallback(Context context, Runnable onDone) {mode = 0;
        this.context = context;
        this.onDone = onDone;
    }

    public AdResultCallback(Runnable onDone, Context context) {mode = 1;
        this.onDone = onDone;
        this.context = context;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (mode) {
            case 0: {
        InterstitialAdHelper.preloadWidgetPickerAd(context);
        if (onDone != null) onDone.run();
                break;
            }
            default: {
        // Mode 1 runs onDone with no null check, so this constructor must be given a Runnable.
        onDone.run();
        InterstitialAdHelper.preloadCappedAd(context, null);
                break;
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        switch (mode) {
            case 0: {
        Log.e("InterstitialHelper", "Widget picker show failed: " + error.getMessage());
        InterstitialAdHelper.preloadWidgetPickerAd(context);
        // onDone may be null in this mode, as in onDismissed.
        if (onDone != null) onDone.run();
                break;
            }
            default: {
        onDone.run();
        InterstitialAdHelper.preloadCappedAd(context, null);
                return;
            }
        }
    }
}
