package zennotec.launcher.orbitui.ui.fragments;

import org.json.JSONObject;

import requests.RequestCallback;
import requests.RequestError;
import requests.RequestListener;

/**
 * Forwards network callbacks to the fragment's static handlers; a successful response is expected
 * to be a JSONObject.
 */
public final class ParallaxCallbackForwarder implements RequestCallback, RequestListener {
    public final ParallaxWallpaperFragment fragment;

    public ParallaxCallbackForwarder(ParallaxWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RequestError error) {
        ParallaxWallpaperFragment.handleFetchError(fragment, error);
    }

    @Override
    public void onResponse(Object response) {
        ParallaxWallpaperFragment.handleWallpaperResponse(fragment, (JSONObject) response);
    }
}
