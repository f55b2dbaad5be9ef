/*
 * Crops a bitmap to the fragment's screen size and sets it as the system wallpaper off the main
 * thread, blurring it first when the wallpaper_blurr_sync preference is on. Back on the main
 * thread it records the wallpaper mode. When color sync is on and the API level allows, it also
 * reads the new wallpaper's colors into the theme slots and schedules a fragment refresh. It ends
 * by setting the fragment's process-finished flag and calling dismissDialogIfDone, the same check
 * ActionRunnable's default branch runs after the ad step.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;
import app.billing.LineIconUtils;

import java.io.IOException;
import zennotec.launcher.orbitui.R;

// ══════════════════════════════════════════════════════════════
// SET WALLPAPER TASK
// ══════════════════════════════════════════════════════════════
public final class SetWallpaperTask extends AsyncTask<String, Void, Void> {
    public final StaticWallpaperFragment fragment;
    public final Bitmap bitmap;

    public SetWallpaperTask(StaticWallpaperFragment staticWallpaperFragment, Bitmap bitmap) {
        this.fragment = staticWallpaperFragment;
        this.bitmap = bitmap;
    }

    @Override
    public final Void doInBackground(String[] strArr) {
        Bitmap croppedBitmap;
        // With no bitmap or an unmeasured screen, nothing is cropped or set, but onPostExecute
        // still runs as it does for a success.
        if (bitmap != null
                && fragment.screenWidth > 0
                && fragment.screenHeight > 0) {

            // Step 1: Crop to screen dimensions
            croppedBitmap = StaticWallpaperFragment.cropToScreen(fragment, bitmap, fragment.screenWidth, fragment.screenHeight);

            // Step 2: Apply blur if enabled
            boolean doubleRunCheckSafeFlag = AppUiHelper.textOnlyFlagA;
            if (MainActivity.getSharedPreferences(fragment.context).getBoolean("wallpaper_blurr_sync", false)) {
                Bitmap blurredBitmap = StaticWallpaperFragment.blurWallpaper(fragment, fragment.context, croppedBitmap);
                try {
                    WallpaperManager.getInstance(fragment.context)
                            .setBitmap(blurredBitmap);
                } catch (IOException e) {
                    // A failed setBitmap is only logged. The task carries on and onPostExecute
                    // still runs.
                    e.printStackTrace();
                }
            } else {
                // Step 3: Set as wallpaper
                if (croppedBitmap != null) {
                    try {
                        WallpaperManager.getInstance(fragment.context)
                                .setBitmap(croppedBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        // All UI work is skipped when the fragment was detached during the background step.
        if (fragment.isAdded() && fragment.getContext() != null) {

            AppUiHelper.setWallpaperOrBack(fragment.context, true);
            MainActivity.setBackgroundMode(fragment.context, 2);

            Toast.makeText(fragment.context, fragment.getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show();

            // getWallpaperColors needs API 27 (O_MR1). On older devices the theme colors are left
            // unchanged.
            if (AppUiHelper.isWallpaperColorSync(fragment.context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                try {
                    WallpaperManager wm = WallpaperManager.getInstance(fragment.context);
                    // This call can return null. In that case no theme color changes and no
                    // refresh is posted.
                    WallpaperColors colors = wm.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                    
                    if (colors != null) {
                        // Without a primary color, a fixed fallback color is used.
                        int rawPrimary = (colors.getPrimaryColor() != null) ? colors.getPrimaryColor().toArgb() : android.graphics.Color.parseColor("#4285F4");
                        int rawSecondary;
                        // The secondary color falls back to the tertiary one, then to the primary
                        // scaled by 1.1 with its alpha kept.
                        if (colors.getSecondaryColor() != null) {
                            rawSecondary = colors.getSecondaryColor().toArgb();
                        } else if (colors.getTertiaryColor() != null) {
                            rawSecondary = colors.getTertiaryColor().toArgb();
                        } else {
                            rawSecondary = AppUiHelper.scaleColorKeepAlpha(rawPrimary, 1.1f);
                        }

                        // Adjust the extracted colors before applying them
                        rawPrimary = StaticWallpaperFragment.brightenColor(fragment, rawPrimary);
                        // Both colors are adjusted before any slot is written, so every slot below
                        // except the fixed text color derives from the adjusted values.
                        rawSecondary = StaticWallpaperFragment.brightenColor(fragment, rawSecondary);

                        // Apply the extracted colors:
                        // color1 -> primary color
                        AppUiHelper.setColor1(fragment.context, rawPrimary);
                        
                        // color3 -> slightly darkened secondary color
                        AppUiHelper.setColor3(fragment.context, AppUiHelper.scaleColorKeepAlpha(rawSecondary, 0.9f));
                        
                        // Pulse color -> primary color
                        AppUiHelper.setPulseColor(fragment.context, rawPrimary);

                        // Back color -> primary color
                        AppUiHelper.setBackColor(fragment.context, rawPrimary);
                        
                        // color2 -> secondary color
                        AppUiHelper.setColor2(fragment.context, rawSecondary);

                        // color4 (text) -> fixed light grey
                        AppUiHelper.setColor4Text(fragment.context, android.graphics.Color.parseColor("#efefef"));

                        // Update line icons if enabled
                        if (AppUiHelper.isLineIconsMode(fragment.context)) {
                            // The icon caches are cleared so icons are built again with the new
                            // colors instead of reusing ones drawn with the old palette.
                            LineIconUtils.clearCache();
                            LruCache iconCache = AppUiHelper.ICON_CACHE;
                            if (iconCache != null) {
                                iconCache.evictAll();
                            }
                            WidgetRefresher.refreshWidgets(fragment.context);
                            WidgetRefresher.refreshWidgetColors(fragment.context);
                        }

                        // Refresh the app visually
                        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(6, this), 500);
                    }
                } catch (Exception e) {
                    // Any failure during color sync is logged and does not stop the widget refresh
                    // and finish steps below.
                    e.printStackTrace();
                }
            }

            WidgetRefresher.refreshWallpaperWidgets(fragment.context);

            // The flag is set before the check so that the check sees this task as done.
            StaticWallpaperFragment.setProcessFinished(fragment, true);
            StaticWallpaperFragment.dismissDialogIfDone(fragment);
        }
    }
}
