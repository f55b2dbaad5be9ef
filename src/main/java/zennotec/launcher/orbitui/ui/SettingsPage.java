/*
 * Builds the settings screen in onCreate by giving each row a listener object made with this page
 * and a kind number, so a row's action is chosen by its position in the id arrays. Switch rows
 * show their stored value first and only then get their listener. The badge row's NEW tag and
 * highlight are set up until the stored dismissal flag is true. The public methods cover the
 * notification permission, the contacts permission result, a looping scale pulse and an alpha
 * reset.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import zennotec.launcher.orbitui.R;

import fragments.LauncherState;

/**
 * The settings screen. It only shows the rows and hands each one to the listener that does its
 * work: SettingsClickListener2 kinds 0 to 29, SettingsClickListener kinds 0 to 8,
 * SettingsClickListener3 kinds 0 to 2, and the switches to SettingsToggleListener and
 * SettingsCheckListener.
 */
public class SettingsPage extends AppCompatActivity {

    // Request code 112 is the one SettingsClickListener3 asks READ_CONTACTS with.
    public static final int CONTACTS_REQUEST_CODE = 112;
    /**
     * Request code for POST_NOTIFICATIONS; onRequestPermissionsResult acts only on
     * CONTACTS_REQUEST_CODE, so a 113 result just reaches super.
     */
    public static final int NOTIFICATION_REQUEST_CODE = 113;

