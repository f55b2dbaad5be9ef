/*
 * Switches an ad slot between two views: once an ad loads the placeholder is hidden and the ad
 * view replaces whatever the container held, and on reset both views are hidden.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

import zennotec.launcher.orbitui.ui.customs.NativeAdListener;

// Swaps the placeholder for the loaded native ad, or hides both.

public final class NativeAdSlot implements NativeAdListener {

    public final LinearLayout placeholder;
    public final FrameLayout  adContainer;

    public NativeAdSlot(LinearLayout placeholder, FrameLayout adContainer) {
        this.placeholder = placeholder;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdLoaded(NativeAdView nativeAdView) {
        placeholder.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        // Clearing first leaves only the new ad view when another ad loads into the same slot.
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView);
    }

    @Override
    public void onAdReset() {
        placeholder.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }
}
