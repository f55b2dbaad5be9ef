package app.orbit.callbacks;

import T.q0_2;

import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

/**
 * Bridges request result and window-insets callbacks to static methods on the activity.
 */
public final class PremiumThemePreviewCallbacks implements N1.m_2, N1.l_2, T.t_2 {
    public final PremiumThemePreviewActivity activity;

    public PremiumThemePreviewCallbacks(PremiumThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(N1.n_2 error) {
        PremiumThemePreviewActivity.onRequestError(activity, error);
    }

    @Override
    public void c(Object response) {
        // The request response is cast to String, so this callback suits only string requests.
        PremiumThemePreviewActivity.onRequestResponse(activity, (String) response);
    }

    @Override
    public q0_2 q(View v, q0_2 insets) {
        // Returns whatever insets the activity helper produces, which decides what reaches child
        // views.
        return PremiumThemePreviewActivity.applyTopInsets(activity, v, insets);
    }
}
