/*
 * Runs a private HttpServer for /api/news, points orbit.news.base_url at it, stores news_country
 * in app_prefs and builds NewsActivity. The server starts only after the activity is up and the
 * main looper has run 100 ms, so the first layout happens while the request is still pending. The
 * test then polls until the adapter fills, and checks the request's query and the list, loading
 * and guide views.
 */
package zennotec.launcher.orbitui.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 25, news screen: NewsActivity asks the news server for the stored country and lists the articles. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void showsArticlesFromServer() throws Exception {
        // A one-element array lets the handler lambda, which runs on the server's thread, hand the
        // query string back to the test.
        String[] query = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/news", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            byte[] body = ("{\"success\":true,\"data\":[{\"title\":\"A\",\"link\":\"http://127.0.0.1/a\"},"
                    + "{\"title\":\"B\",\"link\":\"http://127.0.0.1/b\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // close ends the exchange. The length was sent beforehand, so the client receives the
            // complete body.
            exchange.close();
        });
        // Set before the activity is built, so the activity uses this server's port.
        System.setProperty("orbit.news.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            // commit writes synchronously, so the value is in place when the activity reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                    .edit().putString("news_country", "in").commit();
            NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
            // The header shows the stored country uppercased: in becomes IN.
            assertEquals("IN", activity.headerText.getText().toString());
            // The screen is laid out before the answer comes, as on a phone.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // HttpServer.create already bound the socket, so a connection made earlier waits in
            // the backlog until the server starts accepting.
            server.start();
            // Up to 200 rounds of 25 ms, about 5 s. Each round alternates a real sleep with
            // draining the main looper so the UI update from the response runs.
            for (int i = 0; i < 200 && activity.adapter.getItemCount() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The country is sent as stored, in lowercase.
            assertEquals("country=in", query[0]);
            assertEquals(2, activity.adapter.getItemCount());
            assertEquals(View.VISIBLE, activity.newsList.getVisibility());
            assertEquals(View.GONE, activity.loadingView.getVisibility());
            assertEquals(View.GONE, activity.guideView.getVisibility());
        } finally {
            // Runs even when an assertion fails, and stops the server with no delay.
            server.stop(0);
        }
    }
}
