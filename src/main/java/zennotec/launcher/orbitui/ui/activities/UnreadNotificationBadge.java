/*
 * Drives the badge settings screen: onCreate finds the views, gives each button a
 * BadgeClickListener by kind, starts the app list load on the view model's executor with loading
 * already flagged, builds the style and colour chips, then shows the stored preset and access
 * state. onResume tells a return from the system listener settings, which schedules a delayed
 * grant check, apart from an ordinary resume, which refreshes. resetPreview colours the preview
 * from the stored colour on every path, except while the intro animation runs. Animators and the
 * pending check sit in fields so onDestroy can stop them, and leaving goes once through
 * handleExit.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.badge.BadgeColors;
import app.badge.HexagonDrawable;
import app.badge.HomeViewModel;
import app.badge.PickerAdapter;
import app.orbit.callbacks.BadgeClickListener;
import app.orbit.callbacks.BadgeColorListener;
import app.orbit.callbacks.BadgeObserver;
import app.orbit.callbacks.BadgeRunnable;
import app.orbit.callbacks.BadgeScaleListener;
import app.orbit.callbacks.BadgeStyleRunnable;
import app.orbit.callbacks.MultiTextWatcher;
import r5.ActionDispatcher;
import tasks.ViewPostAction;
import v4.BadgeRefresher;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.receivers.OrbitNotificationListenerService;

/**
 * Notification badge settings: listener access and the on/off switch, the badge style and colour
 * with a live preview, and the per-app list. The work of each control is done by the listeners in
 * app.orbit.callbacks (BadgeClickListener, BadgeStyleRunnable, BadgeRunnable, BadgeObserver ...)
 * and by HomeViewModel; this screen shows the controls and keeps their state in step.
 */
public class UnreadNotificationBadge extends AppCompatActivity {

    // The badge styles and colour presets offered, as stored under NOTI_BADGE_STYLE and
    // NOTI_BADGE_COLOR_PRESET.
    public static final String[] STYLES = {"hex", "classic", "minimal_dot"};
    /**
     * The order matches the chips built in rebuildOptions and the tags they are matched against;
     * presetColor maps each name to a colour.
     */
    public static final String[] COLOR_PRESETS = {"color1", "color2", "classic_red", "white", "custom"};
    // Number of option slots in the style row and in the colour row.
    public static final int[] slotCounts = {STYLES.length, COLOR_PRESETS.length};
    // The state an option chip shows when it is the chosen one.
    public static final int[] STATE_SET = {android.R.attr.state_selected};
    // Colours the preview cycles through when the screen is first shown with access granted.
    public static final int[] palette = {BadgeColors.DEFAULT_COLOR, Color.WHITE, Color.rgb(0, 229, 255), Color.rgb(124, 77, 255)};

    public UnreadNotificationBadge activityContext;
    public HomeViewModel listViewModel;
    public PickerAdapter appListAdapter;
    public View rootLayout;
    public TextView previewBadge;
    public View previewFrameCenter;
    public View pulseButton;
    public View permissionPanel;
    public Switch accessSwitch;
    public View loadingBar;
    public View hintView;
    public LinearLayout styleContainer;
    public LinearLayout colorContainer;
    /**
     * Kept so onDestroy can remove the grant check if the screen closes within the 500 ms delay.
     */
    public Runnable rebindRunnable;
    /**
     * Loops on the grant button while access is missing; refreshState cancels it once access is
     * granted.
     */
    public ValueAnimator pulseAnimator;
    /**
     * The intro colour cycle; while it runs, resetPreview leaves the preview alone.
     */
    public ValueAnimator previewAnimator;

