// Stand-in for the Google Mobile Ads SDK's collected signal (not served): request params, the signal
// bundle and the raw signal string (DelayedAnimRunnable kind 13).
package app.signals;

import android.os.Bundle;

public class SignalResult {
    public Object params;
    public Bundle signalBundle;
    public String rawSignal;
}
