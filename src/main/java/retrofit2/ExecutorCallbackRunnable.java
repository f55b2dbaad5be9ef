package retrofit2;

/**
 * Runnable that hands a finished call's outcome to the callback. The payload type must match the
 * kind, or run() throws ClassCastException.
 */
public final class ExecutorCallbackRunnable implements Runnable {
    public final int kind;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 adapter;
    public final Callback callback;
    public final Object payload;

    /**
     * Pass kind 0 with a Response payload and any other kind with a Throwable.
     */
    public ExecutorCallbackRunnable(DefaultCallAdapterFactory$ExecutorCallbackCall$1 call, Callback callback, Object response, int kind) {
        this.kind = kind;
        this.adapter = call;
        this.callback = callback;
        this.payload = response;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // kind 0 delivers a response, any other kind delivers a failure
        switch (this.kind) {
            case 0:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.b(this.adapter, this.callback, (Response) this.payload);
                return;
            default:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.a(this.adapter, this.callback, (Throwable) this.payload);
                return;
        }
    }
}
