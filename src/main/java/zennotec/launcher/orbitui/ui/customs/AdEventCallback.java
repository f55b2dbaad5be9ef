/*
 * Full-screen ad callback whose behaviour is set by a mode fixed at construction, with payload
 * holding whatever that mode needs. Modes 0 and 1 treat payload as a Runnable that runs when the
 * ad is dismissed or fails to show. Mode 0 first clears the ad and unit id held in
 * InterstitialAdHelper's static fields. Mode 2 casts payload to Oq and forwards dismissal and
 * opening through its w field on the main thread, and ignores show failures.
 * InterstitialManager.showAdOrRun builds the mode 1 form.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.os.RemoteException;
import android.util.Log;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Ka;
import com.google.android.gms.internal.ads.Oq;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.common.internal.Preconditions;
import logging.AppLog;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public final class AdEventCallback extends FullScreenContentCallback
{
    /**
     * Selects the branch in every callback: the Runnable constructor takes 0 or 1 from its caller,
     * and the listener constructor always sets 2; any value other than 0 or 1 takes the Oq path on
     * dismissal.
     */
    public final int mode;
    public final Object payload;

    /**
     * Payload must be an Oq for the casts in the dismissal and shown callbacks to succeed.
     */
    public AdEventCallback(AbstractAdViewAdapter adapter, MediationInterstitialListener payload) {mode = 2;
        this.payload = payload;
    }

    public AdEventCallback(Runnable onClosedOrFail, int mode) {this.mode = mode;
        this.payload = onClosedOrFail;
    }

    @Override
    public final void onAdDismissedFullScreenContent()
    {
        switch (this.mode)
        {
            case 0:
            {
        // Cleared before the callback runs, so the callback finds no ad or unit id held from the
        // ad that just closed.
        InterstitialAdHelper.interstitialAd = null;
        InterstitialAdHelper.loadedUnitId = null;

        Runnable onDone = (Runnable) this.payload;
        if (onDone != null) onDone.run();
                break;
            }
            case 1:
            {
        Log.d("WallInterstitial", "Ad dismissed");
        Runnable onClosedOrFail = (Runnable) this.payload;
        if (onClosedOrFail != null) onClosedOrFail.run();
                break;
            }
            default:
            {
        // The cast goes through the listener type to Oq, so a listener of any other class throws
        // ClassCastException here.
        Oq oq = (Oq) (MediationInterstitialListener) payload;
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        AppLog.debug("Adapter called onAdClosed.");

        // A RemoteException from the call is logged rather than thrown back into the SDK callback.
        try {
            ((Ka)oq.w).c();
            return;
        } catch (RemoteException e) {
            AppLog.error("#007 Could not call remote method.", e);
            return;
        }
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error)
    {
        switch (mode)
        {
            case 0:
            {
        InterstitialAdHelper.interstitialAd = null;
        InterstitialAdHelper.loadedUnitId = null;

        Runnable onDone = (Runnable) this.payload;
        if (onDone != null) onDone.run();
                break;
            }
            case 1:
            {
        // The callback runs on failure just as on dismissal, so the caller continues whether or
        // not the ad appeared.
        Log.e("WallInterstitial", "Ad failed to show: " + error.getMessage());
        ((Runnable) payload).run();
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public void onAdShowedFullScreenContent()
    {
        switch (this.mode)
        {
            // Only mode 2 reacts to the ad opening; modes 0 and 1 do nothing here.
            case 2:
            {
        Oq oq = (Oq) (MediationInterstitialListener) payload;
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        AppLog.debug("Adapter called onAdOpened.");
        try {
            ((Ka)oq.w).s();
        } catch (RemoteException e) {
            AppLog.error("#007 Could not call remote method.", e);
        }
                break;
            }
            default:
            {
                break;
            }
        }
    }
}