    // Set while the user is sent to the system listener settings, so the next resume is handled as
    // the return from there.
    public boolean ignoreNextResume;
    public boolean introPending;
    /**
     * Read and cleared by onResume, which then posts the grant check instead of refreshing; it is
     * checked before ignoreNextResume.
     */
    public boolean returningFromSettings;
    /**
     * Once true, handleExit returns at once, so the exit runs a single time.
     */
    public boolean exitInProgress;
    // True once the interstitial for this screen has been asked for.
    public boolean adShownFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_unread_notification_badge);

        rootLayout = findViewById(R.id.badge_root);
        previewFrameCenter = findViewById(R.id.badge_preview_frame);
        previewBadge = findViewById(R.id.badge_preview);
        pulseButton = findViewById(R.id.badge_grant_button);
        permissionPanel = findViewById(R.id.badge_permission_panel);
        accessSwitch = findViewById(R.id.badge_access_switch);
        loadingBar = findViewById(R.id.badge_loading);
        hintView = findViewById(R.id.badge_hint);
        styleContainer = findViewById(R.id.badge_style_container);
        colorContainer = findViewById(R.id.badge_color_container);

        // The preview background is set to a HexagonDrawable before any resetPreview call, because
        // resetPreview casts it and would fail on another drawable.
        previewBadge.setBackground(new HexagonDrawable());
        // These are posted, so they run after onCreate returns and the views are attached.
        previewFrameCenter.post(new BadgeRunnable(this, 3));
        previewBadge.post(new BadgeRunnable(this, 4));

        // Kinds 0 to 6 tell the one BadgeClickListener class which control it serves, so each id
        // must keep its kind.
        findViewById(R.id.badge_enable_all).setOnClickListener(new BadgeClickListener(this, 0));
        findViewById(R.id.badge_disable_all).setOnClickListener(new BadgeClickListener(this, 1));
        findViewById(R.id.badge_upgrade_banner).setOnClickListener(new BadgeClickListener(this, 2));
        findViewById(R.id.badge_upgrade_button).setOnClickListener(new BadgeClickListener(this, 3));
        findViewById(R.id.badge_back).setOnClickListener(new BadgeClickListener(this, 4));
        pulseButton.setOnClickListener(new BadgeClickListener(this, 5));
        // The switch acts on clicks, not on checked changes, so setChecked in refreshState never
        // runs its action.
        accessSwitch.setOnClickListener(new BadgeClickListener(this, 6));

        // The app list: HomeViewModel loads it on its own thread and publishes the filtered copy.
        listViewModel = new HomeViewModel(getApplication());
        ActionDispatcher dispatcher = new ActionDispatcher();
        dispatcher.target = this;
        appListAdapter = new PickerAdapter(dispatcher);
        RecyclerView list = findViewById(R.id.badge_apps_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(appListAdapter);
        listViewModel.isLoading.observe(this, new BadgeObserver(this, 0));
        listViewModel.items.observe(this, new BadgeObserver(this, 1));
        EditText search = findViewById(R.id.badge_search);
        search.addTextChangedListener(new MultiTextWatcher(1, this));
        // Loading is flagged before the job is queued, so the first state shown is loading rather
        // than an empty list.
        listViewModel.isLoading.setValue(true);
        // The package manager is passed in for the background load; the executor is shut down in
        // onDestroy.
        listViewModel.executor.execute(new ViewPostAction(listViewModel, 22, getPackageManager()));

        // Chips are built before refreshPresetState selects among them, and refreshState runs
        // last, after the preset is shown.
        rebuildOptions();
        refreshPresetState();
        refreshState();
        // The interstitial is asked for once the screen is laid out; the pulse starts after it.
        rootLayout.post(new ViewPostAction(this, 26, new BadgeRunnable(this, 2)));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (returningFromSettings) {
            // Back from the listener settings: the grant is checked once the system has had time
            // to bind the listener.
            returningFromSettings = false;
            rebindRunnable = new BadgeRunnable(this, 1);
            // If both flags are set, only returningFromSettings is handled on this resume, and
            // ignoreNextResume waits for the next one.
            rootLayout.postDelayed(rebindRunnable, 500L);
            return;
        }
        // Skips one refresh; the flag clears itself, so the resume after that refreshes again.
        if (ignoreNextResume) {
            ignoreNextResume = false;
            return;
        }
        refreshState();
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a grant check still waiting on its 500 ms delay.
        if (rebindRunnable != null) rootLayout.removeCallbacks(rebindRunnable);
        if (pulseAnimator != null) pulseAnimator.cancel();
        if (previewAnimator != null) previewAnimator.cancel();
        // shutdownNow drops queued jobs and interrupts a running list load.
        listViewModel.executor.shutdownNow();
    }

    /**
     * Leaves the screen once: the visit is recorded and the screen closes, after the interstitial
     * where one may be shown.
     */
    public final void handleExit() {
        // Set before runWithAd, so a second back press during the ad does not queue another exit.
        if (exitInProgress) return;
        exitInProgress = true;
        runWithAd(new BadgeRunnable(this, 0));
    }

    // Free users outside the ad grace period see the interstitial.
    public final boolean canShowAd() {
        return !AppUiHelper.isAlwaysEnabled(this) && !InterstitialAdHelper.isGracePeriodActive(this);
    }

    public final void runWithAd(Runnable action) {
        // Both conditions must hold; with adShownFlag false or canShowAd false, the action runs at
        // once without an ad.
        if (adShownFlag && canShowAd()) {
            InterstitialAdHelper.showWidgetPickerAd(this, action);
        } else {
            action.run();
        }
    }

    // The settings page drops its NEW tag once this screen has been visited.
    public final void markSettingsVisited() {
        MainActivity.getSharedPreferences(this).edit().putBoolean("NOTI_BADGE_SETTINGS_NEW_TAG_DISMISSED", true).apply();
    }

    /**
     * Shows the switch and the permission panel as they stand: badges are on only with listener
     * access granted and the setting on.
     */
    public final void refreshState() {
        boolean granted = OrbitNotificationListenerService.isListenerEnabled(this);
        boolean on = MainActivity.getSharedPreferences(this).getString("NOTI_ON_OFF", "off").equalsIgnoreCase("on");
        permissionPanel.setVisibility(granted ? View.GONE : View.VISIBLE);
        // For example, access granted with "ON" stored gives a checked switch and a hidden panel;
        // missing access gives an unchecked switch whatever is stored, a visible panel and the
        // pulse.
        accessSwitch.setChecked(granted && on);
        if (granted) {
            if (pulseAnimator != null) pulseAnimator.cancel();
        } else {
            startPulse();
        }
        listViewModel.refresh();
    }

    /**
     * Listener access was granted in the system settings: the badges are switched on through the
     * switch's own listener, which also checks the trial.
     */
    public final void requestNotificationAccess() {
        // Skipped if the switch is already on; setChecked does not fire the click listener, so the
        // listener is called directly.
        if (!accessSwitch.isChecked()) {
            accessSwitch.setChecked(true);
            new BadgeClickListener(this, 6).onClick(accessSwitch);
        }
    }

    /**
     * The first time access is granted, the preview runs through the palette once and pops, to show
     * what the badges look like.
     */
    public final void maybeShowIntro() {
        SharedPreferences prefs = MainActivity.getSharedPreferences(this);
        // The flag is written before the animation starts, so the intro never plays twice, even if
        // the screen closes midway.
        if (prefs.getBoolean("NOTI_BADGE_INTRO_SHOWN", false)) return;
        prefs.edit().putBoolean("NOTI_BADGE_INTRO_SHOWN", true).apply();
        if (previewAnimator != null) previewAnimator.cancel();
        // The value runs from 0 to just under palette.length, 3.999 with the four colours, over
        // 2.4 s.
        previewAnimator = ValueAnimator.ofFloat(0f, palette.length - 0.001f);
        previewAnimator.setDuration(2400L);
        previewAnimator.addUpdateListener(new BadgeColorListener(this, palette.length));
        previewAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Restores the stored colour once the cycle finishes.
                resetPreview();
            }
        });
        previewAnimator.start();
        // A separate one-shot pop goes from 1 to 1.3 and back to 1 over 600 ms; it is not kept in
        // a field, so onDestroy does not cancel it.
        ValueAnimator pop = ValueAnimator.ofFloat(1f, 1.3f, 1f);
        pop.setDuration(600L);
        pop.addUpdateListener(new BadgeScaleListener(this, 0));
        pop.start();
    }

    // The grant button pulses while access is missing.
    public final void startPulse() {
        // Returns early when there is no button or while a pulse already runs, so repeated
        // refreshState calls never stack animators.
        if (pulseButton == null || (pulseAnimator != null && pulseAnimator.isRunning())) return;
        // Scale goes from 1 to 1.08 in 800 ms and reverses, one full cycle every 1.6 s until
        // cancelled.
        pulseAnimator = ValueAnimator.ofFloat(1f, 1.08f);
        pulseAnimator.setDuration(800L);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.addUpdateListener(new BadgeScaleListener(this, 1));
        pulseAnimator.start();
    }

    // Shows the stored style and colour as chosen and the preview in them.
    public final void refreshPresetState() {
        // Selection comes first, then the icon tint and the preview, which both read the stored
        // colour.
        selectStyleOption(BadgeColors.getBadgeStyle(this));
        selectColorOption(BadgeColors.getColorPreset(this));
        updateStyleIcons();
        resetPreview();
    }

    public final void selectStyleOption(String style) {
        for (int i = 0; i < styleContainer.getChildCount(); i++) {
            View option = styleContainer.getChildAt(i);
            // A chip is selected only when its tag equals the stored name, so a name no chip
            // carries leaves none selected; style must not be null.
            option.setSelected(style.equals(option.getTag()));
        }
    }

    public final void selectColorOption(String preset) {
        for (int i = 0; i < colorContainer.getChildCount(); i++) {
            View option = colorContainer.getChildAt(i);
            option.setSelected(preset.equals(option.getTag()));
        }
    }

    // Stores the colour preset and shows it in the preview and on the home badges.
    public final void applyColorPreset(String preset) {
        MainActivity.getSharedPreferences(this).edit().putString("NOTI_BADGE_COLOR_PRESET", preset).apply();
        selectColorOption(preset);
        resetPreview();
        BadgeRefresher.refreshBadges(this);
    }

    /**
     * The preview in the stored colour: hexagon fill, a lighter or contrasting stroke, and text
     * that stays readable on the fill.
     */
    public final void resetPreview() {
        // While the intro cycle runs, this returns at once so the cycle's colours are not
        // overwritten; the end listener calls it again.
        if (previewAnimator != null && previewAnimator.isRunning()) return;
        int color = BadgeColors.getBadgeColor(this);
        // Alpha is dropped, so the preview always shows the colour fully opaque.
        int opaque = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        HexagonDrawable hex = (HexagonDrawable) previewBadge.getBackground();
        hex.setFillColor(opaque);
        // For example, white has luminance 1, above 0.82, so it gets a grey stroke and dark text;
        // pure red, about 0.21, gets a white stroke and white text; a colour near 0.7 gets a white
        // stroke but dark text.
        hex.setStrokeColor(luminance(opaque) > 0.82 ? Color.rgb(200, 205, 215) : Color.WHITE);
        previewBadge.setTextColor(luminance(opaque) > 0.62 ? Color.rgb(20, 24, 32) : Color.WHITE);
        // Scale is reset to 1 in case an earlier scale animation left it changed.
        previewBadge.setScaleX(1f);
        previewBadge.setScaleY(1f);
    }

    // The chosen style's icon takes the badge colour, the others stay white.
    public final void updateStyleIcons() {
        int color = BadgeColors.getBadgeColor(this);
        // The first matching state wins: a selected chip matches STATE_SET and takes the badge
        // colour, while the empty set matches every other chip with white; swapping the two would
        // make all chips white.
        ColorStateList tint = new ColorStateList(new int[][]{STATE_SET, new int[0]}, new int[]{color, Color.WHITE});
        for (int i = 0; i < styleContainer.getChildCount(); i++) {
            View option = styleContainer.getChildAt(i);
            if (option instanceof ImageView) ((ImageView) option).setImageTintList(tint);
        }
    }

    /**
     * Builds the style and colour chips: each one runs BadgeStyleRunnable with its name, mode 0
     * saving a style and mode 1 applying a colour (or opening the picker for "custom").
     */
    public final void rebuildOptions() {
        // Chip size is 12% of the screen width in integer math: a screen 1080 px wide gives 129
        // px.
        int size = getResources().getDisplayMetrics().widthPixels * 12 / 100;
        // Existing chips are removed first, so a rebuild never duplicates them.
        styleContainer.removeAllViews();
        int[] styleIcons = {R.drawable.ic_badge_style_hex, R.drawable.ic_badge_style_classic, R.drawable.ic_badge_style_dot};
        for (int i = 0; i < STYLES.length; i++) {
            ImageView option = new ImageView(this);
            option.setImageResource(styleIcons[i]);
            option.setTag(STYLES[i]);
            option.setLayoutParams(new LinearLayout.LayoutParams(size, size, 1f));
            BadgeStyleRunnable pick = new BadgeStyleRunnable(this, STYLES[i], 0);
            // The choice runs after the press has shown.
            option.setOnClickListener(v -> v.postDelayed(pick, 150L));
            styleContainer.addView(option);
        }
        colorContainer.removeAllViews();
        for (String preset : COLOR_PRESETS) {
            View option = new View(this);
            option.setTag(preset);
            option.setLayoutParams(new LinearLayout.LayoutParams(size, size, 1f));
            HexagonDrawable chip = new HexagonDrawable();
            // Each colour chip takes its preset's colour when it is built; it is not redrawn here
            // if the custom colour changes later.
            chip.setFillColor(presetColor(preset));
            option.setBackground(chip);
            BadgeStyleRunnable pick = new BadgeStyleRunnable(this, preset, 1);
            option.setOnClickListener(v -> v.postDelayed(pick, 150L));
            colorContainer.addView(option);
        }
        // Selection is applied again because the new chips start unselected.
        selectStyleOption(BadgeColors.getBadgeStyle(this));
        selectColorOption(BadgeColors.getColorPreset(this));
    }

    // The colour a preset chip shows, as BadgeColors resolves it.
    private int presetColor(String preset) {
        // Unknown names fall to the default and show the primary colour, like "color1"; "custom"
        // uses the stored custom colour, or the primary colour if none was saved.
        switch (preset) {
            case "color2": return AppUiHelper.getSecondaryColor(this);
            case "classic_red": return BadgeColors.DEFAULT_COLOR;
            case "white": return Color.WHITE;
            case "custom": return MainActivity.getSharedPreferences(this).getInt("NOTI_BADGE_CUSTOM_COLOR_INT", AppUiHelper.getPrimaryColor(this));
            default: return AppUiHelper.getPrimaryColor(this);
        }
    }

    // A locked row (over the free limit) offers the upgrade.
    public final void handleItemClick() {
        showUpsellSheet();
    }

    /**
     * The upgrade sheet: free users get five app badges; the button opens the premium page.
     */
    public final void showUpsellSheet() {
        // No sheet is shown on a finishing or destroyed activity, which has no window to attach it
        // to.
        if (isFinishing() || isDestroyed()) return;
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.sheet_badge_upsell);
        View buy = sheet.findViewById(R.id.upsell_buy);
        View close = sheet.findViewById(R.id.upsell_close);
        // Either button may be missing from the layout; the sheet still shows and can still be
        // closed with back or a tap outside it.
        if (buy != null) {
            buy.setOnClickListener(v -> {
                sheet.dismiss();
                startActivity(new Intent(this, NewBillingPage.class));
            });
        }
        if (close != null) close.setOnClickListener(v -> sheet.dismiss());
        sheet.show();
    }

    // Relative luminance of the colour, 0 for black to 1 for white.
    public static double luminance(int color) {
        // Uses the standard relative luminance with gamma, so pure green, about 0.72, counts as
        // far brighter than pure blue, about 0.07.
        return ColorUtils.calculateLuminance(color);
    }
}
