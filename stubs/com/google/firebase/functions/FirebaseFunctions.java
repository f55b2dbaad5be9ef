// Stand-in for com.google.firebase.functions.FirebaseFunctions (firebase-functions, not served):
// hands out references to callable functions by URL; the calls go over HTTP (see
// HttpsCallableReference), so a run points the URL at a server on 127.0.0.1.
package com.google.firebase.functions;

import java.net.URL;
import okhttp3.OkHttpClient;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;
    private final OkHttpClient client = new OkHttpClient();

    private FirebaseFunctions() {
    }

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) {
            instance = new FirebaseFunctions();
        }
        return instance;
    }

    public HttpsCallableReference getHttpsCallableFromUrl(URL url) {
        return new HttpsCallableReference(client, url);
    }
}
