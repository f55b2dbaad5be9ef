/*
 * Gson-mapped record of one parallax wallpaper, holding an image path and a depth-map path.
 */
package zennotec.launcher.orbitui.models;

import com.google.gson.annotations.SerializedName;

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

    /**
     * Each URL getter prefixes the stored relative path with the same fixed media host, so a null
     * path yields the host followed by "null".
     */
    public String getFullOriginalUrl() {
        return "https://media.example/" + originalPath;
    }

    public String getFullDepthUrl() {
        return "https://media.example/" + depthPath;
    }
}
