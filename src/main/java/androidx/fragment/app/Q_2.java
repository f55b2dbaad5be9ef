/*
 * A back-press callback that is enabled from the start and ends the activity it was given. Both
 * branches of the switch call finish(), so kind does not change the outcome.
 */
package androidx.fragment.app;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * Back press on a wallpaper preview screen (kind 1 the live video preview, 2 the parallax
 * preview): the preview closes, as its back button does.
 */
public final class Q_2 extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public Q_2(Activity activity, int kind) {
        // Passing true enables the callback at once, so it takes the back press as soon as it is
        // registered.
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 1:
                activity.finish();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
