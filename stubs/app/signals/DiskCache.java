// Stand-in for the Google Mobile Ads SDK's signal disk cache (not served): disabled unless the SDK
// turns it on, which the stand-in never does (no ads are requested).
package app.signals;

public class DiskCache {
    public final CacheStore store;
    public boolean disabled = true;

    public DiskCache(CacheStore store) {
        this.store = store;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** The raw signal as it is cached (the stand-in keeps it as given). */
    public static String encodeSignal(String rawSignal) {
        return rawSignal;
    }
}
