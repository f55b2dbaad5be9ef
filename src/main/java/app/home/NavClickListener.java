/*
 * Handles taps on the home screen's navigation items; the index fixed at construction chooses the
 * action. Every index except 4 first calls HomeFragment2.resetToHome. Every index rotates the
 * shared views to its own angle through AppUiHelper.rotateViews and plays a sound, and indexes 0
 * to 3 also set onResumeSkipped. Depending on the index, it then blurs, opens an activity, toggles
 * the weather view, or posts a DispatchRunnable, given this listener, after a delay.
 */
package app.home;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.DispatchRunnable;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

public final class NavClickListener implements View.OnClickListener {
    public final HomeFragment2 fragment;
    public final int index;

    public NavClickListener(HomeFragment2 homeFragment2, int i) {
        this.index = i;
        this.fragment = homeFragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                HomeFragment2 homeFragment2 = this.fragment;
                HomeFragment2.resetToHome(homeFragment2);
                homeFragment2.onResumeSkipped = true;
                AppUiHelper.rotateViews(157.0f);
                HomeFragment2.animateFragmentBlur(homeFragment2.getActivity(), true);
                AppUiHelper.playUtilSound(homeFragment2.context);
                break;
            case 1:
                HomeFragment2 homeFragment22 = this.fragment;
                HomeFragment2.resetToHome(homeFragment22);
                homeFragment22.onResumeSkipped = true;
                AppUiHelper.rotateViews(180.0f);
                AppUiHelper.playUtilSound(homeFragment22.context);
                if (HomeFragment2.topWidgetHolder != null) {
                    // The top widget holder slides up by 6% of the screen height, e.g. 120 px on a
                    // 2000 px tall screen, ahead of the dispatch that follows 300 ms later.
                    HomeFragment2.topWidgetHolder.animate().translationY((HomeFragment2.screenHeight * (-6)) / 100);
                }
                new Handler().postDelayed(new DispatchRunnable(25, this), 300L);
                break;
            case 2:
                HomeFragment2 homeFragment23 = this.fragment;
                HomeFragment2.resetToHome(homeFragment23);
                homeFragment23.onResumeSkipped = true;
                AppUiHelper.rotateViews(205.0f);
                homeFragment23.startActivity(new Intent(homeFragment23.context, (Class<?>) NewsActivity.class));
                HomeFragment2.animateWidgetsToggle(true);
                AppUiHelper.playUtilSound(homeFragment23.context);
                break;
            case 3:
                HomeFragment2 homeFragment24 = this.fragment;
                HomeFragment2.resetToHome(homeFragment24);
                homeFragment24.onResumeSkipped = true;
                homeFragment24.startActivity(new Intent(homeFragment24.context, (Class<?>) MediaWidgetActivity.class));
                AppUiHelper.rotateViews(-26.0f);
                AppUiHelper.playUtilSound(homeFragment24.context);
                // Pulse mode is switched on only after the media activity start has been
                // requested.
                HomeFragment2.setPulseMode(true);
                break;
            case 4:
                AppUiHelper.rotateViews(0.0f);
                HomeFragment2 homeFragment25 = this.fragment;
                AppUiHelper.playUtilSound(homeFragment25.context);
                // Weather is shown when the child in home_container is not a WeatherFragment and
                // hidden when it is, so each tap flips it; an empty container counts as not
                // weather.
                homeFragment25.setWeatherShowing(!(homeFragment25.getChildFragmentManager().findFragmentById(R.id.home_container) instanceof WeatherFragment));
                break;
            default:
                HomeFragment2 homeFragment26 = this.fragment;
                HomeFragment2.resetToHome(homeFragment26);
                AppUiHelper.rotateViews(25.0f);
                AppUiHelper.playUtilSound(homeFragment26.context);
                // This path waits 500 ms before its dispatch step, compared with 300 ms for index
                // 1.
                new Handler().postDelayed(new DispatchRunnable(28, this), 500L);
                break;
        }
    }
}
