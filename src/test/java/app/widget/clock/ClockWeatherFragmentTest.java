/*
 * Runs the clock widget and the weather page against an in-process HTTP server that answers
 * IP-lookup and weather requests with fixed JSON and records every request path. The static
 * initializer starts the server and points the app's three service base URLs at it through system
 * properties before any test runs, so all four tests share one server and one request log. Each
 * test adds a fragment to a Robolectric activity and pumps the main looper while background
 * fetches finish. It then reads back the stored city, the shared preferences that hold the
 * weather, the clock's text views or the settings dialog.
 */
package app.widget.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.WeatherFragment;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Job 24: without a location the city comes from the IP services in turn, then its weather is
 * fetched, stored and broadcast; a city looked up on the weather page shows with its own weather.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockWeatherFragmentTest {
    /**
     * The server's handler thread writes this list while the test thread reads it, which is why it
     * is copy-on-write. It is never cleared, so it collects the paths from every test in the
     * class.
     */
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    private static final HttpServer SERVER;
    /**
     * Fixed Oslo reply whose numbers the weather-page test traces: 4000 m visibility, a 7.2 m/s
     * gust, a 3600 s timezone offset, and sunrise and sunset as epoch seconds.
     */
    private static final String OSLO = "{\"coord\":{\"lon\":10.75,\"lat\":59.91},\"weather\":[{\"description\":\"light snow\",\"icon\":\"13d\"}],"
            + "\"main\":{\"temp\":-3.2,\"pressure\":1002,\"humidity\":86},\"visibility\":4000,\"wind\":{\"speed\":3.1,\"gust\":7.2},"
            + "\"sys\":{\"country\":\"NO\",\"sunrise\":1702540000,\"sunset\":1702560000},\"timezone\":3600,\"name\":\"Oslo\"}";

    static {
        try {
            // Port 0 lets the system pick a free port; the real port is read back below once the
            // server is bound.
            SERVER = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (java.io.IOException e) {
            // A checked exception cannot leave a static initializer, so it is wrapped; the class
            // then fails to load and no test runs.
            throw new ExceptionInInitializerError(e);
        }
        SERVER.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            REQUESTS.add(path);
            // Every path outside /owm/ counts as found. Under /owm/ only the Zurich and Oslo
            // queries do, so a weather request for any other city gets a 404.
            boolean known = !path.startsWith("/owm/") || path.startsWith("/owm/weather?q=Zurich&")
                    || path.startsWith("/owm/weather?q=Oslo&");
            // Replies are picked by prefix, in order: /ip-api gives a city, and unknown weather
            // queries get an error message. The Oslo query gets the full record and other /owm/
            // queries a short clear-sky reply. Whatever is left, such as /ipapi, gets an error
            // body with status 200.
            String body = path.startsWith("/ip-api") ? "{\"city\":\"Zürich\"}"
                    : !known ? "{\"message\":\"city not found\"}"
                    : path.startsWith("/owm/weather?q=Oslo&") ? OSLO
                    : path.startsWith("/owm/") ? "{\"main\":{\"temp\":21.4,\"humidity\":55},\"weather\":[{\"description\":\"clear sky\",\"icon\":\"01d\"}]}"
                    : "{\"error\":true}"; // the first IP service has no city
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body, not its character count, since the ü
            // in the ip-api reply takes two bytes.
            exchange.sendResponseHeaders(known ? 200 : 404, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        SERVER.start();
        // Built from the bound address, so the properties carry the port the system chose.
        String base = "http://127.0.0.1:" + SERVER.getAddress().getPort();
        System.setProperty("orbit.iplookup.ipapi_url", base + "/ipapi");
        System.setProperty("orbit.iplookup.ip_api_url", base + "/ip-api");
        System.setProperty("orbit.openweathermap.base_url", base + "/owm/");
    }

    /**
     * Runs once after all tests; stop(0) closes the server without waiting for open exchanges.
     */
    @AfterClass
    public static void stopServer() {
        SERVER.stop(0);
    }

    @Test
    public void cityFromIpFallbackThenWeatherStoredAndBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, so the anonymous receiver can change the count the test reads.
        int[] updates = {0};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        }, new IntentFilter("zennotec.launcher.orbitui.WEATHER_UPDATED"), Context.RECEIVER_NOT_EXPORTED);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClockWeatherFragment()).commitNow();

        // Polls for up to 200 × 25 ms = 5 s of real time and stops at the first broadcast. Each
        // pass idles the main looper, so results the background fetch posts back get delivered.
        for (int i = 0; i < 200 && updates[0] == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more simulated second lets a late second broadcast arrive, so the count below checks
        // that exactly one was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("one stored weather, broadcast once", 1, updates[0]);
        // The ip-api reply says Zürich, yet the city is expected stored without the umlaut. That
        // is also the form the weather query below must use.
        assertEquals("Zurich", AppUiHelper.getWeatherCity(app));
        // The first service's reply has no city, so both services must have been asked, in this
        // order, and no others.
        assertEquals(Arrays.asList("/ipapi", "/ip-api"),
                REQUESTS.stream().filter(r -> r.startsWith("/ip")).collect(Collectors.toList()));
        // get() fails the test with NoSuchElementException when no Zurich weather request was
        // made.
        String weatherCall = REQUESTS.stream().filter(r -> r.contains("q=Zurich")).findFirst().get();
        assertTrue(weatherCall, weatherCall.startsWith("/owm/weather?q=Zurich&units=metric&")); // Celsius is the default
        // The 21.4 from the short reply is expected stored as whole degrees, 21, in exactly this
        // text.
        assertEquals("21//°C", MainActivity.getSharedPreferences(app).getString("weather_temp_text", null));
        assertEquals("clear sky", MainActivity.getSharedPreferences(app).getString("weather_desc_text", null));
    }

    @Test
    public void lookedUpCityShowsItsWeatherOnWeatherPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeatherFragment page = new WeatherFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The lookup runs as a background request, so the loop below polls the page's headline the
        // way the first test polls the broadcast count.
        page.requestLocationName("Oslo");
        for (int i = 0; i < 200 && !"Oslo, NO".equals(page.clockView.headline); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Oslo, NO", page.clockView.headline);
        // The subtitle is the reply's coord, lat 59.91 and lon 10.75, written with hemisphere
        // letters.
        assertEquals("59.91° N, 10.75° E", page.clockView.subtitle);
        assertEquals("Oslo", AppUiHelper.getWeatherCity(app));
        SharedPreferences prefs = MainActivity.getSharedPreferences(app);
        // The reply's -3.2 is expected as -3, whole degrees as in the Zurich case.
        assertEquals("-3//°C", prefs.getString("weather_temp_text", null));
        assertEquals("4", prefs.getString("weather_visibility", null)); // km
        assertEquals("1002", prefs.getString("weather_pressure", null)); // hPa
        // 7.2 × 3.6 = 25.92, expected rounded to 26.
        assertEquals("26", prefs.getString("weather_gust", null)); // 7.2 m/s in km/h
        // Sunrise and sunset in the city's own time (UTC+1 here).
        assertEquals("08:46 AM", prefs.getString("weather_sunrise", null));
        // Sunrise 1702540000 lies 28000 s after a UTC midnight, 07:46:40, and the 3600 s offset
        // makes it 08:46. Sunset lies 48000 s after it, 13:20 UTC, so 14:20, which reads 02:20 PM.
        assertEquals("02:20 PM", prefs.getString("weather_sunset", null));
    }

    @Test
    public void twelveHourClockReadsTwelveAtNoon() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // A zone in which it is now half past noon.
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (45_000_000L - System.currentTimeMillis() % 86_400_000L), "Noon"));
        // The default zone is put back in finally, so later tests in the same JVM see the original
        // one.
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClockWeatherFragment()).commitNow();
            // Called directly, so the clock text is set now instead of at a later tick.
            ClockWeatherFragment.updateTime(host);
            // On a 12-hour clock, half past noon must read 12, not 0 or 00.
            assertTrue(ClockWeatherFragment.timeText.getText().toString(), ClockWeatherFragment.timeText.getText().toString().startsWith("12:"));
            assertEquals("PM", ClockWeatherFragment.amPmText.getText().toString());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void weatherSettingsDialogSavesTypedCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ClockWeatherFragment clock = new ClockWeatherFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, clock).commitNow();

        // The clock's header opens the weather settings: a worded, usable dialog.
        clock.getView().findViewById(zennotec.launcher.orbitui.R.id.linlayHeader).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the most recently shown dialog, here the one the header click
        // opened.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView save = dialog.findViewById(zennotec.launcher.orbitui.R.id.weather_save_button);
        assertEquals("Save", save.getText().toString());
        // Non-zero widths show the dialog was laid out with room for both the field and the
        // button.
        assertTrue("city field has room", clock.cityInput.getWidth() > 0 && save.getWidth() > 0);

        clock.cityInput.setText("Oslo");
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Oslo", AppUiHelper.getWeatherCity(app));
        // Saving the city also closes the dialog.
        assertTrue(!dialog.isShowing());
    }
}
