package zennotec.launcher.orbitui.ui.customs;

import android.content.ComponentName;
import android.content.Context;
import android.service.wallpaper.WallpaperService;

import wallpaper.WallpaperUtils;

/**
 * Live video wallpaper: each engine plays the video whose path the preview screen saved.
 */
public class LiveWallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LiveWallEngine(this);
    }

    /**
     * Hands this service to the system picker so the user can set it as the live wallpaper.
     */
    public static void setToWallPaper(Context context) {
        WallpaperUtils.openLiveWallpaperPicker(context, new ComponentName(context, LiveWallService.class));
    }
}
