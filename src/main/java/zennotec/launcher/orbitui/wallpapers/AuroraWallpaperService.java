package zennotec.launcher.orbitui.wallpapers;

import android.service.wallpaper.WallpaperService;

import wallpaper.AuroraEngine;

/**
 * Each engine request builds a fresh AuroraEngine bound to this service.
 */
public class AuroraWallpaperService extends WallpaperService {
    // No mode flags are set when this service is picked as the wallpaper.
    public static final int NO_FLAGS = 0;

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        return new AuroraEngine(this);
    }
}
