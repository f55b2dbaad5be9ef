/*
 * Handles a click in one of two modes set by the constructor used. Mode 0 launches an app shortcut
 * through LauncherApps for the shortcut's own user, then dismisses PopupHolder's window if there
 * is one. Mode 1 keeps a LinearLayout and a string and hands itself to a DispatchRunnable with
 * code 3, run 200 ms later.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

public final class ShortcutClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * target and payload are typed as Object because each mode stores different types. onClick
     * casts by mode, so they must come from the matching constructor.
     */
    public final Object target;
    public final Object payload;
    public final Activity activity;

    public ShortcutClickListener(LauncherApps target, ShortcutInfo payload, Activity activity) {
        this.mode = 0;
        this.target = target;
        this.payload = payload;
        this.activity = activity;
    }
    public ShortcutClickListener(LinearLayout target, Activity activity, String payload) {
        this.mode = 1;
        this.target = target;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                LauncherApps launcherApps = (LauncherApps) this.target;
                ShortcutInfo info = (ShortcutInfo) this.payload;
                try {
                    launcherApps.startShortcut(info.getPackage(), info.getId(), null, null, info.getUserHandle());
                } catch (ActivityNotFoundException | SecurityException | IllegalStateException e) {
                    e.printStackTrace();

                    Toast.makeText(this.activity, "Could not start shortcut", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                PopupWindow popupWindow = PopupHolder.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            default:
                // new Handler() uses the looper of the thread running onClick, which for a view
                // click is the main thread.
                new Handler().postDelayed(new DispatchRunnable(3, this), 200);
                break;
        }
    }
}
