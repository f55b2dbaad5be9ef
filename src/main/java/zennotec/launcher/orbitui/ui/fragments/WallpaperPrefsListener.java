/*
 * Forwards a SharedPreferences change to the static handler of the fragment this listener was
 * built for, chosen by mode: 0 a LiveWallpaperFragment, 1 a ParallaxWallpaperFragment, any other
 * value a StaticWallpaperFragment. The fragment's type must match the mode, or the cast throws
 * ClassCastException when a change arrives. The preferences object and the changed key are passed
 * through unchanged.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

public final class WallpaperPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final int mode;

    public final Fragment fragment;

    public WallpaperPrefsListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPref,
                                                String key) {
        switch (mode) {
            case 0:
                LiveWallpaperFragment.forwardPreferenceChanged(
                        (LiveWallpaperFragment) fragment,
                        sharedPref,
                        key
                );
                return;
            case 1:
                ParallaxWallpaperFragment.onSyncPreferenceChanged(
                        (ParallaxWallpaperFragment) fragment,
                        sharedPref,
                        key
                );
                return;
            default:
                StaticWallpaperFragment.onSyncPreferenceChanged(
                        (StaticWallpaperFragment) fragment,
                        sharedPref,
                        key
                );
                return;
        }
    }
}
