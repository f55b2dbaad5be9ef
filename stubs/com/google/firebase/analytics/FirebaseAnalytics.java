// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, not served).
// Sends nothing anywhere: each event is written to the log with its parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    private static volatile FirebaseAnalytics instance;
    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) instance = new FirebaseAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
        }
        return instance;
    }

    /** Writes the event and its parameters to the log. */
    public final void logEvent(String name, Bundle params) {
        // Only writes the event to the log here, unlike the real FirebaseAnalytics, which queues
        // it for upload to Google Analytics.
        StringBuilder text = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) text.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i("FA", context.getPackageName() + " event: " + text);
    }
}
