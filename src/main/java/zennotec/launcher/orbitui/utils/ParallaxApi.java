/*
 * Retrofit interface for a GET to api/parallax/list, whose body is read into a success flag and a
 * list of wallpaper models.
 */
package zennotec.launcher.orbitui.utils;

import zennotec.launcher.orbitui.models.ParallaxWallpaperModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ParallaxApi {
    @GET("api/parallax/list")
    Call<ParallaxListResponse> getWallpapers();

    class ParallaxListResponse {
        public boolean success;
        public List<ParallaxWallpaperModel> data;
    }
}
