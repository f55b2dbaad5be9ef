/*
 * Starts a local HTTP server that answers every request with the same assistant reply, and points
 * the app at it through the "orbit.assistant.base_url" system property. It then checks three
 * things: a recognised phrase is sent as a JSON prompt, the reply's OPEN_APP command starts the
 * named app's launcher activity, and the reply's speech text is shown. The server starts in a
 * static initializer so the property is set before any activity is built. Request bodies are kept
 * in BODIES for the body assertion.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 22: the spoken request goes to the assistant backend and its "open app" reply is spoken and carried out. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {
    /**
     * A thread-safe list, because the server thread adds bodies while the test thread reads them.
     */
    private static final List<String> BODIES = new CopyOnWriteArrayList<>();
    private static final HttpServer SERVER;

    static {
        try {
            // Port 0 lets the system pick a free port; the chosen port is read back when the base
            // URL is built.
            SERVER = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (java.io.IOException e) {
            // A static initializer cannot throw a checked IOException, so it is rethrown wrapped.
            throw new ExceptionInInitializerError(e);
        }
        // The "/" context matches every path, including the "/assistant" base the app is given.
        SERVER.createContext("/", exchange -> {
            BODIES.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The "result" field holds text with a fenced JSON object inside, so the test passes
            // only if the app pulls the object out of that text.
            byte[] reply = ("{\"result\":\"```json {\\\"type\\\":\\\"action\\\",\\\"speech\\\":\\\"Opening Calculator\\\","
                    + "\\\"command\\\":\\\"OPEN_APP\\\",\\\"package\\\":\\\"com.example.calc\\\"} ```\"}").getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count of the reply, and close() ends the
            // exchange.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        SERVER.start();
        System.setProperty("orbit.assistant.base_url", "http://127.0.0.1:" + SERVER.getAddress().getPort() + "/assistant");
    }

    @AfterClass
    public static void stopServer() {
        SERVER.stop(0);
    }

    @Test
    public void spokenRequestAnsweredAndAppOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo calc = new ResolveInfo();
        calc.activityInfo = new ActivityInfo();
        calc.activityInfo.packageName = "com.example.calc";
        calc.activityInfo.name = "com.example.calc.Main";
        // Makes com.example.calc resolvable as a launcher app so the OPEN_APP command has
        // something to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.calc"), calc);

        VoiceAssistant activity = Robolectric.buildActivity(VoiceAssistant.class).setup().get();
        // the first start asks for the microphone; the user grants it in the system dialog
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The callback is called by hand with request code 100 and a granted result.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("open calculator")));
        // onResults is fed a recognizer bundle directly, so no real SpeechRecognizer runs.
        activity.onResults(results);

        Intent opened = null;
        // Polls for up to 200 rounds of 25 ms, about five seconds. The real sleep gives the
        // network call time on its own thread, and idling runs what it posts back to the main
        // thread.
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        // The body must be exactly the prompt nested under "data", with the phrase as spoken.
        assertEquals("{\"data\":{\"prompt\":\"open calculator\"}}", BODIES.get(0));
        assertEquals("com.example.calc", opened.getComponent().getPackageName());
        // Five seconds of virtual idle let later posted updates run before the reply text is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(activity.responseText.getText().toString().contains("Opening Calculator"));
    }
}
