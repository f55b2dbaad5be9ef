/*
 * Calls one of six PremiumThemePreviewActivity steps on a single theme File, chosen by taskId. Ids
 * 0 to 4 map to distinct steps, and any other id runs applyThemeFromFileDelayed. This lets a
 * file-bound step be passed wherever a plain Runnable is accepted.
 */
package app.orbit.callbacks;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

import java.io.File;

public final class PremiumThemeFileTask implements Runnable {
    public final PremiumThemePreviewActivity activity;
    public final File file;
    public final int taskId;

    public PremiumThemeFileTask(PremiumThemePreviewActivity activity, File file, int taskId) {
        this.activity = activity;
        this.file = file;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        switch (taskId) {
        case 0:
            activity.applyThemeAfterDelay(file);
            return;
        case 1:
            activity.applyThemeColorsIconsAndWallpaper(file);
            return;
        case 2:
            activity.applyThemeLiveWallpaper(file);
            return;
        case 3:
            activity.applyThemeAfterWallpaper(file);
            return;
        case 4:
            activity.onThemeDownloaded(file);
            return;
        default:
            activity.applyThemeFromFileDelayed(file);
            return;
        }
    }
}
