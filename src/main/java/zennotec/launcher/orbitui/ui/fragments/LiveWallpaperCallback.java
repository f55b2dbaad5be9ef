/*
 * Receives the outcome of a Volley JSON request for a LiveWallpaperFragment and passes it to that
 * fragment's static handlers: a response, which must be a JSONObject, goes to
 * forwardWallpapersLoaded, and an error to forwardWallpapersError.
 */
package zennotec.launcher.orbitui.ui.fragments;

import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LiveWallpaperCallback implements Response.Listener, Response.ErrorListener {

    public final LiveWallpaperFragment fragment;

    public LiveWallpaperCallback(LiveWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        LiveWallpaperFragment.forwardWallpapersLoaded(
                fragment,
                json
        );
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LiveWallpaperFragment.forwardWallpapersError(
                fragment,
                error
        );
    }
}
