/*
 * Maps stepId to a no-argument step on PremiumThemePreviewActivity, so each step can be passed as
 * a Runnable. Ids 0 to 10 each have a case, and steps 1 and 8 both call applyLocalHudsThemeAsync.
 */
package app.orbit.callbacks;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

public final class PremiumThemeStepTask implements Runnable {
    public final PremiumThemePreviewActivity activity;
    public final int stepId;

    public PremiumThemeStepTask(PremiumThemePreviewActivity activity, int stepId) {
        this.activity = activity;
        this.stepId = stepId;
    }

    @Override
    public void run() {
        switch (stepId) {
        case 0:
            activity.navigateToHome();
            return;
        case 1:
            activity.applyLocalHudsThemeAsync();
            return;
        case 2:
            activity.navigateHomeAfterLocalTest();
            return;
        case 3:
            activity.showDownloadFailedToast();
            return;
        case 4:
            activity.setWallpaperModeForTheme();
            return;
        case 5:
            activity.showLoadThemeError();
            return;
        case 6:
            activity.applyThemeColorsAndIcons();
            return;
        case 7:
            activity.advanceScreenshot();
            return;
        case 8:
            activity.applyLocalHudsThemeAsync();
            return;
        case 9:
            activity.applyLocalParallaxWallpaper();
            return;
        case 10:
            activity.downloadThemeInBackground();
            return;
        // The default covers 11 and any other unlisted id, negatives included.
        default:
            activity.applyLocalLiveWallpaper();
            return;
        }
    }
}
