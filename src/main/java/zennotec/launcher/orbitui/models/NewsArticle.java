/*
 * Gson fills each private field from the JSON key named in its SerializedName, and the getters
 * hand those values back unchanged, with no parsing, defaults or checks.
 */
package zennotec.launcher.orbitui.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one article of a news reply; any field the server omits stays null.
 */
public class NewsArticle {

    @SerializedName("title")
    private String title;

    @SerializedName("link")
    private String link;

    @SerializedName("description")
    private String description;

    /**
     * Kept as the raw text of the reply; nothing here turns it into a date.
     */
    @SerializedName("pubDate")
    private String pubDate;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("source_id")
    private String sourceId;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSourceId() {
        return sourceId;
    }
}
