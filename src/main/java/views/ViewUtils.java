/*
 * Three entry points share the same press feedback and differ only in what they return for posting
 * the row's action: the tapped view itself or one shared main-thread handler.
 */
package views;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUiHelper;

/**
 * Click helpers for the settings rows: play the press feedback on the tapped view, then hand back
 * something to post the row's action on, so the action starts after the feedback.
 */
public final class ViewUtils {
    /**
     * Created once on the main looper, so anything posted to it runs on the UI thread, whichever
     * thread posts it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ViewUtils() {
    }

    /** Plays the press animation on view and returns it, for posting the follow-up on it. */
    public static View animatePress(View view) {
        AppUiHelper.animatePress(view);
        return view;
    }

    /** Plays the press animation on view and returns the main-thread handler. */
    public static Handler target(View view) {
        AppUiHelper.animatePress(view);
        return MAIN_HANDLER;
    }

    /** Plays the press animation on view and returns it as the host of the follow-up. */
    public static View hostOf(View view) {
        AppUiHelper.animatePress(view);
        return view;
    }

    /** The top view of the tapped view's hierarchy, which outlives the row itself. */
    public static View getRootView(View view) {
        return view.getRootView();
    }
}
