/*
 * Hides the soft keyboard and clears focus from the shared search box once a touch drags more than
 * 40 px vertically from where it went down. The start point is recorded on ACTION_DOWN, and every
 * event returns false so the view keeps its own scrolling and click handling.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUiHelper;

public final class ScrollDismissListener implements View.OnTouchListener {

    private static final float KEYBOARD_DISMISS_SCROLL_THRESHOLD = 40f;
    /**
     * Raw Y of the last ACTION_DOWN; it starts at 0 and is not reset after the keyboard is hidden.
     */
    public float dragStartY;

    public final AppSearchFragment fragment;

    public ScrollDismissListener(AppSearchFragment fragment) {
        this.fragment = fragment;
        this.dragStartY = 0f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragStartY = event.getRawY();
            return false; // allow normal behavior
        }

        // Raw screen Y is compared in pixels: a press at 500 followed by a move to 545 differs by
        // 45 and triggers, while 530 does not. Each later move past the threshold hides the
        // keyboard again.
        if (event.getAction() == MotionEvent.ACTION_MOVE &&
                Math.abs(event.getRawY() - dragStartY) > KEYBOARD_DISMISS_SCROLL_THRESHOLD) {

            AppUiHelper.hideKeyboard(fragment.getActivity());
            View searchBox = AppSearchFragment.searchBox;
            if (searchBox != null) {
                searchBox.clearFocus();
            }
        }

        return false; // pass touch event further
    }
}
