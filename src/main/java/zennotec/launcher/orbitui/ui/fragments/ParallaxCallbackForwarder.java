/*
 * Adapts one Volley request's callbacks to the parallax fragment: an error goes to onFetchError
 * and a success to onWallpaperResponse, both static methods that take the fragment explicitly.
 */
package zennotec.launcher.orbitui.ui.fragments;

import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ParallaxCallbackForwarder implements Response.ErrorListener, Response.Listener {
    public final ParallaxWallpaperFragment fragment;

    public ParallaxCallbackForwarder(ParallaxWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ParallaxWallpaperFragment.onFetchError(fragment, error);
    }

    @Override
    public void onResponse(Object response) {
        // The raw listener type forces a cast; a response that is not a JSONObject throws
        // ClassCastException here.
        ParallaxWallpaperFragment.onWallpaperResponse(fragment, (JSONObject) response);
    }
}
