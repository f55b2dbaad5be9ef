package android.app.wallpaper;

/**
 * Host stand-in, on the start's and tests' class path only: Robolectric 4.18.1's WallpaperManager
 * shadow names this SDK 36 class, which android-all 35 lacks.
 */
public final class WallpaperDescription {
}
