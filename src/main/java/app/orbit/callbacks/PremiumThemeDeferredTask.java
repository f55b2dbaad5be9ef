/*
 * Defers one of two wallpaper calls on PremiumThemePreviewActivity, each taking a URL, a name, and
 * success and failure callbacks. The constructor picks the call. Overload resolution by argument
 * order sets mode 0 for (Runnable, String, String, Runnable) and mode 1 for (String, String,
 * Runnable, Runnable).
 */
package app.orbit.callbacks;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

public final class PremiumThemeDeferredTask implements Runnable {
    public final int mode;
    public final PremiumThemePreviewActivity activity;
    public final Runnable onSuccess;
    public final String url;
    public final String name;
    public final Runnable onFailure;

    public PremiumThemeDeferredTask(PremiumThemePreviewActivity activity, Runnable onSuccess, String url, String name, Runnable onFailure) {
        this.mode = 0;
        this.activity = activity;
        this.onSuccess = onSuccess;
        this.url = url;
        this.name = name;
        this.onFailure = onFailure;
    }

    public PremiumThemeDeferredTask(PremiumThemePreviewActivity activity, String url, String name, Runnable onSuccess, Runnable onFailure) {
        this.mode = 1;
        this.activity = activity;
        this.url = url;
        this.name = name;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        switch (mode) {
        case 0:
            // Mode 0 keeps the order that applyParallaxWallpaperAfterCopy expects: success, url,
            // name, failure.
            this.activity.applyParallaxWallpaperAfterCopy(onSuccess, url, name, onFailure);
            return;
        default:
            this.activity.downloadLiveWallpaperFile(url, name, onSuccess, onFailure);
            return;
        }
    }
}
