/*
 * Keeps an accent colour that starts at the caller's default and is replaced only if a load
 * finishes. load() hands this whole object to a DispatchRunnable on a new thread.
 */
package accent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.home.DispatchRunnable;

/**
 * The accent colour of the live wallpapers, as the launcher last saved it to the file
 * "neural_accent_color". The file is read on a worker thread (app.home.DispatchRunnable kind 9),
 * which hands the colour back on the main thread; until then accentColor keeps its default.
 */
public final class AccentColorLoader {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the value is written off the main thread and read on it; readers see the
     * constructor's default until a load has finished.
     */
    public volatile int accentColor;

    public AccentColorLoader(Context context, int defaultColor) {
        this.context = context;
        this.accentColor = defaultColor;
    }

    public void load() {
        // Every call starts a new thread, so calling load() twice reads the file twice.
        new Thread(new DispatchRunnable(9, this)).start();
    }
}
