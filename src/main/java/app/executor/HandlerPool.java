package app.executor;

import threads.NamedThreadFactory;

import base.FolderBadgeCounter;

import handlers.HandlerCompat;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HandlerPool extends FolderBadgeCounter {
    /**
     * Four fixed threads, so a fifth concurrent task waits in the queue until one finishes.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new NamedThreadFactory());
    public volatile Handler handler;
    public final Object lock = new Object();
    // Before API 28 the async handler is created through the hidden constructor; falls back to a plain handler.
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerCompat.createAsyncHandler(looper);
        }
        try {
            // The hidden constructor takes looper, callback and an async flag; passing true makes
            // its messages skip synchronization barriers.
            Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
            return constructor.newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}
