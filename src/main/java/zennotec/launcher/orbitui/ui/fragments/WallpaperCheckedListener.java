/*
 * Forwards a switch's checked change to a wallpaper fragment's static sync-color handler. Mode 0
 * expects a LiveWallpaperFragment and any other mode a ParallaxWallpaperFragment; a mismatched
 * fragment throws ClassCastException on the first change. The button and its new checked state are
 * passed on unchanged.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

public final class WallpaperCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;

    public final Fragment fragment;

    public WallpaperCheckedListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                LiveWallpaperFragment.forwardSyncColorChanged(
                        (LiveWallpaperFragment) fragment,
                        buttonView,
                        isChecked
                );
                return;
            default:
                ParallaxWallpaperFragment.onSyncColorToggled(
                        (ParallaxWallpaperFragment) fragment,
                        buttonView,
                        isChecked
                );
                return;
        }
    }
}
