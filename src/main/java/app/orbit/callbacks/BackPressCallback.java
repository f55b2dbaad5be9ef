/*
 * Back-press callback with an empty handler, so while enabled it swallows back presses.
 */
package app.orbit.callbacks;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    @Override
    public final void handleOnBackPressed() {
    }

    public BackPressCallback(boolean enabled) {
        super(enabled);
    }
}
