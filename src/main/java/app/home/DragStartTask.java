/*
 * Runnable with two behaviours, fixed by which constructor is used; the two signatures differ only
 * in where the layout argument sits. Mode 0 runs when a long press on a home icon completes. It
 * gives haptic feedback and queues a mode 1 copy of itself 100 ms later. It also puts the host
 * into drag mode, starts a system drag of the icon layout and hides the original. Mode 1 records
 * the pressed app on the host and shows the icon's popup menu. Both steps share the same package,
 * class, position and user handle.
 */
package app.home;

import android.os.Handler;
import android.os.UserHandle;
import android.widget.RelativeLayout;
import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * 0 starts the drag, any other value shows the popup.
 */
public final class DragStartTask implements Runnable {
    public final int mode;
    public final HomeFragment host;
    public final RelativeLayout layout;
    public final String packageName;
    public final String className;
    public final int position;
    public final UserHandle userHandle;

    public DragStartTask(HomeFragment host, RelativeLayout layout, String packageName, String className, int position, UserHandle userHandle) {
        this.mode = 0;
        this.host = host;
        this.layout = layout;
        this.packageName = packageName;
        this.className = className;
        this.position = position;
        this.userHandle = userHandle;
    }

    public DragStartTask(HomeFragment host, String packageName, String className, int position, RelativeLayout layout, UserHandle userHandle) {
        this.mode = 1;
        this.host = host;
        this.packageName = packageName;
        this.className = className;
        this.position = position;
        this.layout = layout;
        this.userHandle = userHandle;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                HomeFragment host = this.host;
                if (host.getActivity() != null) {
                    this.layout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    // The popup step is queued only while the fragment is attached to an activity.
                    new Handler().postDelayed(new DragStartTask(host, this.packageName, this.className, this.position, this.layout, this.userHandle), 100L);
                }
                host.animateDragMode(host.context, true);
                // The layout is passed as the drag's local state, so drop handlers can get the
                // dragged view back from DragEvent.getLocalState.
                this.layout.startDragAndDrop(null, new SnapshotDragShadow(this.layout), this.layout, 0);
                // Hidden so that only the drag shadow is visible; the tag marks the view as a
                // home-app drag.
                this.layout.setVisibility(View.INVISIBLE);
                this.layout.setTag("HOME_APPS_DRAG_TAG");
                return;
            default:
                HomeFragment host2 = this.host;
                String str = this.packageName;
                host2.selectedPackage = str;
                String str2 = this.className;
                host2.selectedClassName = str2;
                int i = this.position;
                host2.selectedPosition = i;
                // The selection fields are set before the popup opens. The user handle is passed
                // as its string form.
                zennotec.launcher.orbitui.ui.customs.PopupHolder.showPopup(host2.getActivity(), this.layout, i, host2.lastY, host2.lastX, str, str2, "" + this.userHandle, true, false, false, null);
                return;
        }
    }
}