    // The listeners read the page through this field, as they do on the other screens.
    public SettingsPage activity;
    public Typeface typeface;
    public int screenWidth;
    public View adContainer;
    public View adPlaceholder;
    // The badge settings row; ScrollHighlightListener lights it up once it scrolls into view.
    public View highlightedRow;
    public CompoundButton contactSearchSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Set each time the page is created; nothing in this class sets it back to false.
        LauncherState.settingsOpen = true;
        setContentView(R.layout.activity_settings);
        typeface = AppUiHelper.getTypeface(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        adContainer = findViewById(R.id.settings_ad_container);
        adPlaceholder = findViewById(R.id.settings_ad_placeholder);

        // Row ids in the order of the SettingsClickListener2 kinds; index is the kind.
        int[] rows = {
                R.id.settings_feedback, R.id.settings_language, R.id.settings_home_background,
                R.id.settings_buy_premium, R.id.settings_diy, R.id.settings_back,
                R.id.settings_edit_home_apps, R.id.settings_done_top, R.id.settings_done_bottom,
                R.id.settings_static_wallpapers, R.id.settings_live_wallpapers,
                R.id.settings_icon_pack, R.id.settings_fonts, R.id.settings_apply_font,
                R.id.settings_return_anim, R.id.settings_home_sliding, R.id.settings_locked_apps,
                R.id.settings_hidden_apps, R.id.settings_voice_assistant_app, R.id.settings_privacy,
                R.id.settings_rate, R.id.settings_more_apps, R.id.settings_info, R.id.settings_share,
                R.id.settings_prime_app, R.id.settings_click_sound, R.id.settings_util_sound,
                R.id.settings_tap_hint, R.id.settings_badges, R.id.settings_voice_assistant
        };
        // The kind equals the array index, so the 30 ids cover kinds 0 to 29; moving an id changes
        // which action its row runs.
        for (int kind = 0; kind < rows.length; kind++) {
            setClick(rows[kind], new SettingsClickListener2(this, kind));
        }

        // Row ids in the order of the SettingsClickListener kinds.
        int[] pageRows = {
                R.id.settings_default_launcher, R.id.settings_icon_loader, R.id.settings_premium_banner,
                R.id.settings_premium, R.id.settings_theme_store, R.id.settings_wallpapers,
                R.id.settings_reload_icons, R.id.settings_icon_pack_preview, R.id.settings_parallax_wallpapers
        };
        // The same scheme maps the nine ids to kinds 0 to 8.
        for (int kind = 0; kind < pageRows.length; kind++) {
            setClick(pageRows[kind], new SettingsClickListener(this, kind));
        }

        // SettingsClickListener3 kinds are given one by one: 0 time format, 1 restart, 2 contacts
        // permission.
        setClick(R.id.settings_time_format, new SettingsClickListener3(this, 0));
        setClick(R.id.settings_restart, new SettingsClickListener3(this, 1));
        setClick(R.id.settings_contacts_permission, new SettingsClickListener3(this, 2));
        // The notification permission row runs its request 150 ms later, as the other rows do.
        setClick(R.id.settings_notification_permission, view -> view.postDelayed(new SettingsActionRunnable(11, this), 150));

        SharedPreferences prefs = MainActivity.getSharedPreferences(this);
        contactSearchSwitch = findViewById(R.id.settings_contact_search_switch);
        // The contact search switch is kept in a field because onRequestPermissionsResult sets it
        // from the permission result.
        setToggle(contactSearchSwitch, AppUiHelper.isContactSearchEnabled(this), new SettingsToggleListener(this, 0));
        setToggle(findViewById(R.id.settings_contact_recent_switch), AppUiHelper.isContactRecentSearchEnabled(this), new SettingsToggleListener(this, 1));
        setToggle(findViewById(R.id.settings_recent_apps_switch), AppUiHelper.isRecentAppSearchEnabled(this), new SettingsToggleListener(this, 2));
        // This setting is stored as a string: a missing key counts as "yes", any case of "yes"
        // turns the switch on, and any other value turns it off.
        setToggle(findViewById(R.id.settings_new_apps_switch), prefs.getString("isNewAppsEnabled", "yes").equalsIgnoreCase("yes"), new SettingsToggleListener(this, 3));
        // Both boolean switches are on when their key was never written.
        setToggle(findViewById(R.id.settings_autocorrect_switch), prefs.getBoolean("auto_correct_suggestions_enabled", true), new SettingsToggleListener(this, 4));
        setToggle(findViewById(R.id.settings_arc_reactor_switch), prefs.getBoolean("arc_reactor_enabled", true), new SettingsCheckListener(this, 0));
        setToggle(findViewById(R.id.settings_line_icons_switch), AppUiHelper.isLineIconsMode(this), new SettingsCheckListener(this, 1));

        // Until the badge screen has been opened once, its row carries a NEW tag that fades in and
        // pulses, and the row lights up the first time it scrolls into view.
        highlightedRow = findViewById(R.id.settings_badges);
        View newTag = findViewById(R.id.settings_badges_new_tag);
        // The tag and highlight come back on every visit until
        // NOTI_BADGE_SETTINGS_NEW_TAG_DISMISSED is true; a missing key counts as not dismissed.
        if (!prefs.getBoolean("NOTI_BADGE_SETTINGS_NEW_TAG_DISMISSED", false)) {
            newTag.setVisibility(View.VISIBLE);
            // Alpha starts at 0, so the tag is not seen at full opacity before the fade posted 300
            // ms later runs.
            newTag.setAlpha(0f);
            newTag.postDelayed(new ViewFadeAction(this, newTag, 0), 300);
            ScrollView scrollView = findViewById(R.id.settings_scroll);
            // A TransitionDrawable draws layer 0 until a transition starts, so the row first looks
            // transparent and unchanged; layer 1 is the white it moves toward.
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(Color.WHITE)});
            highlightedRow.setBackground(transition);
            TextView badgeTitle = findViewById(R.id.settings_badges_title);
            ImageView badgeIcon = findViewById(R.id.settings_badges_icon);
            // The scroll listener is registered only on this branch, so visits after the dismissal
            // never watch scrolling.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(
                    new ScrollHighlightListener(this, scrollView, transition, badgeTitle, badgeIcon));
        } else {
            newTag.setVisibility(View.GONE);
        }
    }

    /**
     * A missing id gives null and the row is skipped, so a layout that lacks one of the rows still
     * opens.
     */
    private void setClick(int id, View.OnClickListener listener) {
        View row = findViewById(id);
        if (row != null) {
            row.setOnClickListener(listener);
        }
    }

    private static void setToggle(CompoundButton button, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        if (button == null) return;
        // The stored state is shown before the listener is set, so showing it writes nothing.
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }

    /**
     * Asks for POST_NOTIFICATIONS from API 33; below that there is no runtime permission, so the
     * app's notification settings are opened instead.
     */
    public final void requestNotificationPermission() {
        // On API 33 and up with the permission already granted, control falls through to the
        // settings screen, as it always does below API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, NOTIFICATION_REQUEST_CODE);
                return;
            }
        }
        // Opens the app's own notification settings, named by the package name extra.
        android.content.Intent intent = new android.content.Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        // If no activity handles the intent, startActivity throws; the trace is printed and the
        // tap does nothing more.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the contacts request is acted on; an empty grantResults, as from a cancelled
        // request, sets the switch off.
        if (requestCode == CONTACTS_REQUEST_CODE && contactSearchSwitch != null) {
            // The switch writes the setting through SettingsToggleListener kind 0.
            contactSearchSwitch.setChecked(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Scales the view up and back down, over and over, until the view is detached.
     */
    public final void pulseView(View view) {
        // Both scale axes animate together from 1.0 to 1.15 around the view's pivot.
        android.animation.ObjectAnimator pulse = android.animation.ObjectAnimator.ofPropertyValuesHolder(view,
                android.animation.PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.15f),
                android.animation.PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.15f));
        // With REVERSE and INFINITE, each 700 ms pass alternates direction, so one grow-and-shrink
        // cycle takes 1.4 s; the animator is not stored, so this class cannot cancel it.
        pulse.setDuration(700);
        pulse.setRepeatCount(android.animation.ObjectAnimator.INFINITE);
        pulse.setRepeatMode(android.animation.ObjectAnimator.REVERSE);
        pulse.start();
    }

    /**
     * Stops any fade still running on the view and leaves it fully opaque.
     */
    public static void resetViewAlpha(SettingsPage page, View view) {
        // A null view is ignored.
        if (view == null) return;
        // Cancelling first stops a running alpha animation from overwriting the value on its next
        // frame.
        view.animate().cancel();
        view.setAlpha(1f);
    }
}
