/*
 * Starts a local HTTP server on a free port that records the query string of /api/news requests
 * and answers with one story. It then points NewsApiClient at that server through the
 * orbit.news.base_url system property and checks both the query that was sent and the fields
 * parsed from the reply.
 */
package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import retrofit2.Response;
import zennotec.launcher.orbitui.models.NewsResponse;

/** Job 25: the news list is fetched from the server the orbit.news.base_url setting names. */
public class NewsApiClientTest {

    @Test
    public void fetchesNewsFromConfiguredServer() throws Exception {
        // One-element array so the handler lambda, which runs on the server's thread, can pass the
        // query back to the test thread.
        String[] query = new String[1];
        // Port 0 makes the OS choose a free port; it is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/news", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            byte[] body = ("{\"success\":true,\"data\":[{\"title\":\"T\",\"link\":\"L\","
                    + "\"image_url\":\"I\",\"source_id\":\"S\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before new NewsApiClient() below; the trailing slash is needed for Retrofit to
        // resolve the relative api/news path under it.
        System.setProperty("orbit.news.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            // execute() is synchronous, so the handler has already stored query[0] by the time
            // this returns.
            Response<NewsResponse> response = new NewsApiClient().api.getNews("us", null, "en").execute();
            NewsResponse news = response.body();
            // The null category is left out of the query entirely rather than sent empty.
            assertEquals("country=us&language=en", query[0]);
            assertTrue(news.isSuccess());
            assertEquals(1, news.getData().size());
            assertEquals("T", news.getData().get(0).getTitle());
            assertEquals("I", news.getData().get(0).getImageUrl());
            assertEquals("S", news.getData().get(0).getSourceId());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
