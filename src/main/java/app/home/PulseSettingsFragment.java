/*
 * Settings screen for the home pulse effect: an on/off toggle, spinners for size, duration and
 * layer count, and a preview swatch. onAttach stores the context and screen width, which
 * onCreateView and applyPreviewStyle rely on. onCreateView turns the saved preferences into
 * spinner positions, then attaches PulseSpinnerListener instances that write changes back. Those
 * listeners share a one-element flag so the selections made during setup are not saved. Toggle
 * changes go to ToggleCheckListener, and taps on the preview go to PreviewClickListener.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

public class PulseSettingsFragment extends Fragment {
    /**
     * Duration choices in milliseconds; PulseSpinnerListener looks up the chosen value by spinner
     * position here, so this order has to match the duration spinner's entries.
     */
    public static final int[] pulseDurations = {2000, 3000, 4000, 5000, 6000, 7000, 8000, 10000};

    public Context context;
    public Typeface typeface;
    public Switch toggle;
    public LinearLayout pulseContainer;
    public TextView sizeTitle;
    public TextView durationTitle;
    public TextView countTitle;
    public TextView helpText;
    public Spinner sizeSpinner;
    public Spinner durationSpinner;
    public Spinner countSpinner;
    public ImageView previewView;
    public int screenWidth;

    /**
     * Sizes scale with the screen: corner radius is 2% and stroke width 0.5% of the screen width,
     * both with integer division. For example, 1080 px gives radius 2160 / 100 = 21 and stroke
     * 1080 / 200 = 5. The fill is the current pulse color.
     */
    public final void applyPreviewStyle() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius((float) ((screenWidth * 2) / 100));
        drawable.setColor(AppUiHelper.getPulseColor(context));
        drawable.setStroke(screenWidth / 200, Color.parseColor("#90fbfbfb"));
        previewView.setBackground(drawable);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Width in pixels, read by applyPreviewStyle.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pulse_settings, container, false);
        this.typeface = AppUiHelper.getTypeface(this.context);
        this.toggle = view.findViewById(R.id.toggle_pulse);
        this.pulseContainer = view.findViewById(R.id.pulse_container);
        this.sizeTitle = view.findViewById(R.id.pulse_size_txt);
        this.durationTitle = view.findViewById(R.id.pulse_duration_txt);
        this.countTitle = view.findViewById(R.id.pulse_count_txt);
        this.helpText = view.findViewById(R.id.pulse_help_txt);
        this.sizeSpinner = view.findViewById(R.id.pulse_size_spinner);
        this.durationSpinner = view.findViewById(R.id.pulse_duration_spinner);
        this.countSpinner = view.findViewById(R.id.pulse_layer_spinner);
        this.previewView = view.findViewById(R.id.pulse_preview_view);
        this.toggle.setTypeface(this.typeface);
        this.sizeTitle.setTypeface(this.typeface);
        this.durationTitle.setTypeface(this.typeface);
        this.countTitle.setTypeface(this.typeface);
        this.helpText.setTypeface(this.typeface);

        SharedPreferences prefs = MainActivity.getSharedPreferences(this.context);
        // The pulse is on by default; when it is off, the size, duration and count controls are
        // hidden.
        if (prefs.getBoolean("pulse_on_off", true)) {
            this.toggle.setChecked(true);
            this.pulseContainer.setVisibility(View.VISIBLE);
        } else {
            this.pulseContainer.setVisibility(View.GONE);
            this.toggle.setChecked(false);
        }
        this.toggle.setOnCheckedChangeListener(new ToggleCheckListener(this, 1));
        // Size is stored as the spinner position itself, with 0 as the default.
        int sizePosition = MainActivity.getSharedPreferences(this.context).getInt("pulse_size", 0);
        int savedDurationMs = MainActivity.getSharedPreferences(this.context).getInt("pulse_duration", 5000);
        // Pick the duration option closest to the saved value
        int closestIndex = 0;
        // Example: a saved 4500 is 500 away from both 4000 (index 2) and 5000 (index 3). The test
        // is strictly less, so a tie keeps the earlier, shorter choice, index 2. The default 5000
        // matches index 3 exactly.
        int previousDiff = Math.abs(pulseDurations[0] - savedDurationMs);
        int index = 1;
        while (index < 8) {
            int diff = Math.abs(pulseDurations[index] - savedDurationMs);
            if (diff < previousDiff) {
                closestIndex = index;
                previousDiff = diff;
            }
            index++;
        }
        // The count is stored 1-based and the spinner is 0-based, so subtract 1 and clamp to 0..9:
        // a stored 0 selects position 0, and anything above 10 selects position 9.
        int countPosition = MainActivity.getSharedPreferences(this.context).getInt("pulse_count", 3) - 1;
        if (countPosition < 0) {
            countPosition = 0;
        }
        if (countPosition > 9) {
            countPosition = 9;
        }
        // Ignore the selection callbacks fired while the spinners are being set up. The items are
        // made with the layout's dark theme, so they read light on its dark background.
        boolean[] spinnerSetupDone = {false};
        ArrayAdapter<CharSequence> sizeAdapter = ArrayAdapter.createFromResource(view.getContext(), R.array.pin_size_options, 17367048);
        sizeAdapter.setDropDownViewResource(17367049);
        this.sizeSpinner.setAdapter(sizeAdapter);
        // Passing false selects the saved position without animation.
        this.sizeSpinner.setSelection(sizePosition, false);
        ArrayAdapter<CharSequence> durationAdapter = ArrayAdapter.createFromResource(view.getContext(), R.array.pulse_durations, 17367048);
        durationAdapter.setDropDownViewResource(17367049);
        this.durationSpinner.setAdapter(durationAdapter);
        this.durationSpinner.setSelection(closestIndex, false);
        ArrayAdapter<CharSequence> countAdapter = ArrayAdapter.createFromResource(view.getContext(), R.array.pulse_layers, 17367048);
        countAdapter.setDropDownViewResource(17367049);
        this.countSpinner.setAdapter(countAdapter);
        this.countSpinner.setSelection(countPosition, false);
        this.sizeSpinner.setOnItemSelectedListener(new PulseSpinnerListener(this, spinnerSetupDone, 0));
        this.durationSpinner.setOnItemSelectedListener(new PulseSpinnerListener(this,spinnerSetupDone, 1));
        this.countSpinner.setOnItemSelectedListener(new PulseSpinnerListener(this, spinnerSetupDone, 2));
        // All three listeners hold this same array, so setting it once here is seen by each of
        // them.
        spinnerSetupDone[0] = true;
        // Colors the preview after the views exist, since applyPreviewStyle writes to previewView.
        applyPreviewStyle();
        this.previewView.setOnClickListener(new listeners.PreviewClickListener(9,this));
        return view;
    }
}
