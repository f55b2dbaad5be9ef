/*
 * Backs the app executor with a fixed pool for background work and a lazily built main-looper
 * handler for main-thread posts. The handler is made asynchronous when the platform allows it, so
 * posted work is not held back by sync barriers. isMainThread compares the calling thread with the
 * main looper's thread.
 */
package app.executor;

import threads.NamedThreadFactory;

import androidx.arch.core.executor.TaskExecutor;
import androidx.core.os.HandlerCompat;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HandlerPool extends TaskExecutor {
    /**
     * Disk-IO tasks and DispatchExecutor mode 0 share these four threads, so long tasks make later
     * ones wait.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new NamedThreadFactory());
    /**
     * The field is volatile so that a thread which sees it non-null outside the lock also sees a
     * fully built Handler.
     */
    public volatile Handler handler;
    public final Object lock = new Object();
    // Before API 28 the async handler is created through the hidden constructor; falls back to a plain handler.
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerCompat.createAsync(looper);
        }
        try {
            Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
            // The arguments match the (Looper, Callback, boolean) signature fetched above, and
            // true is the async flag.
            return constructor.newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            // An exception thrown inside that constructor also falls back to a synchronous handler
            // on the same looper.
            return new Handler(looper);
        }
    }

    @Override
    public final void executeOnDiskIO(Runnable runnable) {
        this.executor.execute(runnable);
    }

    /**
     * The main-thread handler is made on first use, once, under lock.
     */
    @Override
    public final void postToMainThread(Runnable runnable) {
        if (this.handler == null) {
            synchronized (this.lock) {
                if (this.handler == null) {
                    this.handler = createHandler(Looper.getMainLooper());
                }
            }
        }
        this.handler.post(runnable);
    }

    @Override
    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
