/*
 * Routes one Volley request's callbacks to the static wallpaper fragment, passing errors to
 * handleWallpapersError and successes to handleWallpapersResponse along with the fragment.
 */
package zennotec.launcher.orbitui.ui.fragments;

import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class StaticCallbackForwarder implements Response.ErrorListener, Response.Listener {
    public final StaticWallpaperFragment fragment;

    public StaticCallbackForwarder(StaticWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        StaticWallpaperFragment.handleWallpapersError(fragment, error);
    }

    @Override
    public void onResponse(Object response) {
        // A response that is not a JSONObject fails this cast with ClassCastException.
        StaticWallpaperFragment.handleWallpapersResponse(fragment, (JSONObject) response);
    }
}
