/*
 * Runs the delayed steps of a long press on a home item, picked by mode. ShortcutTouchListener
 * posts modes 0 and 1 when a press is held. Each of them gives haptic feedback, starts a drag of
 * the item with a snapshot shadow and hides the original. Each also schedules a follow-up 100 ms
 * later: mode 2 after mode 0, and mode 3 after mode 1. Mode 2 opens a two-row action popup at the
 * touch point, and mode 3 shows PopupHolder's shared menu. Touch coordinates come from the
 * fragment fields that the touch listener fills.
 */
package app.home;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import actions.ActionRunnable;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.customs.DragStartListener;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;
import app.launcher.tasks.CallbackRunnable;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;

public final class LongPressRunnable implements Runnable {
    final public int mode;
    final public HomeFragment fragment;
    final public RelativeLayout layout;
    final public int  position;
    final public String label;

    public LongPressRunnable(HomeFragment fragment, RelativeLayout layout, int  position, String label , int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.layout = layout;
        this.position = position;
        this.label = label;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                FragmentActivity activity = this.fragment.getActivity();
                // The follow-up popup needs an activity, but the drag below starts either way.
                if (activity != null) {
                    this.layout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    new Handler().postDelayed(new LongPressRunnable(this.fragment, this.layout,this.position, this.label , 2), 100);
                }
                // No clip data is sent; the layout itself is the drag's local state, and the tag
                // set below marks it as a dragged home item.
                this.layout.startDragAndDrop(null, new SnapshotDragShadow(this.layout), this.layout, 0);
                this.layout.setVisibility(View.INVISIBLE);
                this.layout.setTag("HOME_APPS_DRAG_TAG");
                // Only mode 0 records which slot is being dragged.
                this.fragment.selectedPosition = this.position;
                return;
            case 1:
                FragmentActivity activity2 = this.fragment.getActivity();
                if (activity2 != null) {
                    this.layout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    new Handler().postDelayed(new LongPressRunnable(this.fragment, this.layout,this.position, this.label, 3), 100);
                }
                this.layout.startDragAndDrop(null, new SnapshotDragShadow(this.layout), this.layout, 0);
                this.layout.setVisibility(View.INVISIBLE);
                this.layout.setTag("HOME_APPS_DRAG_TAG");
                return;

            case 2:
                FragmentActivity activity3 = this.fragment.getActivity();
                if (activity3 == null) {
                    return;
                }
                // lastY holds the raw X and lastX the raw Y, as stored by the touch listener.
                float touchX = this.fragment.lastY;
                float touchY = this.fragment.lastX;

                // These two runnables are wired to the two popup rows through ClickDispatcher.
                ActionRunnable homeClickListener = new ActionRunnable(this.position,3, this.fragment, label);
                CallbackRunnable homeColorListener = new CallbackRunnable(this.position,6, this.fragment);
                int screenWidth = activity3.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = activity3.getResources().getDisplayMetrics().heightPixels;
                AppUiHelper.hideKeyboard(activity3);
                LinearLayout linearLayout = new LinearLayout(activity3);
                linearLayout.setBackground(PopupHolder.createPopupBackground(activity3));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                View actionItem = PopupHolder.createPopupItem(activity3, activity3.getResources().getDrawable(R.drawable.home_big, null), R.string.home_click, false, false);
                actionItem.setOnClickListener(new ClickDispatcher(1, homeClickListener));
                linearLayout.addView(actionItem);
                View colorItem = PopupHolder.createPopupItem(activity3, activity3.getResources().getDrawable(R.drawable.color, null), R.string.homme_color, false, false);
                colorItem.setOnClickListener(new ClickDispatcher(2, homeColorListener));
                linearLayout.addView(colorItem);
                // Width is half the screen and height is 6% of the screen per row; on a 1080 x
                // 2400 display that gives 540 x 288 for the two rows.
                int popupWidth = (screenWidth * 50) / 100;
                int popupHeight = ((screenHeight * 6) / 100) * linearLayout.getChildCount();
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(popupWidth, popupHeight));
                // The pivot starts at the popup's top-left corner; the overflow checks below move
                // it when the popup is flipped.
                linearLayout.setPivotX(0.0f);
                linearLayout.setPivotY(0.0f);
                // The horizontal flip tests 40% of the width, not the full popup width; with width
                // 1080 the room is 432, so a touch at x 700 gives 1132 > 1080 and the popup is
                // placed at x 268.
                float popupWidthRoom = (float) ((screenWidth * 40) / 100);
                float left = touchX;
                if (touchX + popupWidthRoom > ((float) screenWidth)) {
                    left = touchX - popupWidthRoom;
                    linearLayout.setPivotX((float) screenWidth);
                }
                float top = touchY;
                // The vertical check uses the full popup height; a touch at y 2300 with height 288
                // on a 2400 px screen overflows, so top becomes 2012.
                if (touchY + popupHeight > ((float) screenHeight)) {
                    top = touchY - popupHeight;
                    linearLayout.setPivotY((float) screenHeight);
                }
                linearLayout.setOnDragListener(new DragStartListener());
                // Any popup already held by PopupHolder is closed before the new one replaces it
                // in the shared static field.
                PopupHolder.dismissPopup();
                PopupWindow popupWindow = new PopupWindow(linearLayout, popupWidth, popupHeight, false);
                PopupHolder.popupWindow = popupWindow;
                // The popup takes no touches while the drag goes on; HomeFragment makes it
                // touchable once the drag ends.
                popupWindow.setTouchable(false);
                PopupHolder.popupWindow.showAtLocation(this.layout, Gravity.TOP | Gravity.START, (int) left, (int) top);
                // The popup starts transparent at 80% size and grows to full size over 300 ms with
                // an overshoot.
                linearLayout.setAlpha(0.0f);
                linearLayout.setScaleX(0.8f);
                linearLayout.setScaleY(0.8f);
                linearLayout.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
                return;
            // Reached for mode 3, which is posted after a mode 1 press; it shows the shared popup
            // menu at the stored touch point.
            default:
                FragmentActivity activity4 = this.fragment.getActivity();
                float f7 = this.fragment.lastY;
                float f8 = this.fragment.lastX;
                PopupHolder.showPopupMenu(activity4, this.layout, this.position, f7, f8, null, this.label,
                        null, true, false, true, null);
                return;
        }
    }
}
