/*
 * Posted with a delay by the wallpaper click handler. It joins IconUtils.WEBSITE_URL with the item
 * path and starts a new DownloadWallpaperTask, kept in the fragment's downloadBitmap field.
 */
package zennotec.launcher.orbitui.ui.fragments;

import zennotec.launcher.orbitui.ui.IconUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

public final class DownloadRunnable implements Runnable {
    public final WallpaperAdapter adapter;
    public final WallpaperItem item;

    public DownloadRunnable(WallpaperAdapter adapter, WallpaperItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void run() {
        String absoluteUrl = IconUtils.WEBSITE_URL + item.path;
        StaticWallpaperFragment f = adapter.fragment;
        f.downloadBitmap = new DownloadWallpaperTask(f, absoluteUrl);
        // The task takes an empty argument array because its URL was already passed through the
        // constructor.
        f.downloadBitmap.execute(new String[0]);
    }
}
