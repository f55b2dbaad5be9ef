package zennotec.launcher.orbitui.wallpapers;

import android.service.wallpaper.WallpaperService;

import wallpaper.AuroraEngine;
import wallpaper.ParallaxWallpaperServiceBase;

/**
 * Each engine request builds a fresh AuroraEngine bound to this service.
 */
public class AuroraWallpaperService extends ParallaxWallpaperServiceBase {
    @Override
    public final WallpaperService.Engine onCreateEngine() {
        return new AuroraEngine(this);
    }
}
