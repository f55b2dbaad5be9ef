/*
 * Hosts the home ViewPager2. It opens on page 1 (HomeFragment2), with page 0 (AppSearchFragment)
 * and page 2 (CategoryFragment) on either side. Child fragments are found through the "f"+position
 * tags that FragmentStateAdapter assigns. pendingRunnable is work queued on the main-thread
 * handler. It is removed on pause and when the view is destroyed, and PageSettleRunnable clears it
 * when it runs. applyAlphaForPage fades the page-1 fragment as the pager scrolls, and onResume
 * sends the user from the search page back to page 1 with an empty search box.
 */
package app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.orbit.callbacks.WallpaperPagerAdapter;
import ui.observers.PageChangeListener;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.TabJsonHelper;

public class HomePagerFragment extends Fragment {

    public ViewPager2 pager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Queued work on handler. Null when nothing is pending.
     */
    public Runnable pendingRunnable;
    /**
     * -1 means no page recorded. onResume and onDestroyView reset it to -1.
     */
    public int lastPage = -1;
    public long lastPageTime = 0;

    /**
     * offset is the scroll fraction from page toward the next page. On page 1, alpha is 1 -
     * offset, so offset 0.3 gives 0.7. On page 0, alpha equals offset, so the apps page fades in
     * as it slides into view. Any other page gives 0.
     */
    public static void applyAlphaForPage(HomePagerFragment pagerFragment, int page, float offset) {
        Fragment fragment = pagerFragment.getAppsFragment();
        if (fragment != null && fragment.getView() != null) {
            View view = fragment.getView();
            if (page == 1) {
                offset = offset > 0.0f
                        ? 1.0f - offset
                        : 1.0f;
            } else if (page != 0) {
                offset = 0.0f;
            }
            view.setAlpha(offset);
        }
    }

    public final HomeFragment2 getAppsFragment() {
        // "f1" is the tag of the page-1 fragment. Returns null when that page is absent or of
        // another class.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("f1");
        if (fragment instanceof HomeFragment2) {
            return (HomeFragment2) fragment;
        }
        return null;
    }

    public final void goToAppsPage() {
        if (this.pager != null) {
            // Scrolls to page 1 with animation.
            this.pager.setCurrentItem(1, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View viewInflate = inflater.inflate(R.layout.fragment_container_pager, container, false);
        this.pager = viewInflate.findViewById(R.id.containerViewPager);
        this.pager.setAdapter(new WallpaperPagerAdapter(getChildFragmentManager(), getLifecycle(), 1));
        // Keeps one page on each side alive, so while page 1 shows, the "f0" and "f2" fragments
        // stay created and can be found by tag.
        this.pager.setOffscreenPageLimit(1);
        this.pager.post(new DispatchRunnable(5, this));
        // Jumps to page 1 without animation, so the first frame already shows it.
        this.pager.setCurrentItem(1, false);
        ViewPager2 viewPager2 = this.pager;
        PageChangeListener pageChangeListener = new PageChangeListener(4, this);
        viewPager2.registerOnPageChangeCallback(pageChangeListener);
        this.pager.setPageTransformer(new TabJsonHelper());
        return viewInflate;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Runnable runnable = this.pendingRunnable;
        if (runnable != null) {
            // Removed so queued work cannot touch views after they are gone.
            this.handler.removeCallbacks(runnable);
            this.pendingRunnable = null;
        }
        this.lastPage = -1;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.pendingRunnable != null) {
            this.handler.removeCallbacks(this.pendingRunnable);
            this.pendingRunnable = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A remembered page 2 survives only if the resume comes within 500 ms of lastPageTime.
        // Leaving at t=1000 and resuming at t=1600 gives 600 > 500, so the record is cleared.
        if (this.lastPage == 2) {
            if (System.currentTimeMillis() - this.lastPageTime > 500) {
                this.lastPage = -1;
            }
        }
        // Coming back while on the search page returns to the apps page.
        if (this.pager != null && this.pager.getCurrentItem() == 0) {
            this.pager.setCurrentItem(1, false);
            if (getActivity() != null) {
                // Hides the keyboard that the search page may have opened.
                AppUiHelper.hideKeyboard(getActivity());
            }
            Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag("f0");
            if (!(fragmentByTag instanceof AppSearchFragment)) {
                return;
            }
            ((AppSearchFragment) fragmentByTag).getClass();
            // The search box is static, so it is cleared through the class field.
            if (AppSearchFragment.searchBox != null) {
                AppSearchFragment.searchBox.setText("");
            }
        }
    }
}
