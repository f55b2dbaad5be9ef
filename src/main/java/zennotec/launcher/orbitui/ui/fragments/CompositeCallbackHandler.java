/*
 * Implements many unrelated callback interfaces in one class, with the int given to the
 * constructor deciding what each callback does. Window-inset handling pads a view by the system
 * insets, halving the top inset for modes 0, 8 and 9 and keeping it whole for 11 and any other
 * unlisted mode, or delegates to a wallpaper fragment for modes 1 to 3. The remaining callbacks
 * serve networking, tasks, Firebase transport and components. Of these, only then(Task) and
 * create(ComponentContainer) give different results for different modes.
 * BackgroundSelectorFragment uses mode 0 for its dialog root.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.util.Log;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class CompositeCallbackHandler implements
        OnApplyWindowInsetsListener,
        Continuation,
        Transformer,
        OnFailureListener,
        ErrorListener,
        Provider,
        ComponentFactory,
        Authenticator,
        Dns,
        SuccessContinuation,
        TransportScheduleCallback {

    // Selects which of the callback behaviours this instance provides
    public final int mode;

    public CompositeCallbackHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Each padding branch returns CONSUMED, so child views receive no insets; the delegating
        // branches return whatever the fragment helper returns.
        switch (mode) {
            case 0: {
                Insets insets = windowInsets.getInsets(7);
                // Halves only the top, e.g. a 96 px top inset gives 48 px of padding, while left,
                // right and bottom are used in full.
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 1:
                // Modes 1 to 3 pass the view and insets unchanged to the matching fragment's
                // static helper.
                return LiveWallpaperFragment.applyWindowInsets(view, windowInsets);
            case 2:
                return ParallaxWallpaperFragment.onApplyInsets(view, windowInsets);
            case 3:
                return StaticWallpaperFragment.applyInsetsPadding(view, windowInsets);
            case 8: {
                int zero = LiveWallpaperPreviewActivity.ZERO;
                Insets insets = windowInsets.getInsets(7);
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 9: {
                int zero = ParallaxPreviewActivity.ZERO;
                Insets insets = windowInsets.getInsets(7);
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 11: {
                String apiUrl =
                        PremiumThemesActivity.THEMES_API_URL;
                Insets insets = windowInsets.getInsets(7);
                int l = insets.left;
                int r = insets.right;
                int b = insets.bottom;
                // Mode 11, like the default branch, keeps the full top inset.
                view.setPadding(l, insets.top, r, b);
                return WindowInsetsCompat.CONSUMED;
            }
            default: {
                int[] stateSet = UnreadNotificationBadge.STATE_SET;

                Insets insets = windowInsets.getInsets(7);
                int l1 = insets.left;
                int r1 = insets.right;
                int b1 = insets.bottom;
                view.setPadding(l1, insets.top, r1, b1);
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }

    @Override
    public Object then(Task task) {
        // Returns a boxed Integer: 403 for mode 4 and -1 for any other mode, whatever the task's
        // outcome.
        switch (mode) {
            case 4:
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public List lookup(String str) throws java.net.UnknownHostException {
        switch (mode) {
            default:
                // Resolves through OkHttp's system resolver in every mode; an unknown host throws
                // UnknownHostException.
                List addresses = Dns.SYSTEM.lookup(str);
                return addresses;
        }
    }

    @Override
    public Object apply(Object o) {
        switch (mode) {
            default:
                // The input must be a MessagingClientEventExtension, or the cast throws
                // ClassCastException; the result is its serialized bytes.
                MessagingClientEventExtension event = (MessagingClientEventExtension) o;
                ByteArrayOutputStream stream =
                        new ByteArrayOutputStream();

                try {
                    event.writeTo(stream);
                } catch (IOException e) {
                    // writing to an in-memory stream
                }

                // If writeTo throws, the bytes written before the failure are returned.
                return stream.toByteArray();
        }
    }

    @Override
    public Task then(Object o) {
        // Every mode, 19 included, yields an already completed task whose result is null, so a
        // continuation chain proceeds at once.
        switch (mode) {
            case 19:
                return Tasks.forResult(null);
            default:
                return Tasks.forResult(null);
        }
    }

    @Override
    public void onSchedule(Exception e) {
        // Scheduling errors are ignored in all modes.
        switch (mode) {
            default:
                return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            default:
                // Volley errors go to the preview activity's handler in every mode.
                PremiumThemePreviewActivity.onDownloadCountIgnored(error);
                return;
        }
    }

    @Override
    public void onFailure(Exception e) {
        switch (mode) {
            default:
                // Update-check failures are only logged, under the InAppUpdateHelper tag; nothing
                // is retried here.
                Log.e(
                        "InAppUpdateHelper",
                        "Update check failed: " + e.getMessage()
                );
                return;
        }
    }

    @Override
    public Object get() {
        // Asking this Provider for a value throws in every mode.
        throw new IllegalStateException();
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        switch (mode) {
            default:
                // Authenticator.NONE returns null, so OkHttp gives up on an authentication
                // challenge instead of retrying with credentials.
                Request request = Authenticator.NONE.authenticate(route, response);
                return request;
        }
    }

    /** The factory of a Firebase registrar's component at index, found by the registrar's real class name. */
    private static ComponentFactory registrarFactory(String registrarClass, int index) {
        // Builds the registrar through its no-argument constructor; a missing class or failed
        // construction becomes an IllegalStateException carrying the class name, and an index past
        // the component list throws IndexOutOfBoundsException.
        try {
            ComponentRegistrar registrar = (ComponentRegistrar) Class.forName(registrarClass).getDeclaredConstructor().newInstance();
            return registrar.getComponents().get(index).getFactory();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(registrarClass, e);
        }
    }

    @Override
    public Object create(ComponentContainer runner) {
        // Each branch builds the component with the chosen registrar's own factory and the given
        // container; any mode other than 14, 17 and 27 falls through to the sessions registrar.
        switch (mode) {
            case 14:
                // The installations component's own factory (the registrar's first component).
                return new FirebaseInstallationsRegistrar().getComponents().get(0).getFactory().create(runner);
            case 17: {
                // Mode 17 gathers every registered library version and pairs them with the one
                // shared registrar: the user-agent component's own factory does exactly that.
                return DefaultUserAgentPublisher.component().getFactory().create(runner);
            }
            case 27:
                // The A/B-testing component's factory; that SDK is not served here, so its registrar
                // is reached by its real class name.
                return registrarFactory("com.google.firebase.abt.component.AbtRegistrar", 0).create(runner);
            default:
                // The sessions registrar's sixth component (its session lifecycle binder); that SDK is
                // not served here either.
                return registrarFactory("com.google.firebase.sessions.FirebaseSessionsRegistrar", 5).create(runner);
        }
    }
}
