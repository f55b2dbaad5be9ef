/*
 * Reloads the category page once the home pager rests on page 2, then clears the owning
 * HomePagerFragment's pendingRunnable. Type 0 finds the CategoryFragment through its pager tag
 * "f2". Other types use the static CategoryFragment.instance. Both recheck the current page and
 * that the host is added, because the runnable runs later and the user may have moved on.
 */
package app.home;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.category.view.CategoryFragment;
import ui.observers.PageChangeListener;

public final class PageSettleRunnable implements Runnable {

    /**
     * Its source must be a HomePagerFragment, since both branches cast it.
     */
    public final PageChangeListener pageChangeListener;
    // Selects how the category page is looked up.
    public final int type;

    public PageSettleRunnable(PageChangeListener pageChangeListener, int i2) {
        this.type = i2;
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public final void run() {
        Fragment fragmentByTag;
        switch (this.type) {
            case 0:
                HomePagerFragment homePagerFragment = (HomePagerFragment) this.pageChangeListener.source;
                ViewPager2 viewPager2 = homePagerFragment.pager;
                if (viewPager2 != null && viewPager2.getCurrentItem() == 2 && homePagerFragment.isAdded()
                        && (fragmentByTag = homePagerFragment.getChildFragmentManager()
                        .findFragmentByTag("f"
                                + 2)) instanceof CategoryFragment) {
                    CategoryFragment categoryFragment = (CategoryFragment) fragmentByTag;
                    categoryFragment.reloadApps();
                    RecyclerView.Adapter baseAdapter = categoryFragment.adapter;
                    // The adapter may not exist yet, in which case only the reload happens.
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                HomePagerFragment homePagerFragment2 = (HomePagerFragment) this.pageChangeListener.source;
                ViewPager2 viewPager22 = homePagerFragment2.pager;
                if (viewPager22 != null && viewPager22.getCurrentItem() == 2) {
                    HomePagerFragment homePagerFragment3 = (HomePagerFragment) this.pageChangeListener.source;
                    if (homePagerFragment3.isAdded()) {
                        CategoryFragment categoryFragment2 = CategoryFragment.instance;
                        if (categoryFragment2 != null) {
                            categoryFragment2.reloadApps();
                            RecyclerView.Adapter baseAdapter2 = categoryFragment2.adapter;
                            if (baseAdapter2 != null) {
                                baseAdapter2.notifyDataSetChanged();
                                // This break leaves only the switch, so pendingRunnable is still
                                // cleared afterwards on every path.
                                break;
                            }
                        }
                    }
                }
                break;
        }
        ((HomePagerFragment) this.pageChangeListener.source).pendingRunnable = null;
    }
}
