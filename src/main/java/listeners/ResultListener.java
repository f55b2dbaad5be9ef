/*
 * A one-method callback through which a finished load reports its outcome.
 */
package listeners;

import java.io.Serializable;

/**
 * Told the result of a load: the cache type it came from and the object that disposes of it
 * (TabJsonHelper answers it).
 */
public interface ResultListener {
    void onResult(int cacheType, Serializable disposer);
}
