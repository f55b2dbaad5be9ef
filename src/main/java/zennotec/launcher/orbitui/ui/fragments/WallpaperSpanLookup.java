/*
 * Tells a GridLayoutManager how many spans each position takes in one of the three wallpaper
 * lists, so ad or special items stretch wider than ordinary wallpaper cells.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

// ══════════════════════════════════════════════════════════════
// WALLPAPER SPAN LOOKUP
// ══════════════════════════════════════════════════════════════
public final class WallpaperSpanLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * A value of 0 selects the static fragment, 1 the live one, and any other value the parallax
     * one.
     */
    public final int mode;
    public final Fragment fragment;

    public WallpaperSpanLookup(Fragment fragment, int event) {
        super();
        this.mode = event;
        this.fragment = fragment;
    }

    @Override
    public final int getSpanSize(int position) {
        switch (this.mode) {
            case 0:
                StaticWallpaperFragment f = (StaticWallpaperFragment) this.fragment;
                // Special positions take 3 spans and all others take 1. With no adapter yet, every
                // position takes 1.
                return (f.wallpaperAdapter != null && f.wallpaperAdapter.isSpecialPosition(position))
                        ? 3
                        : 1;
            case 1:
                LiveWallpaperFragment m = (LiveWallpaperFragment) this.fragment;
                // Ad positions take 2 spans here and in the parallax list below.
                return (LiveWallpaperFragment.getWallpaperAdapter(m) != null && LiveWallpaperFragment.getWallpaperAdapter(m).isAdPosition(position))
                        ? 2
                        : 1;
            default:
                ParallaxWallpaperFragment n = (ParallaxWallpaperFragment) this.fragment;
                return (ParallaxWallpaperFragment.getAdapter(n) != null && ParallaxWallpaperFragment.getAdapter(n).isAdPosition(position))
                        ? 2
                        : 1;
        }
    }
}
