package zennotec.launcher.orbitui.ui.fragments;

import org.json.JSONObject;

import netrequest.ErrorCallback;
import netrequest.RequestError;
import netrequest.ResponseCallback;

/**
 * Forwards the wallpaper list request's success and error results to the owning fragment.
 */
public final class LiveWallpaperCallback implements ResponseCallback, ErrorCallback {

    public final LiveWallpaperFragment fragment;

    public LiveWallpaperCallback(LiveWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        // The response is expected to be a JSONObject; anything else throws ClassCastException.
        JSONObject json = (JSONObject) response;
        LiveWallpaperFragment.forwardWallpapersLoaded(
                fragment,
                json
        );
    }

    @Override
    public void onError(RequestError error) {
        LiveWallpaperFragment.forwardWallpapersError(
                fragment,
                error
        );
    }
}
