/*
 * Lets one object stand in for a Runnable, a Play services Continuation, an activity-result
 * callback, a YoYo animation-end callback or a StringCallback. Each interface method acts only for
 * its own kinds and ignores the rest, so the kind given at construction must match the interface
 * the object is registered through. target is cast according to kind, so a wrong pairing fails
 * with a ClassCastException only when the callback fires.
 */
package tasks;

import android.animation.Animator;
import android.app.Dialog;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.daimajia.androidanimations.library.YoYo;

import java.util.concurrent.Callable;

import app.home.WeatherFragment;
import app.widget.clock.ClockWeatherFragment;
import app.jobs.BackgroundJob;
import dialer.ContactsFragment;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.StringCallback;

/**
 * One callback serving several callers, picked by kind: 3 runs a deferred task on the executor it
 * is handed to, 10 runs a queued Callable once the task before it in the queue is done, 25
 * receives the contacts permission answer for the dialer's ContactsFragment, 28 dismisses a Dialog
 * once its zoom-out animation ends, 22/24 and 29 receive the city found from the IP address for a
 * ClockWeatherFragment or a WeatherFragment.
 */
public final class RetryAction implements Runnable, Continuation, ActivityResultCallback<Boolean>, YoYo.AnimatorCallback, StringCallback {
    public final int kind;
    /**
     * Cast to Runnable, Callable, ContactsFragment, Dialog, ClockWeatherFragment or
     * WeatherFragment depending on kind, and held strongly for as long as this callback is
     * referenced.
     */
    public final Object target;

    public RetryAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ((Runnable) target).run();
                return;
        }
    }

    @Override
    public final Object then(Task previous) throws Exception {
        switch (kind) {
            case 10:
                // The previous task's outcome does not matter; the queue only keeps the order.
                return ((Callable) target).call();
        }
        // Any kind other than 10 completes the chained task with a null result.
        return null;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        switch (kind) {
            case 25: {
                ContactsFragment fragment = (ContactsFragment) target;
                // Once granted, the permission prompt goes away and the contacts load as they do
                // when the permission was already there.
                if (granted != null && granted && fragment.isAdded()) {
                    fragment.emptyView.setVisibility(View.GONE);
                    new BackgroundJob(4, fragment).execute(new String[0]);
                }
                // A denial, a null answer or a fragment that is no longer added leaves the prompt
                // and the list as they were.
                return;
            }
        }
    }

    @Override
    public final void call(Animator animator) {
        switch (kind) {
            case 28:
                ((Dialog) target).dismiss();
                return;
        }
    }

    @Override
    public final void onLoaded(String city) {
        switch (kind) {
            case 22:
            case 24: {
                ClockWeatherFragment fragment = (ClockWeatherFragment) target;
                // A null city, or a fragment whose context field is null, ends the lookup without
                // saving anything.
                if (city == null || fragment.context == null) return;
                // saveCity stores the city and fetches its weather.
                fragment.saveCity(city);
                return;
            }
            case 29: {
                WeatherFragment fragment = (WeatherFragment) target;
                // The same steps as a city found from the last known location.
                if (city == null || fragment.getContext() == null) return;
                // The city is stored first, then the fragment is asked to resolve it by name.
                AppUiHelper.setWeatherCity(fragment.getContext(), city);
                fragment.requestLocationName(city);
                return;
            }
        }
    }
}
