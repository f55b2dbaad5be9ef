// Stand-in for the Google Mobile Ads SDK's signal cache write step (not served): which cache and key
// DelayedAnimRunnable kind 13 writes a signal result under.
package app.signals;

public class CacheWriteTask {
    public final DiskCache cacheManager;
    public final String cacheKey;

    public CacheWriteTask(DiskCache cacheManager, String cacheKey) {
        this.cacheManager = cacheManager;
        this.cacheKey = cacheKey;
    }
}
