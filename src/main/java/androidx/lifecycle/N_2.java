/*
 * d_2.b follows the latest event: a load sets it to true and a reset sets it to false, so whoever
 * reads it sees only the newest state.
 */
package androidx.lifecycle;

import com.bumptech.glide.d_2;
import com.google.android.gms.ads.nativead.NativeAdView;

import zennotec.launcher.orbitui.ui.customs.NativeAdListener;

/**
 * The app's own listener (not the lifecycle library's) of MainActivity's native ad preload: it
 * records in d_2.b whether an ad is ready.
 */
public final class N_2 implements NativeAdListener {

    @Override
    public void onAdLoaded(NativeAdView nativeAdView) {
        d_2.b = true;
    }

    @Override
    public void onAdReset() {
        d_2.b = false;
    }
}
