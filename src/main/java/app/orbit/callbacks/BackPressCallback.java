package app.orbit.callbacks;

import backpress.BackPressHandler;

public final class BackPressCallback extends BackPressHandler {
    /**
     * The body is empty, so a back press handled here has no effect.
     */
    @Override
    public final void handleOnBackPressed() {
    }

    public BackPressCallback(boolean enabled) {
        super(enabled);
    }
}
