/*
 * A shared completion point that network code can wait on until provider setup has ended.
 */
package callbacks;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Holds the task that completes once the security provider install attempt has ended, whether it
 * succeeded or failed, so network work waiting on it can go on.
 */
public final class CallbackHolder {
    /**
     * Static, so one task serves the whole process, and it can complete only once.
     */
    public static final TaskCompletionSource<Void> sslReady = new TaskCompletionSource<>();
}
