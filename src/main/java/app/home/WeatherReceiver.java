/*
 * Receives broadcasts for a WeatherFragment, and its mode picks the reaction. Mode 0 reloads all
 * weather text from preferences, and any other mode reapplies the typeface and icon tints.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUiHelper;

public final class WeatherReceiver extends BroadcastReceiver {
    public final int mode;
    public final WeatherFragment fragment;

    public WeatherReceiver(WeatherFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                // A broadcast can arrive after the fragment has been detached. The isAdded and
                // context checks keep refreshWeatherData from running then.
                if (this.fragment.isAdded() && this.fragment.getContext() != null) {
                    this.fragment.refreshWeatherData();
                    return;
                }
                return;
            default:
                if (this.fragment.isAdded() && this.fragment.getContext() != null && this.fragment.getView() != null) {
                    View view = this.fragment.getView();
                    if (this.fragment.getContext() != null && view != null) {
                        // clockView is set only in onCreateView, so it needs its own null check
                        // here. applyIconTint still runs on the root view when it is null.
                        if (this.fragment.clockView != null) {
                            this.fragment.clockView.setTypeface(AppUiHelper.getTypeface(this.fragment.getContext()));
                            this.fragment.clockView.invalidate();
                        }
                        this.fragment.applyIconTint(view);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
