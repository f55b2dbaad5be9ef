/*
 * Supplies plain threads whose names carry a running number.
 */
package threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each new thread of the disk-IO pool "arch_disk_io_" plus a running number from 0.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadId = new AtomicInteger(0);

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // getAndIncrement is atomic, so threads created at the same moment from several callers
        // still get distinct numbers, the first being arch_disk_io_0.
        thread.setName("arch_disk_io_" + this.threadId.getAndIncrement());
        return thread;
    }
}
