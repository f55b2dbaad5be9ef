/*
 * Receives native ad load events for one of three wallpaper fragments and records the result on
 * that fragment. Mode 0 is the static fragment, 1 the live one, and any other value the parallax
 * one. A load sets the fragment's loaded flag, stores the ad view and asks the fragment's adapter
 * to rebind so the list is redrawn. A reset only clears the loaded flag. The fragment passed in
 * must match the mode, or the cast fails.
 */
package zennotec.launcher.orbitui.ui.fragments;

import zennotec.launcher.orbitui.ui.customs.NativeAdListener;

import com.google.android.gms.ads.nativead.NativeAdView;


// ══════════════════════════════════════════════════════════════
// AD LOAD CALLBACK
// ══════════════════════════════════════════════════════════════
public final class AdLoadCallback implements NativeAdListener {
    /**
     * This value chooses which fragment type both callbacks cast to, and it is fixed at
     * construction.
     */
    public final int mode;
    public final androidx.fragment.app.Fragment fragment;

    public AdLoadCallback(androidx.fragment.app.Fragment fragment, int event) {
        this.mode = event;
        this.fragment = fragment;
    }

    @Override
    public final void onAdLoaded(NativeAdView nativeAdView) {
        switch (this.mode) {
            case 0:
                StaticWallpaperFragment staticWallpaperFragment = (StaticWallpaperFragment) this.fragment;
                StaticWallpaperFragment.setNativeAdLoaded(staticWallpaperFragment, true);
                StaticWallpaperFragment.setNativeAdView(staticWallpaperFragment, nativeAdView);
                WallpaperAdapter adapter = staticWallpaperFragment.wallpaperAdapter;
                // The adapter can still be null if the ad arrives before the list is set up. In
                // that case only the flag and view are stored, and nothing is redrawn now.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    break;
                }
                break;
            case 1:
                LiveWallpaperFragment vlogsFragment = (LiveWallpaperFragment) this.fragment;
                LiveWallpaperFragment.setLiveNativeAdLoaded(vlogsFragment, true);
                LiveWallpaperFragment.setLiveWallpaperNativeAdView(vlogsFragment, nativeAdView);
                if (LiveWallpaperFragment.getWallpaperAdapter(vlogsFragment) != null) {
                    LiveWallpaperFragment.getWallpaperAdapter(vlogsFragment).notifyDataSetChanged();
                    break;
                }
                break;
            default:
                ParallaxWallpaperFragment parallaxWallpaperFragment = (ParallaxWallpaperFragment) this.fragment;
                ParallaxWallpaperFragment.setNativeAdLoaded(parallaxWallpaperFragment, true);
                ParallaxWallpaperFragment.setLoadedAdView(parallaxWallpaperFragment, nativeAdView);
                if (ParallaxWallpaperFragment.getAdapter(parallaxWallpaperFragment) != null) {
                    ParallaxWallpaperFragment.getAdapter(parallaxWallpaperFragment).notifyDataSetChanged();
                    break;
                }
                break;
        }
    }

    @Override
    public final void onAdReset() {
        // The stored ad view is left in place, and only the loaded flag goes back to false.
        switch (this.mode) {
            case 0: 
                StaticWallpaperFragment.setNativeAdLoaded((StaticWallpaperFragment) this.fragment, false);
                return;
            case 1: 
                LiveWallpaperFragment.setLiveNativeAdLoaded((LiveWallpaperFragment) this.fragment, false);
                return;
            default: 
                ParallaxWallpaperFragment.setNativeAdLoaded((ParallaxWallpaperFragment) this.fragment, false);
                return;
        }
    }
}
