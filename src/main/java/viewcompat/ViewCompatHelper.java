/*
 * Keeps ViewCompatCache in step with each view's insets listener, then installs the listener
 * through ViewCompat. The two other setters are plain aliases of the first.
 */
package viewcompat;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/**
 * Gives a screen's root view its window-insets listener through ViewCompat, and records it in
 * ViewCompatCache.
 */
public final class ViewCompatHelper {
    private ViewCompatHelper() {
    }

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        synchronized (ViewCompatCache.cache) {
            // A null listener removes the view's entry instead of storing null, so the cache holds
            // only views that have a listener.
            if (listener != null) {
                ViewCompatCache.cache.put(view, listener);
            } else {
                ViewCompatCache.cache.remove(view);
            }
        }
        // Runs outside the lock and after the cache is updated. Passing null clears the listener
        // that ViewCompat held for the view.
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    public static void setWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        setOnApplyWindowInsetsListener(view, listener);
    }

    public static void setInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        setOnApplyWindowInsetsListener(view, listener);
    }
}
