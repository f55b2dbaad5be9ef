package zennotec.launcher.orbitui.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a parallax wallpaper; the two paths are relative and are joined to MEDIA_BASE_URL.
 */
public class ParallaxWallpaperModel {
    @SerializedName("_id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("category")
    public String category;
    @SerializedName("original_path")
    public String originalPath;
    @SerializedName("depth_path")
    public String depthPath;

    // Base of the wallpaper media server; the system property lets a run point it elsewhere.
    public static final String MEDIA_BASE_URL = System.getProperty("orbit.media.base_url", "https://media.example/");

    /**
     * A null originalPath yields a URL ending in "null", since string concatenation does not check
     * it.
     */
    public String getFullOriginalUrl() {
        return MEDIA_BASE_URL + originalPath;
    }

    public String getFullDepthUrl() {
        return MEDIA_BASE_URL + depthPath;
    }
}
