/*
 * Serves the dialer's pages from the activity's fragments list, which the constructor refills, so
 * the pager and the activity share one list.
 */
package dialer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

public final class DialerPagerAdapter extends FragmentPagerAdapter {
    public final DialerActivity activity;

    public DialerPagerAdapter(DialerActivity activity, FragmentManager fragmentManager) {
        // 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed.
        super(fragmentManager, 1);
        this.activity = activity;
        // Clearing first keeps a rebuilt adapter from appending a second set; this order fixes
        // page 0 as ContactsUtil, 1 as LauncherFragment and 2 as ContactsFragment.
        activity.fragments.clear();
        activity.fragments.add(new ContactsUtil());
        activity.fragments.add(new LauncherFragment());
        activity.fragments.add(new ContactsFragment());
    }

    @Override
    public final int getCount() {
        return this.activity.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) this.activity.fragments.get(position);
    }
}
