/*
 * Keeps the dialer's three tab views in step with the pager and remembers the selected page. On
 * each selection the matching tab goes fully opaque and the other two drop to 0.3; the position is
 * then saved under "selected_page_dialer".
 */
package dialer;

import android.content.SharedPreferences;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.IconUtils;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

public final class DialerPageListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    public final DialerActivity activity;

    public DialerPageListener(DialerActivity dialerActivity) {
        this.activity = dialerActivity;
    }

    @Override
    public final void onPageScrolled(int pos, float percent, int pixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int pos) {
        DialerActivity activity = this.activity;

        // Positions 0, 1 and 2 map to the left, center and right tabs, matching the fragment order
        // in DialerPagerAdapter; any other position leaves the alphas unchanged but is still
        // saved.
        if (pos == 0) {
            activity.leftTab.setAlpha(1.0f);
            activity.centerTab.setAlpha(0.3f);
            activity.rightTab.setAlpha(0.3f);
        } else if (pos == 1) {
            activity.leftTab.setAlpha(0.3f);
            activity.centerTab.setAlpha(1.0f);
            activity.rightTab.setAlpha(0.3f);
        } else if (pos == 2) {
            activity.leftTab.setAlpha(0.3f);
            activity.centerTab.setAlpha(0.3f);
            activity.rightTab.setAlpha(1.0f);
        }

        DialerActivity toSave = activity.activity;

        boolean textOnlyFlag = IconUtils.textOnlyFlagA;
        SharedPreferences sp = MainActivity.getSharedPreferences(toSave);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("selected_page_dialer", pos);
        editor.apply();
    }
}
