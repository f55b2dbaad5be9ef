/*
 * Serves pager pages from the activity's shared fragmentsList, which the constructor clears and
 * refills with three new fragments, so page count and order follow that list.
 */
package zennotec.launcher.orbitui.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.home.AllAppsFragment;
import app.home.HomePagerFragment;
import app.home.AppDrawerFragment;

/**
 * Pager with exactly three pages in order: widgets, home, all apps.
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {

    public final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm, 0);
        this.activity = activity;

        // Clearing first keeps a second adapter from appending another three, which leaves
        // positions 0 drawer, 1 home pager and 2 all apps.
        activity.fragmentsList.clear();
        activity.fragmentsList.add(new AppDrawerFragment());
        activity.fragmentsList.add(new HomePagerFragment());
        activity.fragmentsList.add(new AllAppsFragment());
    }

    @Override
    public final int getCount() {
        return activity.fragmentsList.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return activity.fragmentsList.get(position);
    }
}
