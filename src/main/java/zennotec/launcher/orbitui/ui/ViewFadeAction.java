/*
 * Runnable for small settings-page view effects, chosen by action. Mode 1 opens the icon pack
 * screen. Mode 0 fades a dim view back in and then pulses it. Any other mode pulses the view
 * through the page.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ViewFadeAction implements Runnable {
    public final View view;
    public final int action;
    public final SettingsPage page;

    public ViewFadeAction(SettingsPage page, View view, int action) {
        this.action = action;
        this.page = page;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 1:
                this.page.startActivity(new Intent(this.page.activity, IconPackActivity2.class));
                break;
            case 0:
                // Only a visible view that is less than half opaque is faded. For example, alpha
                // 0.3 animates to 1 over 900 ms, while alpha 0.6 is left alone.
                if (this.view.getVisibility() == View.VISIBLE && this.view.getAlpha() < 0.5f) {
                    // The end action is a new ViewFadeAction in mode 2, so the pulse starts only
                    // after the fade has finished.
                    this.view.animate().alpha(1.0f).setDuration(900).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new ViewFadeAction(this.page, this.view, 2)).start();
                }
                break;
            default:
                this.page.pulseView(this.view);
                break;
        }
    }
}
