/*
 * Forwards a switch's checked-state change to the static wallpaper fragment, along with the button
 * and new state. Kind 0 goes to the sync-color handler and any other kind to the blur handler.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.widget.CompoundButton;

public final class StaticCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final StaticWallpaperFragment fragment;

    public StaticCheckListener(StaticWallpaperFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                StaticWallpaperFragment.onSyncColorChanged(fragment, buttonView, isChecked);
                break;
            // Any kind other than 0, not just 1, goes to onBlurChanged.
            default:
                StaticWallpaperFragment.onBlurChanged(fragment, buttonView, isChecked);
                break;
        }
    }
}
