// Stand-in for the Google Mobile Ads SDK's signal disk-caching manager (not served): the queue of
// collected signals DelayedAnimRunnable kind 12 puts a new one in front of.
package app.signals;

import com.google.android.gms.internal.ads.Qq;

public class SignalQueueHolder {
    public final Qq signalQueue = new Qq();
}
