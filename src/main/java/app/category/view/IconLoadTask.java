/*
 * A posted task that shows one app icon in an ImageView. It carries the app, profile and icon pack
 * chosen when it was built, and it checks at run time that the fragment still has a context.
 */
package app.category.view;

import android.os.UserHandle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.AppUiHelper;

/**
 * Posted once a home slot is in its grid: shows the slot's app icon, from the cache or loaded in
 * the background, through the fragment's context.
 */
public final class IconLoadTask implements Runnable {
    public final Fragment fragment;
    public final String packageName;
    public final String className;
    public final String iconPack;
    public final ImageView view;
    public final UserHandle user;
    public final int kind;

    public IconLoadTask(Fragment fragment, String packageName, String className, String iconPack, ImageView view, UserHandle user, int kind) {
        this.fragment = fragment;
        this.packageName = packageName;
        this.className = className;
        this.iconPack = iconPack;
        this.view = view;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A fragment already detached has no context, and its slot is gone with it.
        if (this.fragment.getContext() == null) {
            return;
        }
        // The user is passed on, so apps in other profiles get their own icons; a null iconPack is
        // handed to loadAppIcon as is.
        AppUiHelper.loadAppIcon(this.fragment.getContext(), this.packageName, this.className, this.iconPack, this.view, this.user);
    }
}
