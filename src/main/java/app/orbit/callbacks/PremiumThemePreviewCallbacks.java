/*
 * A single object serves PremiumThemePreviewActivity as Volley success listener, Volley error
 * listener and window-insets listener. Each callback is forwarded to one activity method.
 */
package app.orbit.callbacks;

import androidx.core.view.WindowInsetsCompat;

import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

public final class PremiumThemePreviewCallbacks implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener, androidx.core.view.OnApplyWindowInsetsListener {
    public final PremiumThemePreviewActivity activity;

    public PremiumThemePreviewCallbacks(PremiumThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.onRequestError(error);
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to String, so this listener only suits a request whose result is a
        // String. That string becomes the download count text.
        activity.updateDownloadCountText((String) response);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return activity.applyTopInsets(v, insets);
    }
}
