package restart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app: the launcher activity is started in a fresh task and the old process ends, so
 * settings that are read once at start take effect.
 */
public final class Restarter {

    public static void restartApp(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) return;
        ComponentName component = launch.getComponent();
        context.startActivity(Intent.makeRestartActivityTask(component));
        Runtime.getRuntime().exit(0);
    }
}
