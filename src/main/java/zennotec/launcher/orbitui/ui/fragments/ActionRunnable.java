/*
 * Bundles one of eight deferred UI steps as a Runnable, so animation end actions and delayed
 * Handler posts can call back into the wallpaper fragments. The action code picks the step and
 * decides what type the target must be, and a target of the wrong type throws ClassCastException
 * when the step runs.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;

// ══════════════════════════════════════════════════════════════
// ACTION RUNNABLE
// ══════════════════════════════════════════════════════════════
public final class ActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ActionRunnable(int event, Object obj) {
        this.action = event;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((DownloadWallpaperTask) this.target).fragment.containerBox.setVisibility(View.INVISIBLE);
                break;
            case 1:
                LiveWallpaperFragment.refreshAllChanges((LiveWallpaperFragment) ((WallpaperBitmapTarget) this.target).host);
                break;
            case 2:
                LiveWallpaperFragment.setSingleTap(((LiveWallpaperAdapter) this.target).fragment, true);
                break;
            case 3:
                ParallaxWallpaperFragment.applyAllChanges((ParallaxWallpaperFragment) ((WallpaperBitmapTarget) this.target).host);
                break;
            case 4:
                StaticWallpaperFragment.resetButtonScale((View) this.target);
                break;
            case 5:
                StaticWallpaperFragment.dismissAdLoadingDialogLater((StaticWallpaperFragment) this.target);
                break;
            case 6:
                ((SetWallpaperTask) this.target).fragment.applyChangesAll();
                break;
            default:
                // Any code outside 0 to 6 lands here. It marks the ad step finished, then runs the
                // same dismissDialogIfDone check that SetWallpaperTask runs after setting its own
                // finished flag.
                StaticWallpaperFragment staticWallpaperFragment = ((WallpaperAdapter) this.target).fragment;
                StaticWallpaperFragment.setAdFinished(staticWallpaperFragment, true);
                StaticWallpaperFragment.dismissDialogIfDone(staticWallpaperFragment);
                break;
        }
    }
}
