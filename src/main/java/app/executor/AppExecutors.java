/*
 * Supplies one process-wide TaskExecutor whose disk-IO, main-thread and thread-check calls all go
 * to a single HandlerPool. The static directExecutor reaches that same pool through getInstance.
 */
package app.executor;

import androidx.arch.core.executor.TaskExecutor;

public final class AppExecutors extends TaskExecutor {
    public static final DispatchExecutor directExecutor = new DispatchExecutor(0);
    public static volatile AppExecutors instance;

    public final HandlerPool threadPool = new HandlerPool();
    public static AppExecutors getInstance() {
        // This check skips the lock once the instance is set. Because the field is volatile, the
        // second check inside the lock sees an instance that another thread has already published.
        if (instance != null) return instance;
        synchronized (AppExecutors.class) {
            if (instance == null) {
                instance = new AppExecutors();
            }
        }
        return instance;
    }

    @Override
    public final void executeOnDiskIO(Runnable runnable) {
        this.threadPool.executeOnDiskIO(runnable);
    }

    @Override
    public final void postToMainThread(Runnable runnable) {
        this.threadPool.postToMainThread(runnable);
    }

    @Override
    public final boolean isMainThread() {
        return this.threadPool.isMainThread();
    }
}
