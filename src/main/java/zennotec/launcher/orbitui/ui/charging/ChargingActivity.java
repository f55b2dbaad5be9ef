/*
 * Shows a full-screen charging overlay. It hides the status bar and, on API 31 and later, blurs
 * what lies behind the window. It derives one accent color, paints the three custom views and
 * every label with it, then reads the battery capacity once and shows it as text and as the arc's
 * animated progress. A static weak reference exposes the live instance, and taps on the root
 * layout go to a ClickDispatcher.
 */
package zennotec.launcher.orbitui.ui.charging;

import androidx.core.graphics.ColorUtils;

import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ClickDispatcher;

import effects.BlurEffects;

import base.BaseActivity;

import java.lang.ref.WeakReference;

public class ChargingActivity extends BaseActivity {

    /**
     * Set in onCreate to the newest instance; being weak, it does not keep a destroyed activity
     * reachable.
     */
    public static WeakReference<ChargingActivity> activityRef;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("OrbitCharging", "onCreate");
        activityRef = new WeakReference<>(this);
        setContentView(R.layout.activity_charging_overlay);

        // API 30 and later hide the status bar through the insets controller; older versions use
        // the fullscreen window flag plus the system UI flag, OR-ed into the existing flags so the
        // others stay set.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController ic = getWindow().getInsetsController();
            if (ic != null) ic.hide(WindowInsets.Type.statusBars());
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View dv = getWindow().getDecorView();
            dv.setSystemUiVisibility(dv.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= 31) {
            BlurEffects.applyBlurBehind(getWindow());
        }

        // Example: pure white has luminance 1.0, above 0.7, so it is blended 30% toward black,
        // leaving each channel near 178.
        int ac = AppUiHelper.getAccentColor(this);
        // Darken very light accent colors so they stay visible
        if (ColorUtils.calculateLuminance(ac) > 0.7f) ac = ColorUtils.blendARGB(ac, Color.BLACK, 0.3f);

        EnergyFlowView energyFlow = findViewById(R.id.energy_flow);
        energyFlow.setEnergyColor(ac);

        ChargingRingsView rings = findViewById(R.id.rings);
        rings.setRingColor(ac);

        ChargingProgressArcView arc = findViewById(R.id.progress_arc);
        arc.setArcColor(ac);

        TextView pct = findViewById(R.id.battery_percentage);
        TextView charging = findViewById(R.id.charging_label);
        TextView timeLeft = findViewById(R.id.time_left_label);
        TextView timeRemaining = findViewById(R.id.time_remaining_label);
        TextView battSummary = findViewById(R.id.battery_summary_label);
        TextView tap = findViewById(R.id.tap_to_exit);
        FrameLayout root = findViewById(R.id.overlay_root);

        pct.setTextColor(ac);
        pct.setShadowLayer(20, 0, 0, ac);
        pct.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        charging.setTextColor(ac);
        timeLeft.setTextColor(ac);
        timeRemaining.setTextColor(ac);
        battSummary.setTextColor(ac);
        tap.setTextColor(ac);

        int batteryPct = 0;
        BatteryManager bm = getSystemService(BatteryManager.class);
        // Stays 0 when the BatteryManager service is unavailable.
        if (bm != null) batteryPct = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        Log.d("OrbitCharging", "onCreate: batteryPct=" + batteryPct);
        pct.setText(batteryPct + "%");
        // The arc animates from its current fraction to batteryPct / 100: 64 becomes 0.64, a
        // 230.4° sweep.
        arc.setProgress(batteryPct);

        root.setOnClickListener(new ClickDispatcher(14, this));
    }

    @Override
    public final void onDestroy() {
        Log.d("OrbitCharging", "onDestroy");
        // Cleared only if it still points at this instance, so a newer overlay created before this
        // one is destroyed keeps its reference.
        if (activityRef != null && activityRef.get() == this) activityRef = null;
        super.onDestroy();
    }
}
