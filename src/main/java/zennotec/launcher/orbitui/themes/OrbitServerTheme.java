/*
 * Gson-mapped description of one downloadable theme as listed by the server, with its asset paths,
 * colors, price and status. The URL getters return absolute paths unchanged and resolve relative
 * ones against a caller-supplied base. isPaid and isTestMode compare the price and status text
 * without regard to case. The color getter falls back to gray when the list entry is missing or
 * unparsable.
 */
package zennotec.launcher.orbitui.themes;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import strings.UrlBuilder;

public class OrbitServerTheme implements Serializable {
    @SerializedName("_id")
    private String id;
    
    @SerializedName("name")
    private String name;
    
    @SerializedName("category")
    private String category;
    
    @SerializedName("thumb_path")
    private String thumbPath;
    
    @SerializedName("zip_path")
    private String zipPath;
    
    @SerializedName("colors")
    private List<String> colors;
    
    @SerializedName("download_count")
    private int downloadCount;
    
    @SerializedName("price")
    private String price;
    
    @SerializedName("status")
    private String status;
    
    @SerializedName("icons_pack")
    private String iconsPack;
    
    @SerializedName("wallpaper_src")
    private String wallpaperSrc;
    
    @SerializedName("wallpaper_type")
    private String wallpaperType;
    
    @SerializedName("home_widget")
    private String homeWidget;
    
    @SerializedName("screenshots")
    private List<String> screenshots;
    
    @SerializedName("created_at")
    private String createdAt;

    public String getId() { return id; }
    public String getName() { return name; }
    /**
     * A theme with no category reports "General" instead of null.
     */
    public String getCategory() { 
        return category != null ? category : "General"; 
    }

    /**
     * Absolute paths are returned untouched; the "http" prefix also covers https. A null thumbPath
     * returns null regardless of the base.
     */
    public String getFullThumbUrl(String baseUrl) {
        if (thumbPath == null) return null;
        if (thumbPath.startsWith("http") || thumbPath.startsWith("android.resource") || thumbPath.startsWith("file://")) return thumbPath;
        // A base without a trailing slash gets one first, so "api" becomes "api/" before the path
        // is appended. A null base skips this step.
        if (baseUrl != null && !baseUrl.endsWith("/")) baseUrl += "/";
        return UrlBuilder.start(baseUrl).append(thumbPath).toString();
    }

    /**
     * Only http-prefixed zip paths count as absolute here; resource and file paths are treated as
     * relative, unlike the thumbnail rule.
     */
    public String getFullZipUrl(String baseUrl) {
        if (zipPath == null) return null;
        if (zipPath.startsWith("http")) return zipPath;
        if (baseUrl != null && !baseUrl.endsWith("/")) baseUrl += "/";
        return UrlBuilder.start(baseUrl).append(zipPath).toString();
    }

    public List<String> getColors() { return colors; }

    public String getPrice() { return price; }
    public String getStatus() { return status; }
    public String getIconsPack() { return iconsPack; }
    public List<String> getScreenshots() { return screenshots; }

    /**
     * A null price is simply not paid, because equalsIgnoreCase returns false for null; the same
     * holds for a null status in isTestMode.
     */
    public boolean isPaid() {
        return "paid".equalsIgnoreCase(price);
    }

    public boolean isTestMode() {
        return "test".equalsIgnoreCase(status);
    }

    public int getDownloadCount() { return downloadCount; }
    public String getWallpaperType() { return wallpaperType; }

    public String getWallpaperSrc() { return wallpaperSrc; }
    public String getZipPath() { return zipPath; }
    public String getThumbPath() { return thumbPath; }
    public String getHomeWidget() { return homeWidget; }
    public String getCreatedAt() { return createdAt; }

    /**
     * Returns gray when the list is null or too short, when the entry is null, or when the text
     * fails to parse. An example is "blue-ish", where parseColor throws and the catch falls
     * through.
     */
    private int colorAt(int index) {
        try {
            if (colors != null && colors.size() > index && colors.get(index) != null)
                return Color.parseColor(colors.get(index));
        } catch (Exception ignored) {}
        return Color.GRAY;
    }

    public int getColor1() { return colorAt(0); }

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setCategory(String category) { this.category = category; }
    public void setThumbPath(String thumbPath) { this.thumbPath = thumbPath; }
    public void setPrice(String price) { this.price = price; }
    public void setStatus(String status) { this.status = status; }
    public void setScreenshots(List<String> screenshots) { this.screenshots = screenshots; }
    public void setWallpaperType(String wallpaperType) { this.wallpaperType = wallpaperType; }
}
