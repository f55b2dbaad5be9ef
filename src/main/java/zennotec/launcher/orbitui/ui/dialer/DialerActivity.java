/*
 * Shows a full-screen dialer with a three-tab ViewPager over a darkened background and overlay
 * that both fade in on open. onCreate finds the views, attaches DialerPagerAdapter, and reads the
 * saved "selected_page_dialer" index from shared preferences to choose the starting page and the
 * highlighted tab. DialerPageListener is attached last and receives this activity for later page
 * changes. A back press runs the home fragment's blur animation with false and then finishes.
 * onResume sets the system bar flags from the "status_bar" preference.
 */
package zennotec.launcher.orbitui.ui.dialer;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.IconUtils;

import app.home.HomeFragment2;

import java.util.ArrayList;

import dialer.DialerPageListener;
import dialer.DialerPagerAdapter;
import zennotec.launcher.orbitui.R;

public class DialerActivity extends AppCompatActivity {

    public RelativeLayout overlay;
    public RelativeLayout background;
    public TextView centerTab;
    public TextView rightTab;
    public TextView leftTab;
    public ViewPager pager;
    public ImageView indicator;
    public int screenWidth;
    /**
     * Holds this activity and is used as the Context for the preference and typeface lookups
     * below.
     */
    public DialerActivity activity;
    public ArrayList fragments;

    @Override
    public final void onBackPressed() {
        // Runs before finish() so the home blur call is made while this activity is still alive.
        HomeFragment2.animateFragmentBlur(this, false);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The null check covers themes that supply no support action bar.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_dialer);

        background = findViewById(R.id.dialer_background);
        overlay = findViewById(R.id.dialer_overlay);
        centerTab = findViewById(R.id.dialer_tab_center);
        rightTab = findViewById(R.id.dialer_tab_right);
        leftTab = findViewById(R.id.dialer_tab_left);
        pager = findViewById(R.id.dialer_pager);
        indicator = findViewById(R.id.dialer_tab_indicator);

        // MULTIPLY with an ARGB colour whose alpha is 0x99 (153 of 255) darkens the existing
        // background drawable instead of replacing it.
        background.getBackground().setColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.MULTIPLY);

        // Each view starts fully transparent and animates to opaque with the default duration, so
        // background and overlay fade in together.
        background.setAlpha(0f);
        background.animate().alpha(1);

        overlay.setAlpha(0f);
        overlay.animate().alpha(1);

        fragments = new ArrayList();
        DialerPagerAdapter adapter = new DialerPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(adapter);

        centerTab.setTypeface(IconUtils.getTypeface(activity));
        leftTab.setTypeface(IconUtils.getTypeface(activity));
        rightTab.setTypeface(IconUtils.getTypeface(activity));

        // Defaults to 1, the centre page, when nothing has been saved.
        pager.setCurrentItem(MainActivity.getSharedPreferences(activity).getInt("selected_page_dialer", 1));

        GradientDrawable indicatorCircle = new GradientDrawable();
        indicatorCircle.setShape(GradientDrawable.OVAL);
        indicatorCircle.setColor(Color.WHITE);
        indicator.setImageDrawable(indicatorCircle);
        // Both sides scale with screen width: on a 1080 px wide screen, integer division gives 356
        // x 43 px.
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams((screenWidth * 33) / 100, (screenWidth * 4) / 100);
        indicator.setLayoutParams(indicatorParams);

        // The indicator is sized and then hidden immediately, so it takes no layout space.
        indicator.setVisibility(View.GONE);
        // The selected tab gets full alpha and the others get 0.3. Any saved value outside 0 to 2
        // falls through to the else branch and highlights the centre tab, the same as the default.
        // Each branch reads the preference again.
        if (MainActivity.getSharedPreferences(activity).getInt("selected_page_dialer", 1) == 0) {
            leftTab.setAlpha(1f);
            centerTab.setAlpha(0.3f);
            rightTab.setAlpha(0.3f);
        } else if (MainActivity.getSharedPreferences(activity).getInt("selected_page_dialer", 1) == 1) {
            leftTab.setAlpha(0.3f);
            centerTab.setAlpha(1f);
            rightTab.setAlpha(0.3f);
        } else if (MainActivity.getSharedPreferences(activity).getInt("selected_page_dialer", 1) == 2) {
            leftTab.setAlpha(0.3f);
            centerTab.setAlpha(0.3f);
            rightTab.setAlpha(1f);
        } else {
            leftTab.setAlpha(0.3f);
            centerTab.setAlpha(1f);
            rightTab.setAlpha(0.3f);
        }

        // Keeps one page on each side of the current one alive. With three pages and the centre
        // selected, all three stay loaded.
        pager.setOffscreenPageLimit(1);
        // The listener is added after setCurrentItem, so the initial page selection above never
        // reaches it.
        pager.addOnPageChangeListener(new DialerPageListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // setSystemUiVisibility replaces every flag. True keeps only LAYOUT_STABLE, which clears
        // any low-profile dimming; false sets LOW_PROFILE.
        if (MainActivity.getSharedPreferences(activity).getBoolean("status_bar", false))
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        else
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
