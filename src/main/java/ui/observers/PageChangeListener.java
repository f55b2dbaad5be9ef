/*
 * Implements several ViewPager2 page callbacks in one class, with kind choosing the behaviour for
 * the object in source. Kind 1 fans each callback out to a list of child callbacks, kind 0 asks a
 * fragment lifecycle enforcer to update, kind 2 shows the banner title for a page, and kind 3
 * hands the page to the wallpaper activity's saveLastPage. The remaining kinds drive the home
 * pager. There, selecting the category page starts a debounced settle runnable, page 0 prepares
 * search and page 1 resets it, while scrolling applies page alpha by offset.
 */
package ui.observers;

import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.category.view.CategoryFragment;
import app.home.HomePagerFragment;
import app.home.PageSettleRunnable;
import app.home.BackgroundColorUpdater;
import app.home.AppSearchFragment;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

import reflect.LibraryAccess;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class PageChangeListener extends OnPageChangeCallback {

    /**
     * Cast per kind: the callback list for 1, the enforcer for 0, NewBillingPage for 2,
     * WallpaperContainerActivity for 3 and HomePagerFragment otherwise.
     */
    public final Object source;
    public final int kind;

    public PageChangeListener(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Builds a kind 1 dispatcher over a new empty list with initial capacity three; entries added
     * to source later receive every forwarded callback.
     */
    public PageChangeListener() {
        kind = 1;
        source = new ArrayList(3);
    }

    @Override // ViewPager2.OnPageChangeCallback
    public void onPageScrollStateChanged(int state) {
        switch(kind) {
            case 1:
                try {
                    // Iterates the live list; adding or removing a callback during dispatch can
                    // make the iterator throw ConcurrentModificationException, rethrown below as
                    // IllegalStateException.
                    Iterator it = ((ArrayList) source).iterator();
                    while(it.hasNext()) {
                        ((OnPageChangeCallback) it.next()).onPageScrollStateChanged(state);
                    }
                } catch(ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }

            return;
        // Kind 0 calls updateFragmentMaxLifecycle with false on a scroll state change, the same
        // call page selection makes.
        case 0:
            // viewpager2's FragmentStateAdapter.FragmentMaxLifecycleEnforcer.
            LibraryAccess.call("androidx.viewpager2.adapter.FragmentStateAdapter$FragmentMaxLifecycleEnforcer", "updateFragmentMaxLifecycle", source, new Class<?>[] { boolean.class }, false);
            return;
        // Other kinds ignore scroll state changes.
        default:
            return;
    }
    }

    @Override // ViewPager2.OnPageChangeCallback
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch(kind) {
            case 1:
                try {
                    for(OnPageChangeCallback callback : (ArrayList<OnPageChangeCallback>) source) {
                        callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                } catch(ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            return;
        // Kind 4 notifies the tutorial if the activity instance exists, then applies alpha with
        // the live offset; page selection reuses the same method with offset 0.
        case 4:

            MainActivity mainActivity = MainActivity.instance;
            if(mainActivity != null) {mainActivity.onTutorialVerticalScroll(position, positionOffset);}

            HomePagerFragment.applyAlphaForPage((HomePagerFragment) source, position, positionOffset);
            return;
        // Kinds other than 1 and 4 ignore scrolling.
        default:
            return;
    }
    }

    @Override // ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int position) {
        long currentTime;

        switch(kind) {
            case 0:
                // viewpager2's FragmentStateAdapter.FragmentMaxLifecycleEnforcer.
                LibraryAccess.call("androidx.viewpager2.adapter.FragmentStateAdapter$FragmentMaxLifecycleEnforcer", "updateFragmentMaxLifecycle", source, new Class<?>[] { boolean.class }, false);
                return;
            // Default covers kind 4 and every value not listed below; source must then be a
            // HomePagerFragment, and work happens only while that fragment is added.
            default:

                HomePagerFragment hpfThis = (HomePagerFragment) source;
                if(hpfThis.isAdded()) {
                    HomePagerFragment.applyAlphaForPage((HomePagerFragment) source, position, 0);
                    // FragmentStateAdapter tags each page fragment with "f" plus its item id, so
                    // "f2" and "f0" look up the fragments for items 2 and 0.
                    Fragment fragment = hpfThis.getChildFragmentManager().findFragmentByTag("f2");
                    boolean isCategoryFragment = fragment instanceof CategoryFragment;

                    Runnable runnable;
                    if(isCategoryFragment) {
                        if(position == 2) {
                            currentTime = System.currentTimeMillis();
                            // Debounce: a repeat selection of page 2 within 500 ms is not a fresh
                            // arrival. With lastPage 2, lastPageTime 1000 and now 1300 the flag is
                            // false and the category refreshes at once; at now 1600 it is true.
                            boolean zDefaultCondition = hpfThis.lastPage != 2 || currentTime - hpfThis.lastPageTime > 500;

                            // A fresh arrival with no runnable pending records page and time and
                            // posts a settle runnable 350 ms later; with one already pending
                            // nothing more is done.
                            if(zDefaultCondition && hpfThis.pendingRunnable == null) {
                                hpfThis.lastPage = 2;
                                hpfThis.lastPageTime = currentTime;
                                runnable = hpfThis.pendingRunnable;
                                if(runnable != null) {hpfThis.handler.removeCallbacks(runnable);}

                                PageSettleRunnable pageSettleRunnable = new PageSettleRunnable(this, 0);

                                hpfThis.pendingRunnable = pageSettleRunnable;
                                hpfThis.handler.postDelayed(pageSettleRunnable, 350L);
                            } else if(!zDefaultCondition) {

                                // A quick repeat skips the delay and asks the category fragment to
                                // refresh directly.
                                CategoryFragment categoryFragmentInstance = (CategoryFragment) fragment;
                                categoryFragmentInstance.scheduleRefresh();
                            }
                        } else {
                            CategoryFragment categoryFragmentInstance1 = (CategoryFragment) fragment;
                            categoryFragmentInstance1.getClass();

                            // Leaving page 2 resets lastPage to -1, so the next arrival always
                            // counts as fresh, and cancels any pending settle runnable.
                            hpfThis.lastPage = -1;
                            runnable = hpfThis.pendingRunnable;
                            if(runnable != null) {
                                hpfThis.handler.removeCallbacks(runnable);
                                hpfThis.pendingRunnable = null;
                            }
                        }
                    } else if(CategoryFragment.instance != null) {
                        // Same logic when the f2 fragment is not a CategoryFragment but a static
                        // category instance exists; the settle runnable is built with second
                        // argument 1 instead of 0.
                        Runnable pageSettleRunnable;
                        if(position == 2) {
                            currentTime = System.currentTimeMillis();
                            boolean zDefaultCondition2 = hpfThis.lastPage != 2 || currentTime - hpfThis.lastPageTime > 500;
                            pageSettleRunnable = hpfThis.pendingRunnable;

                            if(zDefaultCondition2 && (pageSettleRunnable == null)) {
                                hpfThis.lastPage = 2;
                                hpfThis.lastPageTime = currentTime;
                                if(pageSettleRunnable != null) {
                                    hpfThis.handler.removeCallbacks(pageSettleRunnable);
                                }

                                PageSettleRunnable pageSettleRunnable2 = new PageSettleRunnable(this, 1);

                                hpfThis.pendingRunnable = pageSettleRunnable2;
                                hpfThis.handler.postDelayed(pageSettleRunnable2, 350L);
                            } else if(!zDefaultCondition2) {
                                CategoryFragment categoryFragmentInstance2 = CategoryFragment.instance;
                                if(categoryFragmentInstance2 != null) {
                                    categoryFragmentInstance2.scheduleRefresh();
                                }
                            }
                        } else {
                            // As above, leaving page 2 clears lastPage and any pending settle
                            // runnable.
                            hpfThis.lastPage = -1;
                            pageSettleRunnable = hpfThis.pendingRunnable;
                            if(pageSettleRunnable != null) {
                                hpfThis.handler.removeCallbacks(pageSettleRunnable);
                                hpfThis.pendingRunnable = null;
                            }
                        }
                    }


                    // Page 0 hosts the search fragment: recent sections are refreshed, then
                    // outside tutorial mode the search box takes focus and the soft keyboard is
                    // shown, while in tutorial mode the keyboard is hidden and focus cleared.
                    if(position == 0) {
                        Fragment fragment2 = hpfThis.getChildFragmentManager().findFragmentByTag("f0");
                        if(fragment2 instanceof AppSearchFragment) {
                            AppSearchFragment appSearchFragment = (AppSearchFragment) fragment2;

                            if(appSearchFragment.getContext() != null) {
                                RecentAppsFragment.updateSections(appSearchFragment.getContext());
                            }

                            if(!MainActivity.isTutorialMode) {
                                if(!MainActivity.isTutorialMode) {

                                    View searchBox3 = AppSearchFragment.searchBox;
                                    if(searchBox3 != null) {
                                        searchBox3.requestFocus();
                                        InputMethodManager inputMethodManager = (InputMethodManager) appSearchFragment.appContext.getSystemService("input_method");
                                        if(inputMethodManager != null) {
                                            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                                            inputMethodManager.showSoftInput(AppSearchFragment.searchBox, 1);
                                        }
                                    }
                                }
                            } else {
                                AppUiHelper.hideKeyboard(hpfThis.getActivity());
                                View searchBox4 = AppSearchFragment.searchBox;
                                if(searchBox4 != null) {
                                    searchBox4.clearFocus();
                                }
                            }

                            Context context = hpfThis.getContext();
                            if(AppSearchFragment.searchContainer != null && context != null) {
                                // Recolouring is skipped while a custom theme is active or when
                                // the container or context is missing.
                                if(!ThemeManager.getInstance(context).isCustomThemeActive()) {
                                    int deviceColor1 = AppUiHelper.getColor1(context);
                                    int deviceColor2 = AppUiHelper.getColor1(context);

                                    // The fill colour is passed through scaleColorKeepAlpha with
                                    // 0.4, then given alpha 120 out of 255 by Color.argb; the
                                    // stroke colour uses 0.6 and keeps what that helper returns.
                                    int scaleColorDevice1 = AppUiHelper.scaleColorKeepAlpha(deviceColor1, 0.4f);
                                    int strokeColor = AppUiHelper.scaleColorKeepAlpha(deviceColor2, 0.6f);

                                    int fillColor = Color.argb(120, Color.red(scaleColorDevice1), Color.green(scaleColorDevice1), Color.blue(scaleColorDevice1));
                                    Drawable background = AppSearchFragment.searchContainer.getBackground();
                                    GradientDrawable gradientDrawable;
                                    // An existing GradientDrawable background is reused; otherwise
                                    // a new one gets a corner radius of a tenth of the screen
                                    // width, 108 px on a 1080 px wide display.
                                    if(background instanceof GradientDrawable) {
                                        gradientDrawable = (GradientDrawable) AppSearchFragment.searchContainer.getBackground();
                                    } else {
                                        gradientDrawable = new GradientDrawable();
                                        gradientDrawable.setCornerRadius((context.getResources().getDisplayMetrics().widthPixels * 10) / 100);
                                        AppSearchFragment.searchContainer.setBackground(gradientDrawable);
                                    }

                                    // Stroke width is screen width over 200 with integer division,
                                    // 5 px at 1080 px; the animator then runs from 0 to fillColor
                                    // over 300 ms and hands each value to BackgroundColorUpdater.
                                    gradientDrawable.setStroke(context.getResources().getDisplayMetrics().widthPixels / 200, strokeColor);
                                    ValueAnimator valueAnimatorOfArgb = ValueAnimator.ofArgb(0, fillColor);
                                    valueAnimatorOfArgb.setDuration(300L);
                                    valueAnimatorOfArgb.addUpdateListener(new BackgroundColorUpdater());
                                    valueAnimatorOfArgb.start();
                                }
                            }
                        }
                    } else if(position == 1) {
                        // Moving to page 1 hides the keyboard, clears the query text and hides
                        // both recent-app containers, but only when f0 is the search fragment.
                        Fragment fragment3 = hpfThis.getChildFragmentManager().findFragmentByTag("f0");
                        if(fragment3 instanceof AppSearchFragment) {
                            AppUiHelper.hideKeyboard(hpfThis.getActivity());
                            TextView searchBox = AppSearchFragment.searchBox;
                            if(searchBox != null) {searchBox.setText("");}

                            View newAppsContainer = RecentAppsFragment.newAppsContainer;
                            if(newAppsContainer != null) {newAppsContainer.setVisibility(View.GONE);}

                            View recentContainer = RecentAppsFragment.recentContainer;
                            if(recentContainer != null) {recentContainer.setVisibility(View.GONE);}
                        }
                    }

                    // The tutorial hears of every page selection while the fragment is added,
                    // after the page-specific work.
                    if(MainActivity.instance != null) {
                        MainActivity.instance.onTutorialPageChanged(position);
                    }
                }

                return;
            case 3:

                WallpaperContainerActivity wpcThis = (WallpaperContainerActivity) source;
                wpcThis.saveLastPage(position);
                return;
            case 1:
                // Selection is forwarded to each child callback in list order, with the same
                // wrapping of concurrent modification as the scroll callbacks.
                try {
                    for(OnPageChangeCallback callback : (ArrayList<OnPageChangeCallback>) source) {
                        callback.onPageSelected(position);
                    }
                } catch(ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                return;
            case 2:
                NewBillingPage nbpThis = (NewBillingPage) source;
                // Wraps the pager position onto the titles: with 5 titles, position 7 shows index
                // 2; an empty array makes the modulo throw ArithmeticException.
                int actualIndex = position % nbpThis.bannerTitles.length;
                nbpThis.titleView.setText(nbpThis.bannerTitles[actualIndex]);
                // The indicator is highlighted with the wrapped index, not the raw position.
                nbpThis.highlightIndicator(actualIndex);
                return;
        }
    }
}
