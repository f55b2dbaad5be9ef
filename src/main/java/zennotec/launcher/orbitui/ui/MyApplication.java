/*
 * Starts the app's background setup in onCreate and keeps process-wide widget state in static
 * fields. The icon font load runs in every process. The two StartupTask jobs, theme init and ads
 * init start only when the process name equals the package name. After that, every process gets
 * the shared AppWidgetManager and a CustomWidgetHost with id 1001, and an AdCallback is posted to
 * the main looper. iconTypeface is shared with AppInitTask, which guards it with the same class
 * lock.
 */
package zennotec.launcher.orbitui.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import tasks.AdCallback;

import app.icons.CustomWidgetHost;

import java.util.List;

public class MyApplication extends Application {

    public static AppWidgetManager widgetManager;
    public static CustomWidgetHost monitor;
    public final int fixedId = 1001;

    public static volatile Typeface iconTypeface;

    /**
     * Uses double-checked locking on the volatile field: the unlocked read skips the lock once the
     * font is loaded, and the locked recheck stops two threads from both creating it. It returns
     * null if loading throws, and the next call tries again.
     */
    public static Typeface loadIconTypeface(Context ctx) {
        if (iconTypeface == null) {
            synchronized (MyApplication.class) {
                if (iconTypeface == null) {
                    try {
                        iconTypeface = Typeface.createFromAsset(
                                ctx.getAssets(),
                                "fonts/sora_icon.ttf"
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return iconTypeface;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Font load async
        new Thread(new AppInitTask(this, 0)).start();
        String packageName = getPackageName();
        String currentProcessName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            currentProcessName = getProcessName();
        } else {
            currentProcessName = getProcessNameCompat();
        }
        // getProcessNameCompat returns null when no running process matches this pid, which makes
        // this false and skips all main-process work.
        boolean isMainProcess = packageName.equals(currentProcessName);
        if (isMainProcess) {
            Thread startupThread = new Thread(new StartupTask(getApplicationContext(), 0));
            startupThread.start();
            Thread secondStartupThread = new Thread(new StartupTask(getApplicationContext(), 1));
            secondStartupThread.start();
            Thread init = new Thread(new AppInitTask(this, 1)); // init theme manager
            init.start();
            // Init ads
            Thread ads = new Thread(new AppInitTask(this, 2));
            ads.start();
        }

        this.widgetManager = AppWidgetManager.getInstance(getApplicationContext());
        this.monitor = new CustomWidgetHost(getApplicationContext(), this.fixedId);
        new Handler(Looper.getMainLooper()).post(new AdCallback(1));
    }

    // Finds the current process name on API levels below 28.
    private String getProcessNameCompat() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
            if (runningApps != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        monitor.stopListening();
        // The static is cleared after stopListening so it no longer holds the stopped host.
        monitor = null;
    }

}
