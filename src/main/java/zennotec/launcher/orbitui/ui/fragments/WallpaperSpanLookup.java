package zennotec.launcher.orbitui.ui.fragments;

import grid.SpanLookup;

// ══════════════════════════════════════════════════════════════
// WALLPAPER SPAN LOOKUP
// ══════════════════════════════════════════════════════════════
public final class WallpaperSpanLookup extends SpanLookup {
    /**
     * 0 static, 1 live, any other value parallax; it chooses which fragment type the field is cast
     * to.
     */
    public final int mode;
    public final androidx.fragment.app.B_2 fragment;

    public WallpaperSpanLookup(androidx.fragment.app.B_2 fragment, int event) {
        // Grid has 8 columns; normal items take 1, so special or ad cells are wider but never span
        // the full row.
        super(8);
        this.mode = event;
        this.fragment = fragment;
    }

    @Override
    public final int getSpanSize(int position) {
        switch (this.mode) {
            case 0:
                StaticWallpaperFragment f = (StaticWallpaperFragment) this.fragment;
                // Null adapter check covers calls made before the adapter exists; such positions
                // get span 1.
                return (f.wallpaperAdapter != null && f.wallpaperAdapter.isSpecialPosition(position))
                        ? 3
                        : 1;
            case 1:
                LiveWallpaperFragment m = (LiveWallpaperFragment) this.fragment;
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
