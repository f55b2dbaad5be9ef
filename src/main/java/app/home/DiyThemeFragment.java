/*
 * Hosts a four-tab editor screen. onCreateView inflates the layout, fills the tab bar with one
 * text label per tab, selects tab 0 and fades the content holder in. selectTab highlights the
 * chosen label with a rounded, outlined background in the accent color from AppUiHelper.getColor2
 * and dims the rest. It then schedules that tab's child fragment through replaceFragmentDelayed.
 * The static screen sizes are set in onAttach, so onAttach has to run before onCreateView and
 * selectTab read them to size the outline stroke.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.BillingActionTask;
import zennotec.launcher.orbitui.ui.fragments.BackgroundOptionClickListener;

public class DiyThemeFragment extends Fragment {
    /**
     * Screen pixel sizes, stored statically in onAttach and so shared by every instance; the width
     * divided by 300 gives the outline stroke, e.g. 1080 px wide yields a 3 px stroke.
     */
    public static int screenHmm;
    public static int screenWmm;
    public Context context;
    public ViewGroup contentView;
    public androidx.fragment.app.FragmentTransaction childFragment;
    /**
     * Index of the highlighted tab, 0 to 3; an index outside that range still updates this field
     * and the styling but loads no child fragment.
     */
    public int selectedTab = 0;
    public LinearLayout tabBar;
    public Typeface typeface;
    public RelativeLayout contentLayout;

    public final void replaceFragmentDelayed(Fragment fragment, String tag) {
        // The swap is not done here: a Handler bound to the calling thread's looper runs a
        // BillingActionTask 100 ms later, handing it this fragment, the new child and its tag.
        new Handler().postDelayed(new BillingActionTask(7, this, fragment, tag), 100L);
    }

    public final void selectTab(int tabIndex) {
        this.selectedTab = tabIndex;
        if (this.tabBar != null) {
            int headerColor = AppUiHelper.getColor2(this.context);
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setColor(Color.parseColor("#4D000000"));
            // Unit 1 is density-independent pixels, so the 8 dp corner radius is converted to
            // pixels for the current screen.
            selectedDrawable.setCornerRadius(TypedValue.applyDimension(1, 8.0f, getResources().getDisplayMetrics()));
            selectedDrawable.setStroke(screenWmm / 300, headerColor);
            // A child's position among all children is compared with the selected index and only
            // TextView children are styled, so the labels must be the bar's only children for
            // indexes to line up.
            for (int i = 0; i < this.tabBar.getChildCount(); i++) {
                View child = this.tabBar.getChildAt(i);
                if (child instanceof TextView) {
                    // One drawable instance serves the selected label; every other label has its
                    // background cleared.
                    child.setBackground(i == this.selectedTab ? selectedDrawable : null);
                    child.setAlpha(i == this.selectedTab ? 1.0f : 0.75f);
                    ((TextView) child).setTextColor(i == this.selectedTab ? headerColor : Color.parseColor("#efefef"));
                }
            }
        }
        // Each index in 0 to 3 maps to one child fragment class and its own tag.
        if (tabIndex == 0) {
            replaceFragmentDelayed(new IconColorFragment(), "diy_preset_frag");
        } else if (tabIndex == 1) {
            replaceFragmentDelayed(new ThemePickerFragment(), "diy_choose_colors_frag");
        } else if (tabIndex == 2) {
            replaceFragmentDelayed(new ThemeButtonsFragment(), "diy_generate_frag");
        } else if (tabIndex == 3) {
            replaceFragmentDelayed(new PulseSettingsFragment(), "diy_pulsator_frag");
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Recorded here so that onCreateView and selectTab can size strokes from them later.
        screenWmm = getResources().getDisplayMetrics().widthPixels;
        screenHmm = getResources().getDisplayMetrics().heightPixels;
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diy_theme, container, false);
        this.typeface = AppUiHelper.getTypeface(this.context);
        this.contentView = view.findViewById(R.id.content_holder);
        RelativeLayout fragmentContainer = view.findViewById(R.id.fragments_container);
        this.contentLayout = view.findViewById(R.id.content_inner_layout);
        this.contentLayout.setScaleX(0.98f);
        this.contentLayout.setScaleY(0.98f);
        this.tabBar = view.findViewById(R.id.tab_bar);
        LinearLayout linearLayout = this.tabBar;
        if (linearLayout != null) {
            int headerColor = AppUiHelper.getColor2(this.context);
            GradientDrawable tabBarDrawable = new GradientDrawable();
            tabBarDrawable.setColor(Color.parseColor("#26000000"));
            tabBarDrawable.setCornerRadius(TypedValue.applyDimension(1, 10.0f, getResources().getDisplayMetrics()));
            tabBarDrawable.setStroke(screenWmm / 300, headerColor);
            linearLayout.setBackground(tabBarDrawable);
            // 4 dp of side padding and 10 dp of top and bottom padding, both converted to pixels.
            int padding = (int) TypedValue.applyDimension(1, 4.0f, getResources().getDisplayMetrics());
            int vPadding = (int) TypedValue.applyDimension(1, 10.0f, getResources().getDisplayMetrics());
            String[] tabNames = {getString(R.string.diy_tab_presets), getString(R.string.diy_tab_colors), getString(R.string.diy_tab_generate), getString(R.string.diy_tab_pulse)};
            // The bound of 4 matches the four label strings. Each label gets zero width and weight
            // 1, so the bar splits evenly among them.
            for (int i = 0; i < 4; i++) {
                TextView tab = new TextView(this.context);
                tab.setText(tabNames[i]);
                tab.setTypeface(this.typeface);
                tab.setTextColor(Color.parseColor("#efefef"));
                tab.setTextSize(2, 12.0f);
                tab.setPadding(padding, vPadding, padding, vPadding);
                // 17 is Gravity.CENTER, and the text size above uses unit 2, scaled pixels.
                tab.setGravity(17);
                // Each label's listener is built with that label's own index i.
                tab.setOnClickListener(new BackgroundOptionClickListener(i, 2, this));
                LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                linearLayout.addView(tab, tabParams);
            }
        }
        // Runs after the labels exist, so it both styles the bar and schedules the first child
        // fragment.
        selectTab(0);
        this.contentView.setAlpha(0.0f);
        // The content holder starts transparent and fades in over 200 ms after a 300 ms delay,
        // which begins 200 ms after the first child swap is due.
        this.contentView.animate().alpha(1.0f).withEndAction(new tasks.AdCallback(5)).setDuration(200L).setStartDelay(300L);
        return view;
    }
}
