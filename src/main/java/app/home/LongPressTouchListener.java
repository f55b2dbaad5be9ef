/*
 * Decides whether a touch on a home screen app icon is a tap, a long press or a drag. On down, the
 * time and raw position are stored on the host and a mode 0 DragStartTask is posted after the
 * long-press timeout. That task sits in slot 0 of the pendingTasks array, so later events can
 * cancel it. Moving past touchSlop, or a cancel, removes the pending task. Up removes it too, and
 * opens the app if the finger did not move and the press lasted under 600 ms. Timing and position
 * state live in the host's fields, not in this listener.
 */
package app.home;

import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import app.badge.FolderBadgeCounter;

public final class LongPressTouchListener implements View.OnTouchListener {
    public final HomeFragment host;
    public final RelativeLayout layout;
    public final Runnable[] pendingTasks;
    public final String packageName;
    public final String className;
    public final int position;
    public final UserHandle userHandle;
    /**
     * Movement in pixels allowed on each axis before the press counts as moved.
     */
    public final int touchSlop;

    public LongPressTouchListener(HomeFragment homeFragment, RelativeLayout relativeLayout, Runnable[] runnableArr, String str, String str2, int i, UserHandle userHandle, int i2) {
        this.host = homeFragment;
        this.layout = relativeLayout;
        this.pendingTasks = runnableArr;
        this.packageName = str;
        this.className = str2;
        this.position = i;
        this.userHandle = userHandle;
        this.touchSlop = i2;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        HomeFragment homeFragment = this.host;
        homeFragment.getClass();
        int action = motionEvent.getAction();
        Runnable[] runnableArr = this.pendingTasks;
        UserHandle userHandle = this.userHandle;
        String str = this.packageName;
        String str2 = this.className;
        // The action codes are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // On down, lastY stores the raw X and lastX the raw Y, so these distances
                    // match up. For example, with a slop of 8, a move of 5 and 3 stays a press,
                    // while a move of 12 and 0 cancels it.
                    float abs = Math.abs(motionEvent.getRawX() - homeFragment.lastY);
                    float abs2 = Math.abs(motionEvent.getRawY() - homeFragment.lastX);
                    int i = this.touchSlop;
                    if (abs <= i && abs2 <= i) {
                        return true;
                    }
                    homeFragment.handler.removeCallbacks(runnableArr[0]);
                    homeFragment.hasMoved = true;
                } else if (action == 3) {
                    homeFragment.handler.removeCallbacks(runnableArr[0]);
                    return true;
                }
                // Once the slop is exceeded, and for any action not handled above, the event is
                // reported as not consumed.
                return false;
            }
            // Removing the task here stops a long press from firing after the finger lifts.
            homeFragment.lastUpdateTime = System.currentTimeMillis();
            homeFragment.handler.removeCallbacks(runnableArr[0]);
            // a short press without movement opens the app
            if (!homeFragment.hasMoved && homeFragment.lastUpdateTime - homeFragment.lastClickTime < 600) {
                // The static flag is set before the app opens.
                HomeFragment2.onResumeAnimationAfterClick = true;
                FolderBadgeCounter.openApp(homeFragment.context, str, str2, userHandle, view);
                return true;
            }
            // Up after a movement, or after 600 ms or more, only ends the press. For example, down
            // at 1000 ms and up at 1450 ms opens the app, but up at 1700 ms does not.
            return true;
        }
        homeFragment.hasMoved = false;
        homeFragment.lastClickTime = System.currentTimeMillis();
        // Each down replaces slot 0 with a new task, so the cancels above always target the latest
        // press.
        runnableArr[0] = new DragStartTask(homeFragment, this.layout, str, str2, this.position, userHandle);
        homeFragment.handler.postDelayed(runnableArr[0], AppUiHelper.LONG_PRESS_TIMEOUT);
        homeFragment.lastY = motionEvent.getRawX();
        homeFragment.lastX = motionEvent.getRawY();
        return true;
    }
}
