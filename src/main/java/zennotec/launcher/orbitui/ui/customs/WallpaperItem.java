package zennotec.launcher.orbitui.ui.customs;

/**
 * One static or live wallpaper from the server list: paths are relative to the site URL, type is
 * the server's "wall_price" ("free" or a paid marker).
 */
public final class WallpaperItem {
    public final String path;
    public final String category;
    public final String thumb;
    public final String type;
    public int downloads;

    public WallpaperItem(String path, String category, String thumb, String type) {
        this.path = path;
        this.category = category;
        this.thumb = thumb;
        this.type = type;
    }
}
