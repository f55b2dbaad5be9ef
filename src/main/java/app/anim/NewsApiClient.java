/*
 * Builds the Retrofit implementation of NewsApi. It runs over an OkHttp client with 60-second
 * connect, read and write timeouts and retry on connection failure. The base URL comes from the
 * orbit.news.base_url system property, with a built-in fallback when the property is unset.
 * Responses are decoded from JSON with Gson.
 */
package app.anim;

import zennotec.launcher.orbitui.ui.news.NewsApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NewsApiClient {
    public static NewsApiClient instance;
    public final NewsApi api;

    public NewsApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("orbit.news.base_url", "http://127.0.0.1:3000/"))
                .client(client)
                // Answers are handed to the main thread, where the news screen shows them.
                .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The interface methods become usable only after create, which is why api is assigned
        // last.
        api = retrofit.create(NewsApi.class);
    }
}
