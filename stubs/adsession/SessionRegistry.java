// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name the app's merged class MultiAdapter uses: the JavaScript session service's open-measurement sessions
// by ad session id.
package adsession;

import com.google.android.gms.internal.ads.ms;

import java.util.HashMap;

public class SessionRegistry {
    public final HashMap<String, ms> sessions = new HashMap<>();

    /** Opens a session under the id; an id already open keeps its session. */
    public static void startSession(SessionRegistry registry, String sessionId) {
        if (!registry.sessions.containsKey(sessionId)) {
            registry.sessions.put(sessionId, new ms());
        }
    }
}
