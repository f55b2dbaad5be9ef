// Stand-in for Firebase Sessions' EventGDTLogger.encode (firebase-sessions, not served), under the name the app's
// merged class r5.ActionDispatcher uses: turns a session event into the JSON bytes the transport carries, and
// logs it as the SDK does. Nothing in the app schedules such an event.
package t5;

import android.util.Log;

import com.google.android.datatransport.Transformer;

import java.nio.charset.StandardCharsets;

import x5.SessionEvent;

public class SessionEventTransformer implements Transformer<SessionEvent, byte[]> {
    private final Object logger;

    public SessionEventTransformer(Object logger) {
        this.logger = logger;
    }

    @Override
    public byte[] apply(SessionEvent value) {
        String json = value.fields.toString();
        Log.d("EventGDTLogger", "Session Event: " + json);
        return json.getBytes(StandardCharsets.UTF_8);
    }
}
