/*
 * Starts a system activity for setting one of the app's live wallpapers. It tries the direct
 * preview first and the general chooser second.
 */
package wallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the system live wallpaper picker on one of the app's wallpaper services, so the user
 * confirms it there.
 */
public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /**
     * Starts the picker preselected on service; a device without the direct picker gets the list
     * of live wallpapers instead.
     */
    public static void openLiveWallpaperPicker(Context context, ComponentName service) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The extra names the service to preview. The chooser below does not get it, so there the
        // user must pick the wallpaper from the list.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service);
        // context need not be an activity, so the start asks for a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On a device with neither activity, the ActivityNotFoundException from this start
            // reaches the caller.
            context.startActivity(chooser);
        }
    }
}
