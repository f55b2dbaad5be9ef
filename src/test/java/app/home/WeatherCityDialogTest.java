/*
 * Points the weather client at a local HTTP server through the orbit.openweathermap.base_url
 * property, where every request is recorded and answered with 404. A synthetic tap on the weather
 * page's clock view opens the city dialog. The test types a city, clicks the lookup text view and
 * polls the recorded requests until one carries the city, after which the dialog must be closed.
 */
package app.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zennotec.launcher.orbitui.R;

/** Job 24: a tap on the weather page opens the city dialog, whose button looks up the typed city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCityDialogTest {

    @Test
    public void cityDialogLooksUpTypedCity() throws Exception {
        // A copy-on-write list, because the server thread adds to it while the test thread reads
        // it.
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // 404 with length -1 sends no body; only the request URI is recorded.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // The check below expects requests under this /owm/ prefix, which shows the configured
        // base URL was used.
        System.setProperty("orbit.openweathermap.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/owm/");
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            WeatherFragment page = new WeatherFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // Down and up at the same point 50 ms apart form a single tap on the clock view.
            long now = SystemClock.uptimeMillis();
            page.clockView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            page.clockView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            // 600 ms of looper time for the tap to be handled and the dialog shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.search_EditText1)).setText("Oslo");
            TextView lookUp = dialog.findViewById(R.id.msg_text);
            // A width above 0 shows the button was laid out, not just attached.
            assertTrue("the lookup button can be seen", lookUp.isShown() && lookUp.getWidth() > 0);
            lookUp.performClick();
            // Up to 200 polls at 25 ms, about 5 s, because the request reaches the server
            // asynchronously.
            for (int i = 0; i < 200 && requests.stream().noneMatch(r -> r.contains("q=Oslo")); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The path must begin with weather?q=Oslo& under the configured prefix, so the city is
            // the first query parameter.
            assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/owm/weather?q=Oslo&")));
            // The dialog is expected to be closed after the lookup, even though the server
            // answered 404.
            assertFalse(dialog.isShowing());
        } finally {
            server.stop(0);
        }
    }
}
