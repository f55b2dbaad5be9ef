package zennotec.launcher.orbitui.ui.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * One local server for the website base URL, which the app reads once per run (orbit.website.base_url):
 * a test first touches it in @BeforeClass, before the application and its start-up threads exist.
 */
public final class WebsiteTestServer {
    static final HttpServer SERVER;

    static {
        try {
            SERVER = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        SERVER.start();
        System.setProperty("orbit.website.base_url", "http://127.0.0.1:" + SERVER.getAddress().getPort() + "/");
    }

    /** Serves body at path (replacing an earlier handler there). */
    public static void serve(String path, String type, byte[] body) {
        try {
            SERVER.removeContext(path);
        } catch (IllegalArgumentException none) {
            // not served yet
        }
        SERVER.createContext(path, exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** Answers path by closing the connection with no response, as a dropped connection does. */
    public static void drop(String path) {
        try {
            SERVER.removeContext(path);
        } catch (IllegalArgumentException none) {
            // not served yet
        }
        SERVER.createContext(path, exchange -> exchange.close());
    }

    /** Gives the host's active network the internet capability a phone online has (Robolectric reports none). */
    public static void online(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private WebsiteTestServer() {}
}
