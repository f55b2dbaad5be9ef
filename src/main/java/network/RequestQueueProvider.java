/*
 * A lazily created singleton that holds one Volley RequestQueue; every request is added to that
 * queue.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app, created on first use with the application context so it
 * outlives the screens that add requests to it.
 */
public final class RequestQueueProvider {
    private static RequestQueueProvider instance;
    private final RequestQueue requestQueue;

    private RequestQueueProvider(Context context) {
        // The queue holds the application context, not an activity, so no screen is kept alive by
        // it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized ensures concurrent first calls build only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized RequestQueueProvider getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueProvider(context);
        }
        return instance;
    }

    public final <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
