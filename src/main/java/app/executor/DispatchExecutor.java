package app.executor;

import java.util.concurrent.Executor;

/**
 * One executor type serves both dispatch styles, selected by the mode given at construction.
 */
public final class DispatchExecutor implements Executor {
    public final int mode;

    public DispatchExecutor(int i) {
        this.mode = i;
    }

    // Mode 0 hands the task to the shared thread pool, any other mode runs it inline.
    @Override
    public final void execute(Runnable r) {
        switch (this.mode) {
            case 0:
                AppExecutors.getInstance().threadPool.executor.execute(r);
                return;
            default:
                r.run();
                return;
        }
    }
}
