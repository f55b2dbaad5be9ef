/*
 * Switches the all-apps list between the grid and the simple list style. Both branches highlight
 * the tapped option and clear the other. They save the choice under "setAllAppsListSimple", then
 * build a new AppListAdapter2 over the static appItems, passing the flag read back through
 * isSimpleListEnabled. The new adapter becomes both AllAppsFragment.adapter and listView's
 * adapter. Type 0 writes false for the grid; any other type writes true.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import prefs.PrefsUtil;
import zennotec.launcher.orbitui.ui.AppUiHelper;

public final class ListStyleClickListener implements View.OnClickListener {

    /**
     * Option layout that receives the highlight drawable.
     */
    public final ConstraintLayout selectedLayout;
    public final GradientDrawable selectedBackground;
    public final AllAppsFragment allAppsFragment;
    /**
     * The other option, whose background is cleared.
     */
    public final ConstraintLayout otherLayout;
    // 0 selects the grid style, any other value the simple list style.
    public final int type;

    public ListStyleClickListener(AllAppsFragment allAppsFragment, ConstraintLayout constraintLayout,
                                  GradientDrawable gradientDrawable, ConstraintLayout constraintLayout2, int i2) {
        this.type = i2;
        this.allAppsFragment = allAppsFragment;
        this.selectedLayout = constraintLayout;
        this.selectedBackground = gradientDrawable;
        this.otherLayout = constraintLayout2;
    }

    @Override
    public final void onClick(View view) {
        AllAppsFragment allAppsFragment = this.allAppsFragment;
        View view2 = this.selectedLayout;
        GradientDrawable gradientDrawable = this.selectedBackground;
        View view3 = this.otherLayout;
        switch (this.type) {
            case 0:
                // Only one of the two options shows the highlight at a time.
                view2.setBackground(gradientDrawable);
                view3.setBackground(null);
                Context context = allAppsFragment.context;
                boolean z = AppUiHelper.dynamicThemeEnabled;
                // The preference is written before isSimpleListEnabled is queried below.
                PrefsUtil.putBoolean(context, "setAllAppsListSimple", false);
                // The old row views are dropped before the adapter is swapped.
                AllAppsFragment.listView.removeAllViews();
                boolean zP = AppUiHelper.isSimpleListEnabled(allAppsFragment.context);
                ArrayList arrayList = AllAppsFragment.appItems;
                AppListAdapter2 appGridAdapter = new AppListAdapter2(allAppsFragment, allAppsFragment.context,
                        arrayList, zP);
                // Stored in the static field, which ThemeChangeReceiver and ToggleCheckListener
                // test for null before acting.
                AllAppsFragment.adapter = appGridAdapter;
                AllAppsFragment.listView.setAdapter(appGridAdapter);
                return;
            default:
                // Simple-list branch. It is the same as the grid branch but writes true.
                view2.setBackground(gradientDrawable);
                view3.setBackground(null);
                Context context2 = allAppsFragment.context;
                boolean z2 = AppUiHelper.dynamicThemeEnabled;
                PrefsUtil.putBoolean(context2, "setAllAppsListSimple", true);
                AllAppsFragment.listView.removeAllViews();
                boolean zP2 = AppUiHelper.isSimpleListEnabled(allAppsFragment.context);
                ArrayList arrayList2 = AllAppsFragment.appItems;
                AppListAdapter2 appGridAdapter2 = new AppListAdapter2(allAppsFragment, allAppsFragment.context,
                        arrayList2, zP2);
                AllAppsFragment.adapter = appGridAdapter2;
                AllAppsFragment.listView.setAdapter(appGridAdapter2);
                return;
        }
    }
}
