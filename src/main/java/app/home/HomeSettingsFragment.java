/*
 * Builds the home settings screen from the home_settings layout and applies the app typeface to
 * its labels and radio buttons. Each control is first set from a saved preference and only then
 * given its listener, so restoring a value does not write it back. The layout radio group, the arc
 * reactor switch and the two scale seek bars then save changes through LayoutChoiceListener,
 * CheckedChangeListener and ScaleSeekBarListener. Those listeners read the host context that
 * onAttach keeps.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import listeners.CheckedChangeListener;

public class HomeSettingsFragment extends Fragment {
    public TextView labelView;
    public TextView subtitleView;
    public SeekBar iconScaleBar;
    public SeekBar homeScaleBar;
    public LinearLayout circleContainer;
    public TextView hintText;
    public TextView titleView;
    public Typeface typeface;
    /**
     * Set in onAttach, which runs before onCreateView; onCreateView uses it for the typeface and
     * preferences, and ScaleSeekBarListener uses it to save and refresh.
     */
    public Context hostContext;
    public RadioGroup layoutRadioGroup;
    public RadioButton honeyCombButton;
    public RadioButton circleButton;
    public Switch arcReactorSwitch;
    public HomeSettingsFragment() {}

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
        int i = getResources().getDisplayMetrics().widthPixels;
        int i2 = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.home_settings, container, false);
        this.typeface = AppUiHelper.getTypeface(this.hostContext);
        this.titleView = inflate.findViewById(R.id.text_head);
        this.layoutRadioGroup = inflate.findViewById(R.id.radio_group);
        this.honeyCombButton = inflate.findViewById(R.id.honey_comb);
        this.circleButton = inflate.findViewById(R.id.circle);
        this.labelView = inflate.findViewById(R.id.text_label);
        this.subtitleView = inflate.findViewById(R.id.desc_label1);
        this.iconScaleBar = inflate.findViewById(R.id.seekbar);
        this.homeScaleBar = inflate.findViewById(R.id.seekbar1);
        this.circleContainer = inflate.findViewById(R.id.layout_circle_settings);
        this.hintText = inflate.findViewById(R.id.text1);
        this.arcReactorSwitch = inflate.findViewById(R.id.arcsw);
        this.hintText.setTypeface(this.typeface);
        this.titleView.setTypeface(this.typeface);
        this.labelView.setTypeface(this.typeface);
        this.honeyCombButton.setTypeface(this.typeface);
        this.circleButton.setTypeface(this.typeface);
        this.subtitleView.setTypeface(this.typeface);
        // Defaults to "circle" when nothing is saved.
        String string = MainActivity.getSharedPreferences(this.hostContext).getString("home_apps_layout", "circle");
        // Compared ignoring case; a value matching neither option checks no button and leaves the
        // circle settings visibility as the layout file sets it.
        if (string.equalsIgnoreCase("honey comb")) {
            this.honeyCombButton.setChecked(true);
            // The circle-specific settings only apply to the circle layout, so they are hidden for
            // honey comb.
            this.circleContainer.setVisibility(View.GONE);
        } else if (string.equalsIgnoreCase("circle")) {
            this.circleButton.setChecked(true);
            this.circleContainer.setVisibility(View.VISIBLE);
        }
        // The switch defaults to on when no value is saved.
        this.arcReactorSwitch.setChecked(MainActivity.getSharedPreferences(this.hostContext).getBoolean("arc_reactor_enabled", true));
        this.arcReactorSwitch.setOnCheckedChangeListener(new CheckedChangeListener(3, this));
        this.layoutRadioGroup.setOnCheckedChangeListener(new LayoutChoiceListener(this, 0));
        // Five steps, 0 to 4, with 2 as the default; ScaleSeekBarListener kind 0 stores the
        // progress as "icon_scale_size" and refreshes widgets.
        this.iconScaleBar.setMax(4);
        int i = MainActivity.getSharedPreferences(this.hostContext).getInt("icon_scale_size", 2);
        this.iconScaleBar.setProgress(i);
        this.iconScaleBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this, 0));
        // Seven steps, 0 to 6, with 4 as the default; kind 1 stores "home_scale_size" and rescales
        // the home layout right away.
        this.homeScaleBar.setMax(6);
        int i2 = MainActivity.getSharedPreferences(this.hostContext).getInt("home_scale_size", 4);
        this.homeScaleBar.setProgress(i2);
        this.homeScaleBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this, 1));
        return inflate;
    }
}
