/*
 * Animates a view back to stored scale values over 80 ms, then launches the shortcut's package and
 * activity through FolderBadgeCounter.launchApp, passing the view along. A stored user key is
 * resolved to a UserHandle through AppUiHelper.findUserHandle, and with no key the handle passed
 * is null.
 */
package app.category.view;

import app.badge.FolderBadgeCounter;

import android.content.Context;
import android.os.UserHandle;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUiHelper;

public final class LaunchAfterAnimation implements Runnable {

    public final CategoryViewHolder cell;
    public final View view;
    public final float scaleX;
    public final float scaleY;
    public final ShortcutInfo2 info;

    public LaunchAfterAnimation(CategoryViewHolder cell, View view, float f, float f2, ShortcutInfo2 shortcutInfo) {
        this.cell = cell;
        this.view = view;
        this.scaleX = f;
        this.scaleY = f2;
        this.info = shortcutInfo;
    }

    @Override
    public final void run() {
        CategoryViewHolder categoryVH = this.cell;
        categoryVH.getClass();
        // The launch starts at once; it does not wait for the 80 ms scale animation to finish.
        this.view.animate().scaleX(this.scaleX).scaleY(this.scaleY).setDuration(80L).start();
        Context context = categoryVH.adapter.context;
        ShortcutInfo2 shortcutInfo = this.info;
        String str = shortcutInfo.packageName;
        String str2 = shortcutInfo.userKey;
        UserHandle userHandleFindUserHandle = str2 == null ? null : AppUiHelper.findUserHandle(context, str2);
        FolderBadgeCounter.launchApp(context, str, shortcutInfo.activityName, userHandleFindUserHandle, this.view);
    }
}
