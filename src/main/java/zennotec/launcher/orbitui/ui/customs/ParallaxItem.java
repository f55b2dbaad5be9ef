package zennotec.launcher.orbitui.ui.customs;

/**
 * One parallax wallpaper from the server list: the image, its depth map and thumbnail as full
 * URLs, and whether it must be unlocked.
 */
public final class ParallaxItem {
    public String id;
    public String title;
    public String category;
    public String originalUrl;
    public String depthUrl;
    public String thumbUrl;
    public boolean isPaid;
    public int downloads;
}
