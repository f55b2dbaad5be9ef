package zennotec.launcher.orbitui.ui.fragments;

import android.util.Log;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import components.AdRequestConfig;
import components.InstanceFactory;
import components.ServiceKey;
import r5.ActionDispatcher;
import dispatch.DispatchAction;
import dispatch.DispatchBundle;
import encoding.StreamEncoder;
import events.ClientEvent;
import insets.EdgeInsets;
import listeners.StatusListener;
import mapping.Mapper;
import netrequest.ErrorCallback;
import netrequest.RequestError;
import provision.ValueProvider;
import results.ResultCallback;
import results.ResultHandler;
import tasks.FailureListener;
import tasks.PendingTask;
import tasks.ResultContinuation;
import tasks.TaskContinuation;
import taskutil.TaskUtils;
import viewsupport.InsetsListener;
import viewsupport.WindowInsetsState;

/**
 * One object implements many callback interfaces; the mode field picks which behaviour each method
 * runs, so a mode value is only meaningful for the interfaces whose switch names it.
 */
public final class CompositeCallbackHandler implements
        InsetsListener,
        TaskContinuation,
        Mapper,
        ResultHandler,
        ErrorCallback,
        ValueProvider,
        InstanceFactory,
        Authenticator,
        Dns,
        StatusListener,
        ResultContinuation,
        FailureListener,
        ResultCallback {

    // Selects which of the callback behaviours this instance provides
    public final int mode;

    public CompositeCallbackHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public WindowInsetsState onApplyWindowInsetsImpl(View view, WindowInsetsState windowInsets) {
        // Modes 0, 8 and 9 halve the top inset while 11 and the default apply it in full; 1, 2 and
        // 3 delegate to the wallpaper fragments.
        switch (mode) {
            case 0: {
                EdgeInsets insets = windowInsets.impl.getInsets(7);
                // Halving the top inset: a 96 px status bar inset becomes 48 px of top padding.
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                // Returning CONSUMED stops the same insets from being applied again by child
                // views.
                return WindowInsetsState.CONSUMED;
            }
            case 1:
                return LiveWallpaperFragment.applyWindowInsets(view, windowInsets);
            case 2:
                return ParallaxWallpaperFragment.applyWindowInsets(view, windowInsets);
            case 3:
                return StaticWallpaperFragment.applyInsetsPadding(view, windowInsets);
            case 8: {
                int zero = LiveWallpaperPreviewActivity.ZERO;
                EdgeInsets insets = windowInsets.impl.getInsets(7);
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                return WindowInsetsState.CONSUMED;
            }
            case 9: {
                int zero = ParallaxPreviewActivity.ZERO;
                EdgeInsets insets = windowInsets.impl.getInsets(7);
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                return WindowInsetsState.CONSUMED;
            }
            case 11: {
                String apiUrl =
                        PremiumThemesActivity.THEMES_API_URL;
                EdgeInsets insets = windowInsets.impl.getInsets(7);
                int l = insets.left;
                int r = insets.right;
                int b = insets.bottom;
                view.setPadding(l, insets.top, r, b);
                return WindowInsetsState.CONSUMED;
            }
            default: {
                int[] stateSet = UnreadNotificationBadge.STATE_SET;

                EdgeInsets insets = windowInsets.impl.getInsets(7);
                int l1 = insets.left;
                int r1 = insets.right;
                int b1 = insets.bottom;
                view.setPadding(l1, insets.top, r1, b1);
                return WindowInsetsState.CONSUMED;
            }
        }
    }

    @Override
    public Object completedImpl(PendingTask task) {
        // Mode 4 yields 403 and every other mode yields -1.
        switch (mode) {
            case 4:
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public List lookup(String str) {
        switch (mode) {
            default:
                List addresses = Dns.a(str);
                return addresses;
        }
    }

    @Override
    public Object apply(Object o) {
        switch (mode) {
            default:
                ClientEvent event = (ClientEvent) o;
                // The event is serialized into an in-memory stream and returned as a byte array.
                StreamEncoder encoder = com.google.firebase.messaging.q_2.a;

                ByteArrayOutputStream stream =
                        new ByteArrayOutputStream();

                try {
                    encoder.encode(event, stream);
                } catch (IOException e) {
                    // writing to an in-memory stream
                }

                // If encoding throws partway, the bytes written so far are still returned.
                return stream.toByteArray();
        }
    }

    @Override
    public PendingTask forResultImpl(Object o) {
        switch (mode) {
            case 19:
                return TaskUtils.forResult(null);
            default:
                return TaskUtils.forResult(null);
        }
    }

    @Override
    public void onFailureImpl(Exception e) {
        switch (mode) {
            default:
                return;
        }
    }

    @Override
    public void onError(RequestError error) {
        switch (mode) {
            default:
                PremiumThemePreviewActivity.onDownloadCountIgnored(error);
                return;
        }
    }

    @Override
    public void onUpdateCheckFailedImpl(Exception e) {
        switch (mode) {
            default:
                Log.e(
                        "InAppUpdateHelper",
                        "Update check failed: " + e.getMessage()
                );
                return;
        }
    }

    @Override
    public Object get() {
        // This handler never supplies a value, so any call to get fails.
        throw new IllegalStateException();
    }

    @Override
    public Request authenticate(Route route, Response response) {
        switch (mode) {
            default:
                Request request = Authenticator.e(route, response);
                return request;
        }
    }

    @Override
    public Object buildImpl(AdRequestConfig runner) {
        switch (mode) {
            case 14:
                return FirebaseInstallationsRegistrar.a(runner);
            case 17: {
                // Mode 17 gathers every registered DispatchAction and pairs them with one shared
                // dispatcher.
                Set actions = runner.getAll(ServiceKey.of(DispatchAction.class));

                ActionDispatcher dispatcher =
                        ActionDispatcher.sharedInstance;
                // Double-checked locking: the second read inside the lock keeps two threads from
                // each creating a dispatcher.
                if (dispatcher == null) {
                    synchronized (ActionDispatcher.class) {
                        dispatcher = ActionDispatcher.sharedInstance;
                        if (dispatcher == null) {
                            dispatcher = new ActionDispatcher(0);
                            ActionDispatcher.sharedInstance =
                                    dispatcher;
                        }
                    }
                }

                return new DispatchBundle(actions, dispatcher);
            }
            case 27:
                return AbtRegistrar.a(runner);
            default:
                return FirebaseSessionsRegistrar.f(runner);
        }
    }
}
