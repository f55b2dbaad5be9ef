/*
 * Listens to the main ViewPager. It records the scroll direction in MainActivity's lastPosition
 * and isGoingLeft, and turns the scroll offset into a rotation of static views exposed by the home
 * fragments and a vertical shift of the weather panel. Each scroll callback also dismisses popups
 * and passes the pixel offset to the tutorial tooltip. Selecting page 0 or 2 sends the fragment
 * found by its switcher tag back to its apps page.
 */
package zennotec.launcher.orbitui.ui;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.home.HomePagerFragment;
import app.home.AppDrawerFragment;

import zennotec.launcher.orbitui.ui.customs.PopupHolder;
import zennotec.launcher.orbitui.R;

public final class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public HomePageChangeListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        MainActivity mainActivity = activity;

        // Direction comes from comparing with the previous callback's position; an equal position
        // keeps the previous direction.
        if (position > mainActivity.lastPosition) {
            Log.e("scrolling_to", "towards right");
            mainActivity.isGoingLeft = false;
        }
        else if (position < mainActivity.lastPosition) {
            mainActivity.isGoingLeft = true;
        }

        // Checked before lastPosition is overwritten, so this tests the previous callback's page
        // and forces rightward handling after page 2.
        if (mainActivity.lastPosition == 2) {
            //Edge case
            mainActivity.isGoingLeft = false;
        }

        mainActivity.lastPosition = position;

        //ROTATE
        //Rotate based on scrolling direction
        float amountToRotateBy = 0.00f;
        float amountToRotateBadgeBy = 0.00f;

        // Leftward, the angle grows as the offset shrinks; at offset 0.25 it is 90 * 0.75 = 67.5
        // degrees, with the badge at 135 degrees.
        if (mainActivity.isGoingLeft) {

            float newPosOffset = 1.00f - positionOffset;

            //90deg for main page
            amountToRotateBy = 90f*newPosOffset;
            //180deg for badge circles
            amountToRotateBadgeBy = 180f*newPosOffset;

        }
        else {
            // Rightward, offset 0.25 gives -22.5 degrees and -45 degrees for the badge.
            amountToRotateBy = -90f*positionOffset;
            amountToRotateBadgeBy = -180f*positionOffset;
        }


        // At an offset of exactly 0 no rotation is applied, so the views keep their last angle.
        if (positionOffset != 0.0f) {
            if (app.home.HomeFragment2.topBackgroundView != null) {
                app.home.HomeFragment2.topBackgroundView.setRotation(amountToRotateBy);
            }
            if (AppDrawerFragment.pageOverlay != null) {
                AppDrawerFragment.pageOverlay.setRotation(amountToRotateBy);
            }
            if (app.home.AllAppsFragment.sidePanel != null) {
                app.home.AllAppsFragment.sidePanel.setRotation(amountToRotateBy);
            }

            if (app.home.HomeFragment2.centerBadge != null) {
                // The badge turns the opposite way at twice the page angle.
                app.home.HomeFragment2.centerBadge.setRotation(-amountToRotateBadgeBy);
            }
        }


        // The shift is twice the angle in pixels, for example -22.5 degrees moves the panel up 45
        // px, and it is skipped while on position 0.
        if (mainActivity.lastPosition != 0) {


            if (app.widget.clock.ClockWeatherFragment.weatherPanel != null) {
                app.widget.clock.ClockWeatherFragment.weatherPanel.setTranslationY(amountToRotateBy * 2.0f);

            }

        }

        PopupHolder.dismiss();


        //Icon tutorial tooltip scroll
        if (positionOffsetPixels != 0) {
            mainActivity.onTutorialHorizontalScroll(positionOffsetPixels);
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The outer pages send the center pager fragment back to its apps page
        if (position == 0 || position == 2) {
            // goToAppsPage runs only when the tag lookup returns a HomePagerFragment, so a missing
            // fragment does nothing.
            Fragment f = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:R.id.pager:1");
            if (f instanceof HomePagerFragment)
                ((HomePagerFragment) f).goToAppsPage();
        }
    }
}
