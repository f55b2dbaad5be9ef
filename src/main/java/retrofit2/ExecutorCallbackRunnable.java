/*
 * Delivers the outcome of a call to a Retrofit Callback, run through the executor of
 * DefaultCallAdapterFactory's ExecutorCallbackCall. The callback receives the wrapping call, not
 * its delegate.
 */
package retrofit2;

import java.io.IOException;

public final class ExecutorCallbackRunnable implements Runnable {
    public final int kind;
    public final DefaultCallAdapterFactory.ExecutorCallbackCall adapter;
    public final Callback callback;
    /**
     * Holds a Response when kind is 0 and a Throwable otherwise. run casts it to match the kind,
     * so a mismatched payload throws ClassCastException.
     */
    public final Object payload;

    public ExecutorCallbackRunnable(DefaultCallAdapterFactory.ExecutorCallbackCall call, Callback callback, Object response, int kind) {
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
                // A call cancelled meanwhile reports "Canceled" instead of its response.
                if (this.adapter.delegate.isCanceled()) {
                    this.callback.onFailure(this.adapter, new IOException("Canceled"));
                } else {
                    this.callback.onResponse(this.adapter, (Response) this.payload);
                }
                return;
            default:
                this.callback.onFailure(this.adapter, (Throwable) this.payload);
                return;
        }
    }
}
