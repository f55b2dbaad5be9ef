/*
 * Gson envelope for a news request: a success flag plus the article list, which stays null when
 * the JSON lacks "data".
 */
package zennotec.launcher.orbitui.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private List<NewsArticle> data;

    public boolean isSuccess() {
        return success;
    }

    public List<NewsArticle> getData() {
        return data;
    }
}
