/*
 * Implements several lifecycle observers in one class, with type choosing what onStateChanged does
 * with target and payload. Type 0 calls the adapter's attach callback for a view holder once the
 * fragment manager's state is not saved, type 1 drops a posted runnable on destroy, and type 2
 * handles emoji2's first resume and forwards events. Type 3 schedules a saved-state recreation
 * hook on start, and type 4 or any unlisted value invokes the handlers lifecycle's
 * ClassesInfoCache found for target's class. Types 0, 1 and 3 unregister themselves after their
 * one-shot work.
 */
package ui.observers;

import app.orbit.callbacks.WallpaperPagerAdapter;
import app.tasks.AnimationEndAction;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.core.os.HandlerCompat;
import androidx.lifecycle.LegacySavedStateHandleController;
import androidx.lifecycle.LifecycleObserver;
import androidx.savedstate.SavedStateRegistry;
import androidx.viewpager2.adapter.FragmentViewHolder;

import reflect.LibraryAccess;

import java.util.HashMap;
import java.util.List;

public final class LifecycleDispatcher implements LifecycleEventObserver {
    // Selects which observer behaviour this instance implements.
    public final int type;

    public final Object payload;
    public final Object target;

    /**
     * The int becomes type, the first object target and the second payload, so their runtime types
     * must match what that type's branch casts them to.
     */
    public LifecycleDispatcher(Object viewModel, int size, Object vmProvider) {
        type = size;
        target = viewModel;
        payload = vmProvider;
    }

    public LifecycleDispatcher(LifecycleObserver pageView) {
        this.type = 4;
        this.target = pageView;
        // lifecycle's ClassesInfoCache (package-private), reached by its real names.
        Object factory = LibraryAccess.get(CLASSES_INFO_CACHE, "sInstance", null);
        Class<?> viewModelClass = pageView.getClass();
        // The payload is cached per class in the cache's callback map; getInfo computes it only
        // when the map has no entry yet.
        this.payload = LibraryAccess.call(CLASSES_INFO_CACHE, "getInfo", factory, new Class<?>[] { Class.class }, viewModelClass);
    }

    /**
     * Type 0: payload is the adapter, and target is the view holder whose attachment is checked
     * later.
     */
    public LifecycleDispatcher(WallpaperPagerAdapter thiz, FragmentViewHolder viewsContainer) {
        this.type = 0;

        this.payload = thiz;
        this.target = viewsContainer;

    }

    private static final String CLASSES_INFO_CACHE = "androidx.lifecycle.ClassesInfoCache";
    private static final String CALLBACK_INFO = "androidx.lifecycle.ClassesInfoCache$CallbackInfo";

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Object loginManager;

        switch(type) {
            case 0:
                WallpaperPagerAdapter thiz = (WallpaperPagerAdapter) payload;
                // While the fragment manager's state is saved the observer stays registered, so a
                // later event retries.
                if(thiz.fragmentManager.isStateSaved()) return;
                // Removed before the attach callback so the work runs at most once per
                // registration.
                source.getLifecycle().removeObserver(this);
                if(((FrameLayout) ((FragmentViewHolder) target).itemView).isAttachedToWindow()) {
                    thiz.onViewAttachedToWindow((FragmentViewHolder) target);
                }
                break;
            case 2:
                int ordinal = event.ordinal();
                // emoji2's EmojiCompatInitializer first-resume observer.
                Object fragment = target;
                // Ordinal 2 is ON_RESUME and 6 is ON_ANY in Lifecycle.Event's declared order.
                if (ordinal == 2) {
                    // API 28 and up uses HandlerCompat.createAsync; older releases use a plain
                    // main-looper Handler. Either way the action runs after 500 ms.
                    if (Build.VERSION.SDK_INT >= 28) {
                        HandlerCompat.createAsync(Looper.getMainLooper()).postDelayed(new AnimationEndAction(9), 500L);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new AnimationEndAction(9), 500L);
                    }
                    ((Lifecycle) LibraryAccess.get("androidx.emoji2.text.EmojiCompatInitializer$1", "val$lifecycle", fragment)).removeObserver((LifecycleObserver) fragment);
                } else if (ordinal == 6) {
                    throw new IllegalArgumentException("ON_ANY must not been send by anybody");
                }

                // Every event other than ON_ANY is then forwarded to payload when it is non-null,
                // including the resume just handled.
                loginManager = payload;
                if (loginManager != null) {
                    ((LifecycleEventObserver) loginManager).onStateChanged(source, event);
                    break;
                }
                break;
            case 3:
                // Removing itself first means the recreation hook is registered only on the first
                // ON_START.
                if(event == Lifecycle.Event.ON_START) {
                    ((Lifecycle) target).removeObserver(this);
                    // lifecycle's LegacySavedStateHandleController recreator hook.
                    ((SavedStateRegistry) payload).runOnNextRecreation(LegacySavedStateHandleController.OnRecreation.class);
                }
                break;
            default:
                // Covers type 4 and any other unlisted value. Listeners for the exact event run
                // first, then those registered for ON_ANY.
                // lifecycle's ClassesInfoCache.CallbackInfo, reached by its real names.
                Object callbackInfo = payload;
                // mEventToHandlers maps each event to its handler list; an event with no entry
                // yields null from get, which is passed on as is.
                java.util.Map map = (java.util.Map) LibraryAccess.get(CALLBACK_INFO, "mEventToHandlers", callbackInfo);
                List list = (List) map.get(event);
                Object wrapped = target;
                Class<?>[] types = { List.class, LifecycleOwner.class, Lifecycle.Event.class, Object.class };
                LibraryAccess.call(CALLBACK_INFO, "invokeMethodsForEvent", null, types, list, source, event, wrapped);
                // The second call passes the actual event, not ON_ANY, so ON_ANY handlers still
                // see which event fired.
                LibraryAccess.call(CALLBACK_INFO, "invokeMethodsForEvent", null, types, (List) map.get(Lifecycle.Event.ON_ANY), source, event, wrapped);
                break;
            case 1:
                // Only ON_DESTROY acts: payload is the Runnable posted to the target Handler, and
                // both that pending post and this observer are dropped.
                if(event == Lifecycle.Event.ON_DESTROY) {
                    ((Handler) target).removeCallbacks((Runnable)payload);
                    source.getLifecycle().removeObserver(this);
                }
                break;
        }
    }
}
