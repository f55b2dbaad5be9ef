package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

/**
 * "App info" row of the app popup: after 200 ms DispatchRunnable 2 closes the popup and opens the
 * system details screen of packageName.
 */
public final class AppDetailsClickListener implements View.OnClickListener {
    public final Object activity;
    public final Object packageName;

    public AppDetailsClickListener(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        new Handler().postDelayed(new DispatchRunnable(2, this), 200L);
    }
}
