package executor;

import java.util.concurrent.Executor;

// Runs every submitted task right away on the calling thread.
public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    /**
     * Tasks run synchronously on the caller's thread, so any exception reaches whoever called
     * execute.
     */
    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
