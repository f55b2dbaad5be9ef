package zennotec.launcher.orbitui.ui.fragments;

import org.json.JSONObject;

import requests.RequestCallback;
import requests.RequestError;
import requests.RequestListener;

/**
 * Forwards wallpaper request results to the fragment; a successful response is expected to be a
 * JSONObject, otherwise the cast fails.
 */
public final class StaticCallbackForwarder implements RequestCallback, RequestListener {
    public final StaticWallpaperFragment fragment;

    public StaticCallbackForwarder(StaticWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RequestError error) {
        StaticWallpaperFragment.handleWallpapersError(fragment, error);
    }

    @Override
    public void onResponse(Object response) {
        StaticWallpaperFragment.handleWallpapersResponse(fragment, (JSONObject) response);
    }
}
