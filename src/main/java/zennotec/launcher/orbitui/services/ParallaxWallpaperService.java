/*
 * Live-wallpaper service whose every engine request gets a new ParallaxWallpaperEngine bound to
 * this service.
 */
package zennotec.launcher.orbitui.services;

import android.service.wallpaper.WallpaperService;

import parallax.ParallaxWallpaperEngine;


public class ParallaxWallpaperService extends WallpaperService {
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new ParallaxWallpaperEngine(this);
    }
}
