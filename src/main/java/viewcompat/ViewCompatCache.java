/*
 * Holds one shared static map from view to insets listener, written by ViewCompatHelper.
 */
package viewcompat;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;

import java.util.WeakHashMap;

/**
 * The window-insets listener that ViewCompatHelper gave each view, held weakly so a view that is
 * gone drops out. viewMap and tags are the same map under the names some screens read it by.
 */
public final class ViewCompatCache {
    /**
     * WeakHashMap is not synchronized on its own, so ViewCompatHelper holds this map's lock while
     * writing to it.
     */
    public static final WeakHashMap<View, OnApplyWindowInsetsListener> cache = new WeakHashMap<>();
    public static final WeakHashMap<View, OnApplyWindowInsetsListener> viewMap = cache;
    public static final WeakHashMap<View, OnApplyWindowInsetsListener> tags = cache;

    private ViewCompatCache() {
    }
}
