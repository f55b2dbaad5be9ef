package ui.observers;

import app.orbit.callbacks.WallpaperPagerAdapter;
import app.tasks.AnimationEndAction;
import timing.FrameTicker;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.r;
import androidx.viewpager2.adapter.FragmentViewHolder;

import hooks.StartCallback;

import startup.HandlerFactory;
import startup.ResumeObserver;

import java.util.HashMap;
import java.util.List;

public final class LifecycleDispatcher implements LifecycleEventObserver {
    // Selects which observer behaviour this instance implements.
    public final int type;

    public final Object payload;
    public final Object target;

    /**
     * type picks the onStateChanged branch: 0 places a pager fragment, 1 stops a ticker, 2 watches
     * for resume, 3 waits for start, anything else dispatches through payload.
     */
    public LifecycleDispatcher(Object viewModel, int size, Object vmProvider) {
        type = size;
        target = viewModel;
        payload = vmProvider;
    }

    public LifecycleDispatcher(r pageView) {
        this.type = 4;
        this.target = pageView;
        androidx.lifecycle.d_2 factory = androidx.lifecycle.d_2.c;
        Class<?> viewModelClass = pageView.getClass();
        java.util.Map map = factory.a;
        androidx.lifecycle.b_2 instance = (androidx.lifecycle.b_2) map.get(viewModelClass);
        // The payload is cached per class in factory.a; it is computed through factory.a only when
        // the map has no entry yet.
        this.payload = instance == null ? factory.a(viewModelClass, null) : instance;
    }

    public LifecycleDispatcher(WallpaperPagerAdapter thiz, FragmentViewHolder viewsContainer) {
        this.type = 0;

        this.payload = thiz;
        this.target = viewsContainer;

    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Object loginManager;

        switch(type) {
            case 0:
                WallpaperPagerAdapter thiz = (WallpaperPagerAdapter) payload;
                // While state is saved, return without unregistering, so placement is retried on a
                // later event.
                if(thiz.fragmentManager.isStateSaved()) return;
                // Unregister before placing so the placement runs at most once.
                source.getLifecycle().removeObserver(this);
                if(((FrameLayout) ((FragmentViewHolder) target).itemView).isAttachedToWindow()) {
                    thiz.onViewAttachedToWindow((FragmentViewHolder) target);
                }
                break;
            case 2:
                int ordinal = event.ordinal();
                ResumeObserver fragment = (ResumeObserver) target;
                // Ordinal 2 is ON_RESUME and ordinal 6 is ON_ANY in Lifecycle.Event.
                if (ordinal == 2) {
                    // API 28 and up uses HandlerFactory.createAsync; older releases use a plain
                    // main-looper Handler. Either way the action runs after 500 ms.
                    if (Build.VERSION.SDK_INT >= 28) {
                        HandlerFactory.createAsync(Looper.getMainLooper()).postDelayed(new AnimationEndAction(9), 500L);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new AnimationEndAction(9), 500L);
                    }
                    fragment.lifecycle.removeObserver(fragment);
                } else if (ordinal == 6) {
                    throw new IllegalArgumentException("ON_ANY must not been send by anybody");
                }

                // After its own handling, every event except ON_ANY is also forwarded to payload
                // when one is set.
                loginManager = payload;
                if (loginManager != null) {
                    ((LifecycleEventObserver) loginManager).onStateChanged(source, event);
                    break;
                }
                break;
            case 3:
                // One-shot: it unregisters before calling onStarted, so later ON_START events are
                // not seen.
                if(event == Lifecycle.Event.ON_START) {
                    ((Lifecycle) target).removeObserver(this);
                    ((StartCallback) payload).onStarted();
                }
                break;
            default:
                // Covers type 4 and any other unlisted value. Listeners for the exact event run
                // first, then those registered for ON_ANY.
                androidx.lifecycle.b_2 callbackInfo = (androidx.lifecycle.b_2) payload;
                HashMap map = callbackInfo.a;
                List list = (List) map.get(event);
                r wrapped = (r) target;
                androidx.lifecycle.b_2.a(list, source, event, wrapped);
                androidx.lifecycle.b_2.a((List) map.get(Lifecycle.Event.ON_ANY), source, event, wrapped);
                break;
            case 1:
                // On destroy, any pending ticker callback is removed from the handler and the
                // observer unregisters.
                if(event == Lifecycle.Event.ON_DESTROY) {
                    ((Handler) target).removeCallbacks((FrameTicker)payload);
                    source.getLifecycle().removeObserver(this);
                }
                break;
        }
    }
}
