package zennotec.launcher.orbitui.ui;

import androidx.fragment.app.B_2;

import app.home.AllAppsFragment;
import app.home.HomePagerFragment;
import app.home.SettingsHolder;

/**
 * Pager with exactly three pages in order: settings, home, all apps.
 */
public final class MainPagerAdapter extends androidx.fragment.app.f0_2 {

    public final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, androidx.fragment.app.Z_2 fm) {
        super(fm, 0);
        this.activity = activity;

        // Clearing first keeps the shared list at three entries when the adapter is recreated.
        activity.fragmentsList.clear();
        activity.fragmentsList.add(new SettingsHolder());
        activity.fragmentsList.add(new HomePagerFragment());
        activity.fragmentsList.add(new AllAppsFragment());
    }

    @Override
    public final int c() {
        return activity.fragmentsList.size();
    }

    @Override
    public final B_2 e(int position) {
        return activity.fragmentsList.get(position);
    }
}
