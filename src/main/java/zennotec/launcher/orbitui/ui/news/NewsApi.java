/*
 * Declares the Retrofit GET call for the news list: the three arguments become the country,
 * category and language query parameters, and the caller executes the returned Call.
 */
package zennotec.launcher.orbitui.ui.news;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import zennotec.launcher.orbitui.models.NewsResponse;

/**
 * The news server's list call; a null filter is left out of the query, so no filter at all asks
 * for the top stories.
 */
public interface NewsApi {
    @GET("api/news")
    Call<NewsResponse> getNews(@Query("country") String country, @Query("category") String category,
                               @Query("language") String language);
}
