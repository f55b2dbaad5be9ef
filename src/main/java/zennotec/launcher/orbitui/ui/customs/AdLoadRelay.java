/*
 * Interstitial load callback that relays results in one of two ways. Mode 0 updates
 * InterstitialAdHelper's capped-ad statics, clearing the loading flag and storing the ad or null,
 * then runs an optional ViewPostAction. Mode 1 holds an InterstitialManager and posts a
 * ViewPostAction carrying this relay and the ad or error to the manager's main-looper handler.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.util.Log;

import tasks.ViewPostAction;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadRelay extends InterstitialAdLoadCallback
{
    public final Object callback;
    public final int mode;

    public AdLoadRelay(int mode, Object callback) {this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad)
    {
        switch (this.mode)
        {
            case 0:
            {
        Log.d("InterstitialHelper", "✅ Capped ad loaded successfully! UnitID: " + "ca-app-pub-0000000000000000/0000000003");
        // The loading flag is cleared on both outcomes before the callback runs, so the callback
        // sees the final state.
        InterstitialAdHelper.cappedLoading = false;
        InterstitialAdHelper.cappedAd = ad;
        ViewPostAction onLoaded = (ViewPostAction) this.callback;
        if (onLoaded != null) onLoaded.run();
                break;
            }
            default:
            {
        InterstitialAd loadedAd = ad;
        ((InterstitialManager) this.callback).handler.post(new ViewPostAction(this, 17, loadedAd));
                break;
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error)
    {
        switch (mode)
        {
            case 0:
            {
        Log.e("InterstitialHelper", "❌ Capped ad failed to load! UnitID: " + "ca-app-pub-0000000000000000/0000000003" + " | Error: " + error.getMessage());
        InterstitialAdHelper.cappedLoading = false;
        InterstitialAdHelper.cappedAd = null;
        ViewPostAction onDone = (ViewPostAction) this.callback;
        if (onDone != null) onDone.run();
                break;
            }
            default:
            {
        ((InterstitialManager) this.callback).handler.post(new ViewPostAction(this, 18, error));
                break;
            }
        }
    }
}
