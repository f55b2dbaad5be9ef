/*
 * Live wallpaper service that hands the system a new NeuralEngine for each engine request, with a
 * static helper that opens the live wallpaper picker aimed at this service.
 */
package zennotec.launcher.orbitui.wallpapers;

import android.content.ComponentName;
import android.content.Context;
import android.service.wallpaper.WallpaperService;

import wallpaper.WallpaperUtils;

import wallpaper.NeuralEngine;

public class NeuralWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new NeuralEngine(this);
    }

    public static void setAsWallpaper(Context context) {
        WallpaperUtils.openLiveWallpaperPicker(context, new ComponentName(context, NeuralWallpaperService.class));
    }
}
