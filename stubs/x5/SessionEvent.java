// Stand-in for com.google.firebase.sessions.SessionEvent (firebase-sessions, not served), under the name the
// app's merged class r5.ActionDispatcher uses: one session event, as the fields the SDK's JSON encoder writes.
package x5;

import org.json.JSONObject;

public class SessionEvent {
    public final JSONObject fields;

    public SessionEvent(JSONObject fields) {
        this.fields = fields;
    }
}
