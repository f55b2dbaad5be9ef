/*
 * Tells taps from long presses and drags on a home item by tracking one touch stream. On down it
 * resets the fragment's hasMoved flag, records the press time and raw position, and posts a
 * LongPressRunnable. Moving past touchSlop, lifting or cancelling removes that runnable from the
 * fragment's handler. A lift with no movement within 600 ms of the press counts as a tap: mode 0
 * launches fallbackUri as an intent, and any other mode posts a CategoryAssignTask. The press
 * state lives on HomeFragment, so all items' listeners share it.
 */
package app.home;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import androidx.core.content.ContextCompat;
import tasks.CategoryAssignTask;

public final class ShortcutTouchListener implements View.OnTouchListener {
    final public int mode;
    final public HomeFragment fragment;
    final public RelativeLayout layout;
    /**
     * A one-slot array passed in by the caller; it holds the runnable posted on down so later
     * events can remove that same instance.
     */
    final public Runnable[] longPressTasks;
    final public int position;
    final public String intentUri;
    final public String fallbackUri;
    final public int touchSlop;



    public ShortcutTouchListener(HomeFragment fragment, RelativeLayout layout, Runnable[] longPressTasks, int  position,
                                 String intentUri,String fallbackUri, int touchSlop, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.layout = layout;
        this.longPressTasks = longPressTasks;
        this.position = position;
        this.intentUri = intentUri;
        this.fallbackUri = fallbackUri;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                String str = this.fallbackUri;
                HomeFragment homeFragment = this.fragment;
                int eventAction = event.getAction();
                // Actions 0 to 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL; any
                // other action returns false.
                if (eventAction != 0) {
                    if (eventAction != 1) {
                        if (eventAction != 2) {
                            if (eventAction != 3) {
                                return false;
                            }
                            // A cancelled gesture only drops the pending long press.
                            this.fragment.handler.removeCallbacks(this.longPressTasks[0]);
                            return true;
                        } else if (Math.abs(event.getRawX() - this.fragment.lastY) > ((float) this.touchSlop) ||
                                Math.abs(event.getRawY() - this.fragment.lastX) > ((float) this.touchSlop)) {
                            // Distance is taken from the down position held in lastY (raw X) and
                            // lastX (raw Y). With touchSlop 24, a press at x 100 dragged to x 130
                            // is 30 away, so the long press is dropped and the item is marked
                            // moved.
                            this.fragment.handler.removeCallbacks(this.longPressTasks[0]);
                            this.fragment.hasMoved = true;
                            // Returning false lets the view's own onTouchEvent see this move.
                            return false;
                        } else {
                            return true ;
                        }
                    } else {
                        fragment.lastUpdateTime = System.currentTimeMillis();
                        this.fragment.handler.removeCallbacks(this.longPressTasks[0]);
                        // A tap needs no movement and a hold under 600 ms. Down at 1000 ms and up
                        // at 1450 ms gives 450, so the shortcut launches; up at 1700 ms does
                        // nothing more.
                        if (!this.fragment.hasMoved && this.fragment.lastUpdateTime - this.fragment.lastClickTime < 600) {
                            Intent intent = null;

                            String str2 = str;
                            try {
                                // parseUri with flags 0 reads an intent URI string; a malformed
                                // one throws and ends in the generic catch with the launch failure
                                // toast.
                                intent = Intent.parseUri(str2, 0);
                                if (intent != null) {
                                    // NEW_TASK lets the activity start from the fragment's context
                                    // even when that context is not an activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // A result other than 0 (PERMISSION_GRANTED) means calls are
                                    // not allowed yet, so the permission is requested with code
                                    // 101 and nothing launches on this tap.
                                    if (Intent.ACTION_CALL.equals(intent.getAction()) && ContextCompat.checkSelfPermission(this.fragment.context, "android.permission.CALL_PHONE")
                                            != 0) {
                                        this.fragment.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 101);
                                        return true;
                                    }
                                    this.fragment.context.startActivity(intent);
                                    return true;
                                }
                                return true;
                            } catch (SecurityException unused) {
                                // A denied call intent asks for CALL_PHONE again; other denied
                                // launches show a toast.
                                if (intent != null && Intent.ACTION_CALL.equals(intent.getAction())) {
                                    this.fragment.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 101);
                                } else {
                                    Toast.makeText(this.fragment.context, "Permission required for this action", Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            } catch (Exception unused2) {
                                Toast.makeText(this.fragment.context, "Could not launch shortcut", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        }
                        return true;
                    }
                } else {
                    homeFragment.hasMoved = false;
                    homeFragment.lastClickTime = System.currentTimeMillis();
                    // Mode 0 schedules LongPressRunnable mode 1, whose follow-up shows the shared
                    // popup menu.
                    this.longPressTasks[0] = new LongPressRunnable(this.fragment, this.layout, this.position, this.intentUri, 1);
                    this.fragment.handler.postDelayed(this.longPressTasks[0], AppUiHelper.LONG_PRESS_TIMEOUT);
                    // Raw X goes into lastY and raw Y into lastX; LongPressRunnable and the move
                    // check read them the same swapped way.
                    this.fragment.lastY = event.getRawX();
                    this.fragment.lastX = event.getRawY();
                    return true;
                }
            default:
                HomeFragment fragment2 = this.fragment;
                int action = event.getAction();
                if (action != 0) {
                    if (action != 1) {
                        if (action != 2) {
                            if (action != 3) {
                                return false;
                            }
                            this.fragment.handler.removeCallbacks(this.longPressTasks[0]);
                            return true;
                        } else if (Math.abs(event.getRawX() - this.fragment.lastY) > ((float) this.touchSlop) ||
                                Math.abs(event.getRawY() - this.fragment.lastX) > ((float) this.touchSlop)) {
                            this.fragment.handler.removeCallbacks(this.longPressTasks[0]);
                            this.fragment.hasMoved = true;
                            return false;
                        } else {
                            return true;
                        }
                    }
                    else {
                        fragment2.lastUpdateTime = System.currentTimeMillis();
                        this.fragment.handler.removeCallbacks(this.longPressTasks[0]);
                        if (!this.fragment.hasMoved && this.fragment.lastUpdateTime - this.fragment.lastClickTime < 600) {
                            // Posted 50 ms later on a new Handler with the item's position and
                            // both URIs.
                            new Handler().postDelayed(new CategoryAssignTask(this.fragment,this.position,this.intentUri,this.fallbackUri), 50);
                        }
                        return true;
                        }
                    }
                else {
                    fragment2.hasMoved = false;
                    fragment2.lastClickTime = System.currentTimeMillis();
                    // Here LongPressRunnable mode 0 is used, which also records the dragged
                    // position on the fragment and later opens the two-row action popup.
                    this.longPressTasks[0] = new LongPressRunnable(this.fragment, this.layout, this.position, this.intentUri, 0);
                    this.fragment.handler.postDelayed(this.longPressTasks[0], AppUiHelper.LONG_PRESS_TIMEOUT);
                    this.fragment.lastY = event.getRawX();
                    this.fragment.lastX = event.getRawY();
                    return true;
                }

        }
    }
}
