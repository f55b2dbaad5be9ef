/*
 * Shows a quick settings panel with toggle buttons, shortcut tiles and a status banner. onCreate
 * first picks one of three banner states, then wires each toggle to QuickSettingsClickListener
 * with a numeric action and each shortcut tile to ActionClickListener2 by its array position. It
 * also attaches touch listeners to the two tab areas. Leaving by the back button goes through
 * closeActivity, which finishes with a fade-out.
 */
package zennotec.launcher.orbitui.ui.activities;

import app.utils.AppIconLoader;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;

import base.BaseActivity;

import app.orbit.callbacks.ActionClickListener2;
import app.orbit.callbacks.MultiGestureListener;
import callbacks.QuickSettingsClickListener;
import app.orbit.callbacks.QuickSettingsTouchListener;

public class QuickSettingsActivity extends BaseActivity {
    public QuickSettingsActivity activity;
    public GestureDetector gestureDetector;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_settings);
        activity = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        AppUiHelper.applyWindowFlags(getWindow());
        LinearLayout orbitLockLayout = findViewById(R.id.orbit_lock_layout_container);
        TextView tvStatus = findViewById(R.id.tv_orbit_status);

        // Access check overrides master lock completely
        if (!AppIconLoader.hasPermission(activity)) {
            orbitLockLayout.setVisibility(View.VISIBLE);
            tvStatus.setText(getString(R.string.settings_orbitlaunch_permission_needed));
            orbitLockLayout.setOnClickListener(new QuickSettingsClickListener(this, 2));
        } else if (!AppUiHelper.isAlwaysEnabled(activity)) {
            orbitLockLayout.setVisibility(View.VISIBLE);
            tvStatus.setText(getString(R.string.orbit_lock_title_disabled));
            orbitLockLayout.setBackgroundResource(R.drawable.bg_premium_frame_dialog);
            ImageView icon = orbitLockLayout.findViewById(R.id.iv_launch_icon);
            if (icon != null) {
                icon.setColorFilter(Color.parseColor("#FFD700"));
            }
            orbitLockLayout.setOnClickListener(new QuickSettingsClickListener(this, 3));
        } else {
            // The banner is hidden only when both checks pass.
            orbitLockLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.tab_notifications).setOnClickListener(new QuickSettingsClickListener(this, 4));
        findViewById(R.id.btn_bluetooth).setOnClickListener(new QuickSettingsClickListener(this, 5));
        findViewById(R.id.btn_flashlight).setOnClickListener(new QuickSettingsClickListener(this, 6));
        findViewById(R.id.btn_location).setOnClickListener(new QuickSettingsClickListener(this, 7));
        findViewById(R.id.btn_hotspot).setOnClickListener(new QuickSettingsClickListener(this, 8));
        findViewById(R.id.btn_rotation).setOnClickListener(new QuickSettingsClickListener(this, 9));
        findViewById(R.id.btn_silent).setOnClickListener(new QuickSettingsClickListener(this, 0));
        findViewById(R.id.btn_airplane).setOnClickListener(new QuickSettingsClickListener(this, 1));
        // Shortcut ids in the order of the ActionClickListener2 action types; index is the type.
        int[] shortcuts = {R.id.qs_themes, R.id.qs_text_only, R.id.qs_store, R.id.qs_premium, R.id.qs_close,
                R.id.qs_settings, R.id.qs_add_apps, R.id.qs_add_shortcut, R.id.qs_add_folder, R.id.qs_wallpaper};
        // Adding or reordering ids in this array changes which action each tile runs: qs_themes
        // gets type 0 and qs_wallpaper gets type 9.
        for (int type = 0; type < shortcuts.length; type++) {
            findViewById(shortcuts[type]).setOnClickListener(new ActionClickListener2(this, type));
        }
        // The detector is created with listener mode 0 and kept in a field; onCreate itself never
        // passes events to it.
        gestureDetector = new GestureDetector(this, new MultiGestureListener(0, this));
        findViewById(R.id.tab_notifications).setOnTouchListener(new QuickSettingsTouchListener(this, 0));
        findViewById(R.id.tab_quicksettings).setOnTouchListener(new QuickSettingsTouchListener(this, 1));
        // Only views under tab_quicksettings get the custom typeface.
        applyTypefaceRecursively((ViewGroup) findViewById(R.id.tab_quicksettings));
    }

    /**
     * Recurses into every nested ViewGroup and sets the typeface on each TextView it finds,
     * including subclasses such as Button.
     */
    public final void applyTypefaceRecursively(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyTypefaceRecursively((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(AppUiHelper.getTypeface(activity));
            }
        }
    }

    @Override
    public final void onBackPressed() {
        closeActivity();
    }

    public final void closeActivity() {
        finish();
        // Called right after finish so that it replaces the default exit animation: no animation
        // for the screen underneath and a fade-out for this one.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
