package zennotec.launcher.orbitui.ui.fragments;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import androidx.palette.graphics.Palette;

import zennotec.launcher.orbitui.ui.AppUiHelper;

/**
 * Pairs an int tag with an arbitrary object. As the palette listener of a wallpaper thumbnail,
 * index 1 (live, value the WallpaperBitmapTarget of a LiveWallpaperFragment) or 2 (parallax, of a
 * ParallaxWallpaperFragment) applies the thumbnail's colors to the theme.
 */
public final class IndexedValue implements Palette.PaletteAsyncListener {

    public final int index;

    public final Object value;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final void onGenerated(Palette palette) {
        if (palette == null) return;
        WallpaperBitmapTarget target = (WallpaperBitmapTarget) value;
        // Falls back to a fixed blue when the thumbnail has no usable swatch, as for wallpaper
        // colors.
        int rawPrimary = palette.getVibrantColor(palette.getDominantColor(Color.parseColor("#4285F4")));
        Palette.Swatch secondSwatch = palette.getMutedSwatch() != null ? palette.getMutedSwatch() : palette.getDarkVibrantSwatch();
        int rawSecondary = secondSwatch != null ? secondSwatch.getRgb() : AppUiHelper.scaleColorKeepAlpha(rawPrimary, 1.1f);
        android.content.Context context;
        if (index == 1) {
            LiveWallpaperFragment fragment = (LiveWallpaperFragment) target.host;
            context = LiveWallpaperFragment.getContextOf(fragment);
            rawPrimary = LiveWallpaperFragment.brightenColor(fragment, rawPrimary);
            rawSecondary = LiveWallpaperFragment.brightenColor(fragment, rawSecondary);
        } else {
            ParallaxWallpaperFragment fragment = (ParallaxWallpaperFragment) target.host;
            context = ParallaxWallpaperFragment.getFragmentContext(fragment);
            rawPrimary = ParallaxWallpaperFragment.brightenColor(fragment, rawPrimary);
            rawSecondary = ParallaxWallpaperFragment.brightenColor(fragment, rawSecondary);
        }
        // The same color slots that SetWallpaperTask fills from a still wallpaper.
        AppUiHelper.setColor1(context, rawPrimary);
        AppUiHelper.setColor3(context, AppUiHelper.scaleColorKeepAlpha(rawSecondary, 0.9f));
        AppUiHelper.setPulseColor(context, rawPrimary);
        AppUiHelper.setBackColor(context, rawPrimary);
        AppUiHelper.setColor2(context, rawSecondary);
        AppUiHelper.setColor4Text(context, Color.parseColor("#efefef"));
        // ActionRunnable 1 refreshes a live fragment, 3 a parallax one.
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(index == 1 ? 1 : 3, target));
    }
}
