/*
 * Hosts the launcher's home screen. A horizontal ToggleSwipeViewPager keeps a HomePagerFragment on
 * page 1, over a motion, still or wallpaper background chosen in the orbit_background_prefs store.
 * onCreate builds the views and puts many of them in static fields so fragments, runnables and
 * receivers can reach them, registers local and system receivers, then continues at once or, for
 * package names containing .prime, waits for a license check. Onboarding, a six-step gesture
 * tutorial, usage-timed prompts and notifications run through numbered helper runnables and
 * listeners posted on Handlers, with progress kept in several SharedPreferences files. Public
 * static bridge methods near the end forward to private members so those helpers can call them.
 */
package zennotec.launcher.orbitui.ui;

import app.tasks.AnimationEndAction;

import androidx.core.view.WindowInsetsCompat;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.billing.BillingManager;
import app.billing.InAppUpdateHelper;
import app.billing.UpdateHolder;
import app.billing.UpdateListener;
import broadcast.LocalBroadcaster;
import app.category.view.CategoryFragment;
import app.charging.BatteryLevelReceiver;
import app.charging.ChargingStateReceiver;
import app.charging.NoOpReceiver;
import androidx.core.graphics.Insets;
import app.home.BottomWidgetFragment;
import app.home.HomeFragment2;
import app.home.HomePagerFragment;
import app.home.AppDrawerFragment;
import app.home.WeatherFragment;
import app.utils.AppIconLoader;
import showcase.TooltipPopup;
import tasks.ViewPostAction;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.IllegalInstallBlockerActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.AppListener;
import zennotec.launcher.orbitui.ui.customs.AppRecord;
import zennotec.launcher.orbitui.ui.customs.BaseAccordionTransformer;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.customs.MotionBackgroundView;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;
import zennotec.launcher.orbitui.ui.customs.ToggleSwipeViewPager;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import listeners.InsetsListener;
import android.content.pm.PackageManager;

/**
 * Back presses never call super.onBackPressed, so Back never finishes this activity; it only steps
 * back through home-screen states and resets onboarding views.
 */
public class MainActivity extends base.BaseActivity {
    // Base of the install-tracking server; the system property lets a run point it elsewhere.
    public static final String INSTALLS_BASE_URL = System.getProperty("orbit.installs.base_url", "https://installs.example/");
    /**
     * Created in onCreate. onDestroy unregisters each one only if its flag was set through
     * markBatteryReceiverRegistered or markChargingReceiverRegistered, because unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    BatteryLevelReceiver mBatteryReceiver;
    ChargingStateReceiver mChargingReceiver;
    /**
     * Static so other classes can reach the current activity's views. Each onCreate overwrites
     * these with the newest instance's views, and onDestroy does not clear them.
     */
    public static MotionBackgroundView motionBack;
    /**
     * Set to this activity in onCreate; as with the static views, the most recently created
     * instance is the one held.
     */
    public static MainActivity instance = null;
    RelativeLayout diy_fragment_container;
    public static ToggleSwipeViewPager viewPager;
    FragmentTransaction fragmentTransaction4;
    public static RelativeLayout add_apps_container;
    public static LinearLayout first_time_container;
    public static TextView first_time_header_text;
    public static TextView apply_button;
    ConstraintLayout main_root_view;
    public static RelativeLayout progressLay;
    AppListener appListener;
    /**
     * Static lists shared through the class rather than the instance, so their contents outlive a
     * recreated activity.
     */
    public static ArrayList<AppRecord> allContactsList = new ArrayList<AppRecord>();
    public static ArrayList<AppRecord> speedContactList = new ArrayList<AppRecord>();
    FirebaseAnalytics firebaseAnalytics;
    ArrayList<Fragment> fragmentsList;
    
    /**
     * Set only by runInAppUpdateCheckNow. onResume re-queries update info through it and onDestroy
     * unregisters its stateListener; both skip the work while it is still null.
     */
    private InAppUpdateHelper inAppUpdateHelper;
    /**
     * The single looping hint animation of the tutorial gesture icon. Each step cancels it before
     * building a new one, so two animators never drive the icon's translation at once.
     */
    ObjectAnimator swipeAnimator;
    /**
     * Pixel size of the display, read in onCreate. The first-time scaling, tutorial offsets,
     * dialog widths and paddings are all derived from these two values.
     */
    int screenHeight;
    int screenWidth;

    public static final String PREFS_ONBOARDING = "orbit_onboarding_prefs";
    public static final String KEY_CUSTOMIZE_PROMPT_SHOWN = "key_customize_prompt_shown";
    public static final String KEY_WALLPAPER_CONTAINER_VISITED = "key_wallpaper_container_visited";
    public static final String KEY_WALLPAPER_REMINDER_SHOWN = "key_wallpaper_reminder_shown";
    public static final String KEY_THEME_SELECTION_DONE = "key_theme_selection_done";
    public static final String KEY_VAULT_RETURN_ANIM_MIGRATED = "key_vault_return_anim_migrated";
    /**
     * Foreground time summed over sessions. onPause adds each session's length; the usage checks
     * add the still-running session on top, because that session is only written when it ends.
     */
    public static final String KEY_TOTAL_USAGE_MS = "key_total_usage_ms";
    public static final String KEY_SWIPE_TUTORIAL_SHOWN = "key_swipe_tutorial_shown";
    public static final String KEY_COLORSCHEME_VISITED = "key_colorscheme_visited";
    public static final String KEY_PENDING_UTIL1_SHOWCASE = "key_pending_util1_showcase";
    /**
     * Usage thresholds in milliseconds: 5 minutes is 300000, 10 minutes 600000 and 12 minutes
     * 720000, each compared against the persisted total plus the current session.
     */
    public static final long SWIPE_TUTORIAL_THRESHOLD_MS = 5 * 60 * 1000L;
    public static final long CUSTOMIZE_PROMPT_THRESHOLD_MS = 10 * 60 * 1000L;
    public static final long WALLPAPER_REMINDER_THRESHOLD_MS = 12 * 60 * 1000L;

    /**
     * usageCheckRunnable is posted 60 s after every onResume and removed in onPause and when the
     * customize prompt is shown, so at most one check is pending.
     */
    private Handler usageHandler;
    private Runnable usageCheckRunnable;
    /**
     * Set to the current time in each onResume and stays 0 until the first resume; onPause and the
     * usage checks measure the running session from it.
     */
    private long sessionStartTime = 0;

    /**
     * Receivers registered in onCreate with LocalBroadcaster for load_first_time, add_apps_home,
     * main_activity_changes and the SHARE_SETUP action. Each MainBroadcastReceiver gets this
     * activity and a case number choosing what it runs.
     */
    public BroadcastReceiver loadFirst = new receivers.FirstLoadReceiver(1);
    public BroadcastReceiver addAppsHomeBroadcast = new MainBroadcastReceiver(this, 0);
    /**
     * Default-launcher bottom sheet. It is kept in a field so setAsDefaultLauncher does not build
     * a second sheet while one is still showing.
     */
    BottomSheetDialog dialog;
    /**
     * Flags checked in onDestroy before unregistering. The first three are set only through the
     * mark...Registered static methods; appListenerRegistered is set in onCreate after AppListener
     * is registered.
     */
    private boolean isRingerReceiverRegistered = false;
    private boolean isBatterReceiverRegistered = false;
    private boolean isChargingReceiverRegistered = false;
    private boolean appListenerRegistered = false;
    NoOpReceiver ringerReceiver;
    private BroadcastReceiver makeChangesLocal = new MainBroadcastReceiver(this, 1);
    private BroadcastReceiver shareSetupReceiver = new MainBroadcastReceiver(this, 2);
    Context context;
    MainPagerAdapter myAdapter;
    /**
     * Tutorial state: tutorialStep runs from 1 to 6 while isTutorialMode is true and returns to 0
     * in finishTutorial. The stepN flags record which pages were reached, so that coming back to
     * the home position can advance the step.
     */
    FrameLayout tutorialOverlay;
    public int tutorialStep = 0;
    boolean step1VisitedSearch = false;
    boolean step2VisitedCategories = false;
    boolean step3VisitedAllApps = false;
    boolean step4VisitedWidgets = false;
    int lastPosition = 0;
    boolean isGoingLeft = false;
    Button testTutorialButton;
    ImageView ivTutorialGesture;
    TextView tvTutorialText;
    TextView tvTutorialTextBottom;
    /**
     * Created lazily by the tutorial steps. tutorialRunnable is the single page-driven pending
     * callback, and it is cancelled before a replacement is posted.
     */
    Handler tutorialHandler;
    Runnable tutorialRunnable;
    Button testNotificationButton;

    /**
     * Background store: KEY_BACKGROUND_MODE holds MODE_MOTION, MODE_STILL or MODE_WALLPAPER. The
     * neural and aurora flags mark which live option under MODE_WALLPAPER the background sheet
     * shows as checked.
     */
    public static final String PREFS_BG = "orbit_background_prefs";
    public static final String KEY_BACKGROUND_MODE = "key_background_mode";
    public static final String KEY_NEURAL_BACKGROUND = "key_neural_background";
    public static final String KEY_AURORA_BACKGROUND = "key_aurora_background";
    public static final int MODE_MOTION = 0;
    public static final int MODE_STILL = 1;
    public static final int MODE_WALLPAPER = 2;

    /**
     * Static so other classes can test it; every tutorial callback below returns early while it is
     * false.
     */
    public static boolean isTutorialMode = false;
    /**
     * Mirrors the swipe_down_to_search preference, refreshed by each applyChanges; it is true when
     * the key is absent.
     */
    public static boolean isSwipeDownSearch = true;

    /**
     * Native ad manager for the background sheet. It is created on first use, reused when the
     * sheet opens again, and destroyed in onDestroy.
     */
    private NativeAdManager bgNativeAdManager;

    private void applyAuroraWallpaper(Context context) {
        applyAuroraWallpaperStatic(context);
    }

    /**
     * Saves the current theme colors, opens the system live wallpaper picker on
     * AuroraWallpaperService, stores MODE_WALLPAPER, turns the wallpaper flag on and refreshes the
     * home widgets. The steps after the picker call run right after it returns.
     */
    public static void applyAuroraWallpaperStatic(Context context) {
        AppUiHelper.saveThemeColors(context);
        int mode = zennotec.launcher.orbitui.wallpapers.AuroraWallpaperService.NO_FLAGS;
        android.content.ComponentName component = new android.content.ComponentName(context, zennotec.launcher.orbitui.wallpapers.AuroraWallpaperService.class);
        
        wallpaper.WallpaperUtils.openLiveWallpaperPicker(context, component);
        
        setBackgroundMode(context, MODE_WALLPAPER);
        AppUiHelper.setWallpaperOrBack(context, true);
        zennotec.launcher.orbitui.ui.customs.WidgetRefresher.refreshWidgets(context);
    }

    /**
     * Returns MODE_STILL when no mode has been stored yet.
     */
    public static int getBackgroundMode(Context context) {
        return context.getSharedPreferences(PREFS_BG, Context.MODE_PRIVATE).getInt(KEY_BACKGROUND_MODE, MODE_STILL);
    }

    public static void setBackgroundMode(Context context, int mode) {
        context.getSharedPreferences(PREFS_BG, Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_BACKGROUND_MODE, mode)
                .apply();
    }

    /**
     * Repaints the home background from stored settings. se is only logged, so callers pass a tag
     * naming where the call comes from: onCreate passes local_broad and the background sheet
     * passes an empty tag. Steps: the mode sets the motion view and the wallpaper flag, then the
     * root gets a gradient or dim color, then the bars, then the motion colors.
     */
    public void applyChanges(String se) {
        // 1. Background mode
        int mode = getBackgroundMode(this);
        // MODE_MOTION shows the animated view and leaves the wallpaper flag as it is. The other
        // two modes hide the view and set the flag false for still or true for wallpaper. Any
        // other stored value changes neither.
        if (mode == MODE_MOTION) {
            motionBack.setVisibility(View.VISIBLE);
        } else if (mode == MODE_STILL) {
            motionBack.setVisibility(View.GONE);
            AppUiHelper.setWallpaperOrBack(context, false);
        } else if (mode == MODE_WALLPAPER) {
            motionBack.setVisibility(View.GONE);
            AppUiHelper.setWallpaperOrBack(context, true);
        }
        
        Log.e("calling_",se);
        
        if (AppUiHelper.textOnlyFlagA) {
        }
        
        if(getSharedPreferences(context).getBoolean("swipe_down_to_search", true)) {
            isSwipeDownSearch = true;
        } else {
            isSwipeDownSearch = false;
        }

        GradientDrawable rootBackground;
        // Without the wallpaper flag, the root gets a bottom-to-top gradient running from black at
        // the top to the primary color, forced opaque and scaled by 0.15, at the bottom. With the
        // flag, a flat dim color from getDimColorHex is laid over the wallpaper.
        if (!getSharedPreferences(context).getBoolean("wallpaper_or_back", false)) {
            if (getSharedPreferences(context).getString("back_gradient", "BOTTOM_TOP").equalsIgnoreCase("BOTTOM_TOP")) {
                int[] colors = {AppUiHelper.applyColorFactor(AppUiHelper.withAlpha(AppUiHelper.getColor1(context), 255), 0.15f), Color.BLACK};
                rootBackground = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                rootBackground.setCornerRadius(0f);
            } else {
                int[] colors = {AppUiHelper.applyColorFactor(AppUiHelper.withAlpha(AppUiHelper.getColor1(context), 255), 0.15f), Color.BLACK};
                rootBackground = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                rootBackground.setCornerRadius(0f);
            }
        } else {
            rootBackground = new GradientDrawable();
            rootBackground.setColor(Color.parseColor(AppUiHelper.getDimColorHex(context)));
        }
        main_root_view.setBackground(rootBackground);
        // When the wallpaper shows, the status and navigation bars take the same dim color as the
        // root. Otherwise they are fully transparent, so the gradient runs beneath them; this
        // needs onCreate to turn decor fitting off.
        if (getSharedPreferences(context).getBoolean("wallpaper_or_back",false)) {
            getWindow().setNavigationBarColor(Color.parseColor(AppUiHelper.getDimColorHex(context)));
            getWindow().setStatusBarColor(Color.parseColor(AppUiHelper.getDimColorHex(context)));
        } else {
            getWindow().setStatusBarColor(Color.parseColor("#00000000"));
            getWindow().setNavigationBarColor(Color.parseColor("#00000000"));
        }

        // 2. Motion background colors
        motionBack.setParticleSpeedFactor(4.5f);
        // Particles take the secondary color. The five gradient stops are the primary color scaled
        // by 0.1, 0.1, 0.1, 0.2 and 0.3, so the background is darkest over the first three stops
        // and brightens only toward the end.
        int primeColor = AppUiHelper.getColor1(this);
        int secondColor = AppUiHelper.getColor2(this);
        motionBack.setParticleColor(secondColor);
        motionBack.setGradientColors(AppUiHelper.scaleColorRgb(primeColor, 0.1f), AppUiHelper.scaleColorRgb(primeColor, 0.1f),
                AppUiHelper.scaleColorRgb(primeColor, 0.1f), AppUiHelper.scaleColorRgb(primeColor, 0.2f),
                AppUiHelper.scaleColorRgb(primeColor, 0.3f));
    }

    /**
     * With true, marks the first launch as done, shrinks the pager to half size, lifts it by 24
     * percent of the screen height, frames it with a translucent rounded border and posts
     * MainStartupRunnable case 11 after 1.5 s. With false, it undoes the transform, hides the
     * first-time container, swaps a blank Fragment into the add-apps host, clears firstOpen and
     * checks whether the tutorial is due.
     */
    public void firstTime(boolean se) {
        if (se) {
            context.getSharedPreferences("Mypref", MODE_PRIVATE).edit().putBoolean("first_time_app_launch", false).apply();
            // animate() returns the same ViewPropertyAnimator each time, so the three calls run as
            // one animation. On a 2400 px tall screen the lift is -2400 * 24 / 100 = -576 px. On a
            // 1080 px wide screen the border is 1080 / 200 = 5 px and the corner radius 1080 * 3 /
            // 100 = 32 px, all in integer arithmetic.
            viewPager.animate().scaleX(0.5f);
            viewPager.animate().scaleY(0.5f);
            viewPager.animate().translationY(-screenHeight * 24 / 100);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#50000000"));
            gd.setStroke(screenWidth / 200, Color.parseColor("#444444"));
            gd.setCornerRadius(screenWidth * 3 / 100);
            viewPager.setBackground(gd);
            new Handler().postDelayed(new MainStartupRunnable(this, 11), 1500);
        } else {
            viewPager.animate().scaleX(1);
            viewPager.animate().scaleY(1);
            viewPager.animate().translationY(0);
            viewPager.setBackground(null);
            first_time_container.setVisibility(View.GONE);
            // A blank Fragment replaces whatever the add-apps host held, emptying it while its
            // container view stays in place.
            redoAddAppsFragment(new Fragment(), "add_apps_fragment");
            new Handler().postDelayed(
                    new AnimationEndAction(3),
                    2000
            );
            // The onboarding is done: the swipe tutorial follows.
            AppUiHelper.firstOpen = false;
            // firstOpen must be false first, because checkAndStartFirstTimeTutorial does nothing
            // while it is true.
            checkAndStartFirstTimeTutorial();
        }
    }

    /**
     * The context argument is not used. With true, posts MainStartupRunnable case 1 after 500 ms.
     * With false, restores the pager's scale and translation, hides and empties
     * diy_fragment_container and swaps a blank Fragment into it. onBackPressed calls it with false
     * on every press the home pages do not consume.
     */
    public void diyModeOnOff(Context context, boolean se) {
        if (se) {
            new Handler().postDelayed(
                    new MainStartupRunnable(this, 1),
                    500
            );
        } else {
            viewPager.animate().scaleX(1);
            viewPager.animate().scaleY(1);
            viewPager.animate().translationY(0);
            viewPager.animate().translationX(0);
            diy_fragment_container.setVisibility(View.GONE);
            viewPager.setBackground(null);
            diy_fragment_container.removeAllViews();
            redoDIYFragment(new Fragment(), "diy_mode_frag");
        }
    }

    /**
     * Acts only while first_time_app_launch is still true, which is also the value when the key is
     * absent. It sets check_launcher_def so setAsDefaultLauncher may show its sheet, schedules the
     * two-minute default-launcher check, shows the progress layer and posts MainStartupRunnable
     * case 0 after 1 s.
     */
    public void loadFirstTime() {
        boolean first_time = context.getSharedPreferences("Mypref", MODE_PRIVATE).getBoolean("first_time_app_launch", true);
        if (first_time) {
            // A new user is asked once whether Orbit should be the default home screen.
            getSharedPreferences(context).edit().putBoolean("check_launcher_def", true).apply();
            scheduleDefaultLauncherCheck();
            progressLay.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new MainStartupRunnable(this, 0), 1000);
            // Setting a click listener makes the layer clickable, so it takes the taps over the
            // screen while it is shown and passes them to MainActionClickListener case 1.
            progressLay.setOnClickListener(new MainActionClickListener(this, 1));
        }
    }

    /**
     * Does nothing while context is null, which is before onCreate has run. It restyles the
     * first-time panel with the third header text, puts f into add_apps_container under the tag
     * name, and binds apply_button to MainActionClickListener case 6.
     */
    public void redoAddAppsFragment(Fragment f, String name) {
        if (context != null) {
            first_time_container.setBackground(AppUiHelper.createRoundedBackground(context, 0,false));
            first_time_header_text.setText(getString(R.string.first_time_text_three));
            first_time_header_text.setTypeface(AppUiHelper.getTypeface(context));
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.add_apps_container, f, name);
            // commit() throws IllegalStateException once onSaveInstanceState has run. In that case
            // the replacement is committed allowing state loss, and it may be missing if the
            // activity is later restored from that saved state.
            if (!getSupportFragmentManager().isStateSaved()) {
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.commitAllowingStateLoss();
            }
            apply_button.setBackground(AppUiHelper.createTintedBackground(context));
            apply_button.setTypeface(AppUiHelper.getTypeface(context));
            apply_button.setOnClickListener(new MainActionClickListener(this, 6));
        }
    }

    /**
     * Second stage of the first-time panel. It shows the second header text, hosts f in the same
     * container and binds apply_button to case 7, replacing the case 6 listener; the styling set
     * by redoAddAppsFragment stays.
     */
    public void redoSelectLayout(Fragment f, String name) {
        if (context != null) {
            first_time_header_text.setText(getString(R.string.first_time_text_two));
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.add_apps_container, f, name);
            if (!getSupportFragmentManager().isStateSaved()) {
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.commitAllowingStateLoss();
            }
            apply_button.setOnClickListener(new MainActionClickListener(this, 7));
        }
    }

    /**
     * Keeps the transaction in fragmentTransaction4 and follows the same commit rule as
     * redoAddAppsFragment; it likewise does nothing before context is set.
     */
    public void redoDIYFragment(Fragment f, String name) {
        if (context != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentTransaction4 = fragmentManager.beginTransaction();
            fragmentTransaction4.replace(R.id.diy_fragment_container, f, name);
            if (!getSupportFragmentManager().isStateSaved()) {
                fragmentTransaction4.commit();
            } else {
                fragmentTransaction4.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Sets up everything in one pass: saved-state recovery, the ad preload, one-time preference
     * changes, views, receivers and the pager, the first applyChanges, background work and the
     * license branch. Other methods reach the views through the static fields assigned here, so
     * they must not run before it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        EdgeToEdge.enable(this);

        // If restoring saved state fails with BadParcelableException, either directly or as the
        // cause of a RuntimeException, or with a ClassNotFoundException as the cause, the activity
        // starts again from a null bundle and drops that state. Any other RuntimeException is
        // rethrown.
        try {
            super.onCreate(savedInstanceState);
        } catch (android.os.BadParcelableException e) {
            super.onCreate(null);
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            if (cause instanceof android.os.BadParcelableException ||
                cause instanceof ClassNotFoundException) {
                super.onCreate(null);
            } else {
                throw e;
            }
        }
        
        // The redo... methods and several helpers test context for null, so it must be set here
        // before any of them run.
        context = MainActivity.this;
        instance = MainActivity.this;
        
        // Preload the native ad in the background
        Context appContext = getApplicationContext();
        // Unless isAlwaysEnabled is true or d_2.b is true, a NativeAdManager is created in d_2.a
        // if none is held, and it starts loading with the application context. onDestroy destroys
        // it, clears d_2.a and sets d_2.b back to false.
        if (!AppUiHelper.isAlwaysEnabled(appContext) &&
                !com.bumptech.glide.d_2.b) {
            if (com.bumptech.glide.d_2.a == null) {
                com.bumptech.glide.d_2.a = new NativeAdManager();
            }
            com.bumptech.glide.d_2.a.load(appContext, "ca-app-pub-0000000000000000/2222222222", new androidx.lifecycle.N_2());
        }

        // Migrate the vault return animation default once
        {
            // Runs once per install: which_return_anim becomes 6 and the done flag is written in
            // the same edit, so a value the user chooses later is never overwritten by this block.
            SharedPreferences mainPrefs = getSharedPreferences("Mypref", MODE_PRIVATE);
            if (!mainPrefs.getBoolean("key_vault_return_anim_migrated", false)) {
                mainPrefs.edit()
                        .putInt("which_return_anim", 6)
                        .putBoolean("key_vault_return_anim_migrated", true)
                        .apply();
            }
        }

        SharedPreferences prefs = getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
        // appStartTime is static, so this runs once per process. It takes key_first_install_time
        // when stored; otherwise it takes the current time and stores it. The field therefore
        // keeps the first launch time across restarts.
        if (appStartTime == 0L) {
            appStartTime = prefs.getLong("key_first_install_time", 0L);
            if (appStartTime == 0L) {
                appStartTime = System.currentTimeMillis();
                prefs.edit().putLong("key_first_install_time", appStartTime).apply();
            }
        }

        // The first launch stores the done flag and resets the theme manager to its default theme;
        // later launches skip both steps.
        if (!prefs.getBoolean(KEY_THEME_SELECTION_DONE, false)) {
            prefs.edit().putBoolean(KEY_THEME_SELECTION_DONE, true).apply();
            zennotec.launcher.orbitui.themes.ThemeManager.getInstance(this)
                    .resetToDefault(this, false);
        }
        
        // Lets the layout draw behind the status and navigation bars; the InsetsListener set on
        // main_root_view below then handles the system insets.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.activity_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        // firstOpen copies first_time_app_launch, which is true when absent; the tutorial waits
        // until firstTime(false) clears it.
        AppUiHelper.firstOpen = context.getSharedPreferences("Mypref", MODE_PRIVATE).getBoolean("first_time_app_launch", true);
        LocalBroadcaster.getInstance(context).registerReceiver(loadFirst, new IntentFilter("load_first_time"));
        LocalBroadcaster.getInstance(context).registerReceiver(addAppsHomeBroadcast, new IntentFilter("add_apps_home"));
        LocalBroadcaster.getInstance(context).registerReceiver(makeChangesLocal, new IntentFilter("main_activity_changes"));
        LocalBroadcaster.getInstance(context).registerReceiver(shareSetupReceiver, new IntentFilter("zennotec.launcher.orbitui.SHARE_SETUP"));

        fragmentsList = new ArrayList<>();
        motionBack = findViewById(R.id.motionBack);
        diy_fragment_container = findViewById(R.id.diy_fragment_container);
        viewPager = findViewById(R.id.pager);
        add_apps_container = findViewById(R.id.add_apps_container);
        first_time_container = findViewById(R.id.first_time_container);
        first_time_header_text = findViewById(R.id.first_time_header_text);
        apply_button = findViewById(R.id.apply_button);
        progressLay = findViewById(R.id.progressLay);
        // progressLay starts hidden; loadFirstTime shows it only on a first launch.
        progressLay.setVisibility(View.GONE);
        main_root_view = findViewById(R.id.main_root_view);
        
        tutorialOverlay = findViewById(R.id.tutorial_overlay);
        testTutorialButton = findViewById(R.id.btnTestTutorial);
        ivTutorialGesture = findViewById(R.id.ivTutorialGesture);
        tvTutorialText = findViewById(R.id.tvTutorialText);
        tvTutorialTextBottom = findViewById(R.id.tvTutorialTextBottom);
        if (tvTutorialText != null) tvTutorialText.setTypeface(AppUiHelper.getTypeface(context));
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setTypeface(AppUiHelper.getTypeface(context));
        testNotificationButton = findViewById(R.id.btnTestNotification);
        if (testNotificationButton != null) {
            testNotificationButton.setVisibility(View.GONE); // Hide notification test button
            testNotificationButton.setOnClickListener(new MainActionClickListener(this, 5));
        }
        
        // testTutorialButton and tutorialOverlay are used without null checks, so activity_main
        // must define both ids, unlike the optional views checked above.
        testTutorialButton.setOnClickListener(new MainActionClickListener(this, 2));

        tutorialOverlay.setOnClickListener(new MainActionClickListener(this, 8));

        InsetsListener insetsCallback = new InsetsListener(27);
        ViewCompat.setOnApplyWindowInsetsListener(main_root_view, insetsCallback);


        // The pager starts with no adapter and no child views before MainPagerAdapter is attached.
        viewPager.setAdapter(null);
        viewPager.clearAnimation();
        viewPager.removeAllViews();
        myAdapter = new MainPagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        // The stored transition is applied once the adapter is set. Page 1 opens as the home page,
        // and up to three pages on each side stay alive, so swiping between them does not recreate
        // their fragments.
        checkViewPagerTransform(context);
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new HomePageChangeListener(this));

        mBatteryReceiver = new BatteryLevelReceiver();
        mChargingReceiver = new ChargingStateReceiver();
        ringerReceiver  = new NoOpReceiver();

        new Handler().postDelayed(new MainStartupRunnable(this, 3), 2000);

        applyChanges("local_broad");
        
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Package broadcasts carry a package: URI as their data, so the filter needs the package
        // scheme or it matches none of them. The flag stops AppListener being registered twice and
        // tells onDestroy to unregister it.
        if (!appListenerRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            appListener = new AppListener();
            registerReceiver(appListener, filter);
            appListenerRegistered = true;
        }

        // Each color is masked with 0xFFFFFF to drop alpha before formatting, so a color of
        // 0x80FF8800 is logged as #FF8800.
        int c1 = AppUiHelper.getColor1(context);
        String hex1 = String.format("#%06X", (0xFFFFFF & c1));

        int c2 = AppUiHelper.getColor2(context);
        String hex2 = String.format("#%06X", (0xFFFFFF & c2));

        int c3 = AppUiHelper.getColor3(context);
        String hex3 = String.format("#%06X", (0xFFFFFF & c3));

        int c4 = AppUiHelper.getPulseColor(context);
        String hex4 = String.format("#%06X", (0xFFFFFF & c4));

        Log.e("prime_color", hex1);
        Log.e("second_color", hex2);
        Log.e("accent_color", hex3);
        Log.e("pulse_color", hex4);

        Context appContext2 = getApplicationContext();
        // ViewPostAction case 10 runs on a new thread and is given the application context as well
        // as this activity.
        new Thread(new ViewPostAction(this, 10, appContext2)).start();

        // new Handler() binds to the looper of the calling thread, here the main thread, so the
        // usage check posted on it later runs on the UI thread.
        usageHandler = new Handler();
        usageCheckRunnable = new MainStartupRunnable(this, 12);

        // Install tracking
        sendMessagePaidAppInstalled();

        // Builds whose package name contains .prime start MainMenuRunnable case 0 on a new thread
        // instead; all others continue at once with the tutorial check and intent handling.
        if( !getPackageName().contains(".prime") ) {
            continueAfterLicenseCheck();
        } else {
            new Thread(new MainMenuRunnable(this, 0)).start();
        }
    }

    /**
     * setIntent makes later getIntent calls return this intent. A notification tap may carry
     * open_default_launcher_dialog, which posts MainStartupRunnable case 5 after 500 ms; type
     * extras are then sent to their screen.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        
        if (intent != null && intent.getBooleanExtra("open_default_launcher_dialog", false)) {
            new Handler().postDelayed(new MainStartupRunnable(this, 5), 500);
        }
        handleNotificationIntent(intent);
    }

    /**
     * Common continuation of startup. It is reached directly for package names without .prime and
     * from handleLicenseResult for a licensed install. The starting intent is checked here the way
     * onNewIntent checks later ones, but with case 4 instead of 5, and MainMenuRunnable case 4
     * runs on the main looper after 2 s.
     */
    private void continueAfterLicenseCheck() {
        checkAndStartFirstTimeTutorial();
        new Handler(Looper.getMainLooper()).postDelayed(new MainMenuRunnable(this, 4), 2000);
        if (getIntent() != null && getIntent().getBooleanExtra("open_default_launcher_dialog", false)) {
            new Handler().postDelayed(new MainStartupRunnable(this, 4), 500);
        }
        handleNotificationIntent(getIntent());
    }

    /**
     * Finds the extra whose key, once trimmed, is type, and removes it from the intent. Handling
     * the same Intent object again then finds no type and does nothing. Without any extras, or
     * without a type key, it returns without starting anything.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) return;
        android.os.Bundle extras = intent.getExtras();
        String type = null;
        for (String key : extras.keySet()) {
            if (key != null && key.trim().equals("type")) {
                type = extras.getString(key);
                intent.removeExtra(key);
                break;
            }
        }
        if (type == null) return;
        Intent targetIntent = null;
        // wallpaper, live_wallpaper and parallax open WallpaperContainerActivity on start_tab 0, 1
        // and 2. theme opens the theme preview. Any other value leaves targetIntent null, so
        // nothing starts.
        switch (type.trim()) {
            case "wallpaper":
                targetIntent = new Intent(this, zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity.class);
                targetIntent.putExtra("start_tab", 0);
                break;
            case "live_wallpaper":
                targetIntent = new Intent(this, zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity.class);
                targetIntent.putExtra("start_tab", 1);
                break;
            case "parallax":
                targetIntent = new Intent(this, zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity.class);
                targetIntent.putExtra("start_tab", 2);
                break;
            case "theme":
                targetIntent = new Intent(this, PremiumThemePreviewActivity.class);
                String themeId = null;
                String themeJson = null;
                // Keys are trimmed and lower-cased, so Theme_ID and x.theme_id both count, and
                // values of any type go through toString. With x.theme_id = 42 and payload holding
                // JSON text, only theme_id 42 is passed on. theme_json is passed only when no
                // non-empty id was found; with neither, the preview opens without a theme extra.
                for (String rawKey : extras.keySet()) {
                    if (rawKey == null) continue;
                    String key = rawKey.trim().toLowerCase();
                    Object rawValue = extras.get(rawKey);
                    if (rawValue == null) continue;
                    String value = rawValue.toString().trim();
                    if (key.equals("theme_id") || key.endsWith(".theme_id")) {
                        themeId = value;
                    } else if (key.equals("payload") || key.equals("theme_json") || key.endsWith(".payload")) {
                        themeJson = value;
                    }
                }
                if (themeId != null && !themeId.isEmpty()) {
                    targetIntent.putExtra("theme_id", themeId);
                } else if (themeJson != null && !themeJson.isEmpty()) {
                    targetIntent.putExtra("theme_json", themeJson);
                }
                break;
        }
        if (targetIntent != null) {
            startActivity(targetIntent);
        }
    }

    /**
     * Posts SettingsActionTask case 0, given app_data, 2 s later when tutorial_shown_v1 is false
     * and firstOpen is false. It runs from continueAfterLicenseCheck and from firstTime(false),
     * which every unconsumed back press calls, so each such call schedules it again while
     * tutorial_shown_v1 stays false.
     */
    private void checkAndStartFirstTimeTutorial() {
        SharedPreferences appData = getSharedPreferences("app_data", MODE_PRIVATE);
        // A new user gets it once the onboarding is done (firstTime(false)).
        if (!appData.getBoolean("tutorial_shown_v1", false) && !AppUiHelper.firstOpen) {
            new Handler().postDelayed(new SettingsActionTask(this, 0, appData), 2000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Back is handled in layers. On pager page 1 the vertical home pager may consume it. Otherwise
     * the press falls through to resetting the onboarding and DIY views, dismissing popups,
     * closing widget and blur states and, when the drawer popup is open, broadcasting
     * edit_mode_off.
     */
    @Override
    public void onBackPressed() {
        ViewPager pager = MainActivity.viewPager;
        if (pager != null && pager.getCurrentItem() == 1) {
            // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives its
            // pages, so this looks up the fragment at position 1 by that tag.
            Fragment current = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
            if (current instanceof HomePagerFragment) {
                HomePagerFragment pagerFragment = (HomePagerFragment) current;
                ViewPager2 verticalPager = pagerFragment.pager;
                if (verticalPager != null) {
                    int currentItem = verticalPager.getCurrentItem();
                    // Vertical item 0 returns to item 1. Item 2 first leaves category edit mode if
                    // it is on, and otherwise returns to item 1. Item 1 never returns early,
                    // except on a double press, so a single press there still runs the general
                    // reset below.
                    if (currentItem == 0) {
                        pagerFragment.pager.setCurrentItem(1, true);
                        return;
                    }
                    if (currentItem == 1) {
                        HomeFragment2 homeFragment = pagerFragment.getAppsFragment();
                        if (homeFragment != null) {
                            // A second press within 500 ms toggles the weather panel, showing it
                            // unless a WeatherFragment already fills home_container. The timestamp
                            // is then zeroed, so with presses at 1000, 1300 and 1400 ms the second
                            // one toggles and the third only records its time.
                            long now = System.currentTimeMillis();
                            // Double back press toggles the weather panel
                            if (now - homeFragment.lastTimestamp < 500L) {
                                homeFragment.setWeatherShowing(!(homeFragment.getChildFragmentManager().findFragmentById(R.id.home_container) instanceof WeatherFragment));
                                homeFragment.lastTimestamp = 0L;
                                return;
                            }
                            homeFragment.lastTimestamp = now;
                            Context hostContext = homeFragment.context;
                            if (hostContext != null) {
                                SharedPreferences onboardingPrefs = hostContext.getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
                                // The hint toast appears on the first single press only, with the
                                // flag kept in the onboarding prefs.
                                if (!onboardingPrefs.getBoolean("key_double_back_weather_toast_shown", false)) {
                                    onboardingPrefs.edit().putBoolean("key_double_back_weather_toast_shown", true)
                                            .apply();
                                    Context toastContext = homeFragment.context;
                                    Toast.makeText(toastContext, toastContext.getString(R.string.double_back_weather_hint), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (currentItem == 2) {
                        Fragment child = pagerFragment.getChildFragmentManager().findFragmentByTag("f2");
                        if (child instanceof CategoryFragment) {
                            CategoryFragment categoryFragment = (CategoryFragment) child;
                            if (categoryFragment.isEditing()) {
                                categoryFragment.setEditMode(false);
                                return;
                            }
                        }
                        pagerFragment.pager.setCurrentItem(1, true);
                        return;
                    }
                }
            }
        }
        // Reached from pages other than 1 and from presses page 1 does not consume.
        // firstTime(false) and diyModeOnOff(false) reset the pager transform and replace both
        // fragment hosts with blank Fragments every time, even when neither mode was active.
        firstTime(false);
        diyModeOnOff(context, false);
        PopupHolder.dismissAll();
        if (AppUiHelper.textOnlyFlagB) {
            HomeFragment2.animateWidgetsToggle(false);
        }
        if (AppUiHelper.iconsLoadingFlagG) {
            HomeFragment2.animateFragmentBlur(this, false);
        }
        // An open drawer popup takes the press: the flag is cleared, edit_mode_off is broadcast
        // and the rest is skipped.
        if (AppDrawerFragment.popupShowing) {
            AppDrawerFragment.popupShowing = false;
            Log.d("sender", "Broadcasting message");
            Intent intent = new Intent("edit_mode_off");
            LocalBroadcaster.getInstance(context).sendBroadcast(intent);
            return;
        }
        // A rotated centerBadge sends the pager back to page 1.
        View rotatingIcon = HomeFragment2.centerBadge;
        if (rotatingIcon != null && rotatingIcon.getRotation() != 0.0F) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Runs on every return to the launcher. It refreshes update and purchase state, restarts the
     * usage timer, may prompt for the default launcher, then acts on flags set by other screens;
     * several of them are cleared before their action so they fire once. It ends with status bar
     * visibility and the timed rating dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (inAppUpdateHelper != null) {
            Task<AppUpdateInfo> updateInfoTask = inAppUpdateHelper.updateManager.getAppUpdateInfo();
            UpdateListener listener = new UpdateListener(inAppUpdateHelper, 1);
            updateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        }
        BillingManager billingManager = BillingManager.getInstance(context);
        if (billingManager != null) {
            billingManager.queryPurchases();
        }
        zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper.preloadCappedAd(getApplicationContext(), null);

        // Resume usage tracking
        sessionStartTime = System.currentTimeMillis();
        // Removing before posting keeps at most one usage check pending; the first check runs 60 s
        // after the resume.
        if (usageHandler != null && usageCheckRunnable != null) {
            usageHandler.removeCallbacks(usageCheckRunnable);
            usageHandler.postDelayed(usageCheckRunnable, 60000L);
        }

        setAsDefaultLauncher();
        AppUiHelper.hideKeyboard(this);

        // One-shot flag, cleared first. Without isAlwaysEnabled, an interstitial shows and
        // MainMenuRunnable case 6 follows; otherwise DIY mode opens at once with the locked-DIY
        // toast.
        if (AppUiHelper.textOnlyFlagA) {
            AppUiHelper.textOnlyFlagA = false;
            if (!AppUiHelper.isAlwaysEnabled(context)) {
                InterstitialAdHelper.showAd(this, new MainMenuRunnable(this, 6), "ca-app-pub-0000000000000000/1111111111");
            } else {
                diyModeOnOff(context, true);
                Toast.makeText(context, getString(R.string.toastdiylocked), Toast.LENGTH_SHORT).show();
            }
        }

        // Show Util1 showcase if pending
        SharedPreferences onboardingPrefs = getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
        // The pending flag is cleared before the showcase, so it runs on one resume only.
        if (onboardingPrefs.getBoolean(KEY_PENDING_UTIL1_SHOWCASE, false)) {
            onboardingPrefs.edit().putBoolean(KEY_PENDING_UTIL1_SHOWCASE, false).apply();
            showUtil1ShowcaseOnReturn();
        }

        // One-shot request to open the background sheet, cleared before the sheet is built.
        if (AppUiHelper.iconsLoadingFlagH) {
            AppUiHelper.iconsLoadingFlagH = false;
            showBackgroundBottomSheet();
        }
        // Settings' "apply font" row: the home pages take the chosen font once they have resumed
        // and listen again.
        if (AppUiHelper.applyThemeFontIfNeeded) {
            AppUiHelper.applyThemeFontIfNeeded = false;
            // Posting defers the font change until after this onResume has returned.
            new Handler().post(() -> zennotec.launcher.orbitui.ui.customs.WidgetRefresher.applyFontChanges(context));
        }
        
        // Status bar visibility
        boolean showStatusBar = getSharedPreferences(context).getBoolean("status_bar", false);
        // With status_bar on, only LAYOUT_STABLE is set, which also clears the low-profile flag.
        // With it off, LOW_PROFILE dims the bar icons. Each call replaces all other system UI
        // flags on the decor view.
        if (showStatusBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }


        // Acted on only when isAlwaysEnabled is true; only then is the flag cleared and the dialog
        // shown, so otherwise it stays set for later resumes. Any exception while building the
        // dialog is printed and dropped.
        if (AppUiHelper.textOnlyFlagD) {
            if (AppUiHelper.isAlwaysEnabled(context)) {
                AppUiHelper.textOnlyFlagD = false;
                try {
                    if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        Dialog d = new Dialog(context);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_custom_layout);
                        if (d.getWindow() != null) {
                            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // The dialog is 90 percent of the screen width, 972 px on a 1080 px
                            // screen, with its height following the content.
                            d.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        LinearLayout topContainer = d.findViewById(R.id.top_container);
                        TextView title = d.findViewById(R.id.premium_dialog_title);
                        TextView msg = d.findViewById(R.id.premium_dialog_message);
                        Button btn = d.findViewById(R.id.dialog_btn);
                        ImageView image = d.findViewById(R.id.dialog_image);

                        if (topContainer != null) topContainer.setBackground(AppUiHelper.createRoundedBackground(context, 20, true));
                        if (btn != null) btn.setBackground(AppUiHelper.createTintedBackground(context));
                        if (image != null) image.setColorFilter(AppUiHelper.getColor2(context));

                        Typeface typeface = AppUiHelper.getTypeface(context);
                        if (title != null) title.setTypeface(typeface);
                        if (msg != null) msg.setTypeface(typeface);
                        if (btn != null) {
                            btn.setTypeface(typeface);
                            btn.setOnClickListener(new DialogClickListener(d, 5));
                        }

                        d.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // While the flag is set, each resume turns the pulse mode off; the flag is not cleared
        // here.
        if (AppUiHelper.textOnlyFlagC) {
            HomeFragment2.setPulseMode(false);
        }
        
        // In-app rating dialog
        SharedPreferences appPrefs = getSharedPreferences(this);
        boolean isReviewCompleted = appPrefs.getBoolean("in_app_review_completed", false);
        
        // Until in_app_review_completed is true, the first resume stores rate_first_run. The
        // dialog first shows once initialWait has passed since then, and later once resetTime has
        // passed since in_app_review_last_shown. Without isAlwaysEnabled: first run at T, a resume
        // at T + 20 min shows nothing, one at T + 26 min shows it and stores that time, and the
        // next needs T + 26 min + 24 h.
        if (!isReviewCompleted) {
            long now = System.currentTimeMillis();
            long firstRun = appPrefs.getLong("rate_first_run", 0);
            if (firstRun == 0) {
                firstRun = now;
                appPrefs.edit().putLong("rate_first_run", firstRun).apply();
            }

            // In milliseconds, 5 days is 432000000, 1 day 86400000 and 25 minutes 1500000.
            boolean isPremium = AppUiHelper.isAlwaysEnabled(this);
            // Prime: 5 days, General: 1 day
            long resetTime = isPremium ? (5L * 24 * 60 * 60 * 1000) : (24L * 60 * 60 * 1000);
            // Prime: 5 days, General: 25 minutes
            long initialWait = isPremium ? (5L * 24 * 60 * 60 * 1000) : (25L * 60 * 1000);

            long lastShown = appPrefs.getLong("in_app_review_last_shown", 0);
            boolean canShow;

            if (lastShown == 0) {
                // First time check after initial wait
                canShow = (now - firstRun) >= initialWait;
            } else {
                // Reappearance logic
                canShow = (now - lastShown) >= resetTime;
            }

            if (canShow) {
                // The time is stored before showing, so even a dialog that fails to show waits a
                // full resetTime before the next try.
                appPrefs.edit().putLong("in_app_review_last_shown", now).apply();

                if (!isFinishing() && !isDestroyed()) {
                    Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.dialograteus);
                    // show() runs before the views are styled and the window resized; those
                    // changes still apply to the visible dialog. setCancelable(false) below stops
                    // Back and outside taps from closing it.
                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            AppUiHelper.applyWindowFlags(dialog.getWindow());
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.setCancelable(false);
                    
                    LinearLayout topLinear = dialog.findViewById(R.id.top_linear);
                    if (topLinear != null) topLinear.setBackground(AppUiHelper.createRoundedBackground(MainActivity.this, 10, true));

                    TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
                    TextView dialogMessegae = dialog.findViewById(R.id.dialog_message_one);
                    Button negative = dialog.findViewById(R.id.dialog_cancel_btn);
                    Button positive = dialog.findViewById(R.id.dialog_rate_btn);

                    Typeface typeface = AppUiHelper.getTypeface(MainActivity.this);

                    if (positive != null) {
                        positive.setBackground(AppUiHelper.createTintedBackground(MainActivity.this));
                        positive.setTypeface(typeface);
                        positive.setOnClickListener(new MainDialogClickListener(this, dialog, 0));
                    }
                    if (dialogTitle != null) dialogTitle.setTypeface(typeface);
                    if (negative != null) {
                        negative.setTypeface(typeface);
                        negative.setOnClickListener(new DialogClickListener(dialog, 0));
                    }
                    if (dialogMessegae != null) dialogMessegae.setTypeface(typeface);

                    Window window = dialog.getWindow();
                    if (window != null) {
                        // The width is set through a copy of the window attributes: 90 percent of
                        // the screen width, with the height wrapping the content.
                        android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
                        layoutParams.copyFrom(window.getAttributes());
                        
                        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        
                        window.setAttributes(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Adds this session's time to the stored total and stops the pending usage check. A resume at
     * 10:00:00 and a pause at 10:03:00 add 180000 ms. Math.max keeps a clock set backwards from
     * lowering the total.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Accumulate usage time
        long elapsed = Math.max(0, System.currentTimeMillis() - sessionStartTime);
        SharedPreferences onbPrefs = getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
        long existing = onbPrefs.getLong(KEY_TOTAL_USAGE_MS, 0L);
        onbPrefs.edit().putLong(KEY_TOTAL_USAGE_MS, existing + elapsed).apply();

        // usageHandler is used without a null check; it is created in onCreate, which always runs
        // before onPause.
        usageHandler.removeCallbacks(usageCheckRunnable);
    }

    /**
     * Releases what onCreate and later calls registered, each behind its flag or a null check, and
     * unregisters the add_apps_home, main_activity_changes and share-setup local receivers. The
     * shared preloaded ad is destroyed, d_2.a cleared and d_2.b set to false, so the next onCreate
     * preloads again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (inAppUpdateHelper != null) {
            UpdateHolder stateListener = inAppUpdateHelper.stateListener;
            inAppUpdateHelper.updateManager.unregisterListener(stateListener);
        }
        if (isRingerReceiverRegistered && ringerReceiver != null) {
            unregisterReceiver(ringerReceiver);
        }
        if (isBatterReceiverRegistered && mBatteryReceiver != null) {
            unregisterReceiver(mBatteryReceiver);
        }
        if (isChargingReceiverRegistered) {
            if (mChargingReceiver != null) {
                unregisterReceiver(mChargingReceiver);
            }
            isChargingReceiverRegistered = false;
        }
        if (appListenerRegistered && appListener != null) {
            unregisterReceiver(appListener);
        }
        LocalBroadcaster.getInstance(context).unregisterReceiver(addAppsHomeBroadcast);
        LocalBroadcaster.getInstance(context).unregisterReceiver(makeChangesLocal);
        LocalBroadcaster.getInstance(context).unregisterReceiver(shareSetupReceiver);

        if (bgNativeAdManager != null) {
            bgNativeAdManager.destroy();
        }

        NativeAdManager preloadedAdManager = com.bumptech.glide.d_2.a;
        if (preloadedAdManager != null) {
            preloadedAdManager.destroy();
            com.bumptech.glide.d_2.a = null;
        }
        com.bumptech.glide.d_2.b = false;
    }

    /**
     * Shows the customize prompt once total use reaches 10 minutes, unless it was already shown or
     * the color scheme was visited. Example: 540000 ms stored plus a 90000 ms session gives
     * 630000, past 600000, so it shows if the pager is on page 1; with a null pager the page test
     * is skipped.
     */
    private void checkAndMaybeShowCustomizeDialog() {
        SharedPreferences prefs = getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
        boolean promptShown = prefs.getBoolean(KEY_CUSTOMIZE_PROMPT_SHOWN, false);
        boolean colorSchemeVisited = prefs.getBoolean(KEY_COLORSCHEME_VISITED, false);
        if (promptShown || colorSchemeVisited) return;

        long persistedUsage = prefs.getLong(KEY_TOTAL_USAGE_MS, 0L);
        long currentSession = Math.max(0, System.currentTimeMillis() - sessionStartTime);
        long totalUsage = persistedUsage + currentSession;

        // Usage threshold
        if (totalUsage < CUSTOMIZE_PROMPT_THRESHOLD_MS) return;

        // Only while the pager is on position 1
        if (viewPager != null && viewPager.getCurrentItem() != 1) return;

        // Show Dialog
        showCustomizeHomeDialog();
    }

    /**
     * Same pattern with 12 minutes and the wallpaper-visited flag. The shown flag is stored just
     * before the dialog, so the reminder appears at most once. When the activity is finishing,
     * nothing is stored and a later check can try again.
     */
    private void checkAndMaybeShowWallpaperReminderDialog() {
        SharedPreferences prefs = getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
        boolean visited = prefs.getBoolean(KEY_WALLPAPER_CONTAINER_VISITED, false);
        boolean shown = prefs.getBoolean(KEY_WALLPAPER_REMINDER_SHOWN, false);
        if (visited || shown) return;
        long persistedUsage = prefs.getLong(KEY_TOTAL_USAGE_MS, 0L);
        long currentSession = Math.max(0, System.currentTimeMillis() - sessionStartTime);
        if (persistedUsage + currentSession < WALLPAPER_REMINDER_THRESHOLD_MS) return;

        // Show Dialog
        if (!isFinishing() && !isDestroyed()) {
            prefs.edit().putBoolean(KEY_WALLPAPER_REMINDER_SHOWN, true).apply();
            showWallpaperReminderDialog();
        }
    }

    /**
     * Checks and stores the shown flag itself, so callers that reach it twice still get one
     * dialog. Removing usageCheckRunnable stops further checks until the next onResume posts it
     * again.
     */
    private void showCustomizeHomeDialog() {
        SharedPreferences prefs = getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
        if (prefs.getBoolean(KEY_CUSTOMIZE_PROMPT_SHOWN, false)) return;
        prefs.edit().putBoolean(KEY_CUSTOMIZE_PROMPT_SHOWN, true).apply();

        // Cancel timer to avoid showing again
        if (usageHandler != null) usageHandler.removeCallbacks(usageCheckRunnable);

        finishShowCustomizeDialog();
    }

    /**
     * Built in code: a padded vertical column holding a title, a description, an Open Wallpapers
     * button handled by MainDialogClickListener case 3 and a No button handled by
     * DialogClickListener case 6. The padding is a twentieth of the width, 54 px on a 1080 px
     * screen, and the window is 85 percent wide, 918 px.
     */
    private void showWallpaperReminderDialog() {
        Dialog wallpaperDialog = new Dialog(this);
        wallpaperDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wallpaperDialog.setCanceledOnTouchOutside(true);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int dialogPadding = screenWidth / 20;
        mainLayout.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
        mainLayout.setBackground(AppUiHelper.createRoundedBackground(context, 30, true));

        TextView titleText = new TextView(this);
        titleText.setText("Try Wallpapers");
        titleText.setTextSize(20);
        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(AppUiHelper.getTypeface(context));
        titleText.setGravity(Gravity.CENTER);

        TextView descriptionText = new TextView(this);
        descriptionText.setText("You have been using Orbit for a while. Explore wallpapers to personalize your home screen.");
        descriptionText.setTextColor(Color.LTGRAY);
        descriptionText.setTextSize(14);
        descriptionText.setTypeface(AppUiHelper.getTypeface(context));
        descriptionText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        descParams.setMargins(0, 30, 0, 40);
        descriptionText.setLayoutParams(descParams);

        TextView okButton = new TextView(this);
        okButton.setText("Open Wallpapers");
        okButton.setTextColor(Color.WHITE);
        okButton.setGravity(Gravity.CENTER);
        okButton.setBackground(AppUiHelper.createTintedBackground(context));
        okButton.setPadding(40, 30, 40, 30);
        okButton.setTypeface(AppUiHelper.getTypeface(context));
        okButton.setOnClickListener(new MainDialogClickListener(this, wallpaperDialog, 3));

        TextView cancelButton = new TextView(this);
        cancelButton.setText(getString(R.string.no));
        cancelButton.setTextColor(Color.GRAY);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setPadding(20, 30, 20, 20);
        cancelButton.setTypeface(AppUiHelper.getTypeface(context));
        cancelButton.setOnClickListener(new DialogClickListener(wallpaperDialog, 6));

        mainLayout.addView(titleText);
        mainLayout.addView(descriptionText);
        mainLayout.addView(okButton);
        mainLayout.addView(cancelButton);

        wallpaperDialog.setContentView(mainLayout);

        if (wallpaperDialog.getWindow() != null) {
            wallpaperDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            wallpaperDialog.getWindow().setLayout((int) (screenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (!isFinishing() && !isDestroyed()) {
            wallpaperDialog.show();
        }
    }

    /**
     * Same layout as the wallpaper reminder, built from string resources and created from context.
     * The settings button goes to MainDialogClickListener case 1 and No to DialogClickListener
     * case 3; the dialog shows only while the activity is alive.
     */
    private void showGracePeriodExpiredDialog() {
        Dialog graceDialog = new Dialog(context);
        graceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int dialogPadding = screenWidth / 20;
        mainLayout.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
        mainLayout.setBackground(AppUiHelper.createRoundedBackground(context, 30, true));

        TextView titleText = new TextView(context);
        titleText.setText(R.string.grace_expired_title);
        titleText.setTextSize(20);
        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(AppUiHelper.getTypeface(context));
        titleText.setGravity(Gravity.CENTER);

        TextView descriptionText = new TextView(context);
        descriptionText.setText(R.string.grace_expired_message);
        descriptionText.setTextColor(Color.LTGRAY);
        descriptionText.setTextSize(14);
        descriptionText.setTypeface(AppUiHelper.getTypeface(context));
        descriptionText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        descParams.setMargins(0, 30, 0, 40);
        descriptionText.setLayoutParams(descParams);

        TextView settingsButton = new TextView(context);
        settingsButton.setText(R.string.open_settings);
        settingsButton.setTextColor(Color.WHITE);
        settingsButton.setGravity(Gravity.CENTER);
        settingsButton.setBackground(AppUiHelper.createRoundedBackground(context, 20, true));
        settingsButton.setPadding(40, 30, 40, 30);
        settingsButton.setTypeface(AppUiHelper.getTypeface(context));
        settingsButton.setOnClickListener(new MainDialogClickListener(this, graceDialog, 1));

        TextView cancelButton = new TextView(context);
        cancelButton.setText(R.string.no);
        cancelButton.setTextColor(Color.GRAY);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setPadding(20, 30, 20, 20);
        cancelButton.setTypeface(AppUiHelper.getTypeface(context));
        cancelButton.setOnClickListener(new DialogClickListener(graceDialog, 3));

        mainLayout.addView(titleText);
        mainLayout.addView(descriptionText);
        mainLayout.addView(settingsButton);
        mainLayout.addView(cancelButton);

        graceDialog.setContentView(mainLayout);

        if (graceDialog.getWindow() != null) {
            graceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            graceDialog.getWindow().setLayout((int) (screenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (!isFinishing() && !isDestroyed()) {
            graceDialog.show();
        }
    }

    /**
     * Inflates dialog_customize_home at 90 percent width, centered. The tabs panel gets a
     * translucent dark fill, a corner radius of 3 percent of the width (32.4 px as a float on 1080
     * px, where the root uses the integer 32) and a stroke of width / 400, which is 2 px. Confirm
     * goes to MainDialogClickListener case 2 and cancel to DialogClickListener case 4.
     */
    private void finishShowCustomizeDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_customize_home);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        ConstraintLayout rootLayout = dialog.findViewById(R.id.root_constraint);
        LinearLayout tabsContainer = dialog.findViewById(R.id.tabs_container);
        TextView dialogTitle = dialog.findViewById(R.id.customize_title);
        TextView dialogMessage = dialog.findViewById(R.id.customize_message);
        TextView cancelBtn = dialog.findViewById(R.id.customize_cancel_btn);
        TextView rateBtn = dialog.findViewById(R.id.customize_confirm_btn);

        if (rootLayout != null) rootLayout.setBackground(AppUiHelper.createRoundedBackground(context, screenWidth * 3 / 100, false));
        if (tabsContainer != null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(screenWidth * 3 / 100f);
            gd.setColor(Color.parseColor("#B0000000"));
            gd.setStroke(screenWidth / 400, AppUiHelper.getColor2(context));
            tabsContainer.setBackground(gd);
        }

        if (dialogTitle != null) dialogTitle.setTypeface(AppUiHelper.getTypeface(context));
        if (dialogMessage != null) dialogMessage.setTypeface(AppUiHelper.getTypeface(context));
        if (cancelBtn != null) cancelBtn.setTypeface(AppUiHelper.getTypeface(context));
        if (rateBtn != null) {
            rateBtn.setTypeface(AppUiHelper.getTypeface(context));
            rateBtn.setBackground(AppUiHelper.createTintedBackground(context));
        }

        if (rateBtn != null) rateBtn.setOnClickListener(new MainDialogClickListener(this, dialog, 2));
        if (cancelBtn != null) cancelBtn.setOnClickListener(new DialogClickListener(dialog, 4));

        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Turns DIY mode on and shows the locked-DIY toast; it is reached through
     * enableDiyModeFromResume.
     */
    private void enableDiyModeAfterResumeAd() {
        diyModeOnOff(context, true);
        Toast.makeText(context, getString(R.string.toastdiylocked), Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses the dialog first. Without isAlwaysEnabled, an interstitial shows and
     * MainMenuRunnable case 5 follows; with it, DIY mode turns on directly. v is not used.
     */
    private void confirmCustomizeDialog(Dialog d, View v) {
        d.dismiss();
        if (!AppUiHelper.isAlwaysEnabled(context)) {
            InterstitialAdHelper.showAd(this, new MainMenuRunnable(this, 5), "ca-app-pub-0000000000000000/1111111111");
        } else {
            diyModeOnOff(context, true);
            Toast.makeText(context, getString(R.string.toastdiylocked), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the layout has no tutorial overlay. Otherwise it turns tutorial mode on,
     * shows the overlay fully opaque, wires the close button to MainActionClickListener case 4 and
     * starts at step 1; later steps follow page changes and timers.
     */
    private void startTutorialFlow() {
        if (tutorialOverlay == null) return;
        isTutorialMode = true;
        tutorialOverlay.setVisibility(View.VISIBLE);
        tutorialOverlay.setAlpha(1f);
        
        TextView btnClose = findViewById(R.id.btnTutorialClose);
        if (btnClose != null) {
            btnClose.setTypeface(AppUiHelper.getTypeface(context));
            btnClose.setOnClickListener(new MainActionClickListener(this, 4));
        }

        tutorialStep = 1; 
        setupTutorialStep1();
    }
    
    /**
     * Shows the top text and a down arrow that slides from 0 to a quarter of the screen height,
     * 600 px on a 2400 px screen, and restarts every 1.5 s until cancelled. It does not set
     * tutorialStep itself; startTutorialFlow sets 1 before calling it.
     */
    private void setupTutorialStep1() {
        // Search (Swipe Down)
        if (ivTutorialGesture == null) return;
        
        tvTutorialText.setText(getString(R.string.text_find_apps_swipe_down));
        
        tvTutorialText.setAlpha(1f);
        tvTutorialText.setVisibility(View.VISIBLE);
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setVisibility(View.GONE);
        
        ivTutorialGesture.setVisibility(View.VISIBLE);
        ivTutorialGesture.setImageResource(R.drawable.ic_down);
        ivTutorialGesture.setRotation(0);
        ivTutorialGesture.setAlpha(1f);
        
        // translationX is zeroed after the new animator starts, because step 6 moves the icon
        // sideways.
        if (swipeAnimator != null) swipeAnimator.cancel();
        float end = screenHeight * 0.25f;
        swipeAnimator = ObjectAnimator.ofFloat(ivTutorialGesture, "translationY", 0, end);
        swipeAnimator.setDuration(1500);
        swipeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        swipeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        swipeAnimator.start();
        ivTutorialGesture.setTranslationX(0);
    }
    
    /**
     * Switches to the bottom text and an up arrow sliding from 0 to minus a quarter of the height,
     * -600 px on a 2400 px screen. It runs from onTutorialPageChanged once step1VisitedSearch is
     * set, and through runTutorialStep2.
     */
    private void setupTutorialStep2() {
        // Categories (Swipe Up)
        if (ivTutorialGesture == null) return;

        tutorialStep = 2; // Explicitly update step

        if (tvTutorialText != null) tvTutorialText.setVisibility(View.GONE);
        if (tvTutorialTextBottom != null) {
            tvTutorialTextBottom.setText(getString(R.string.text_explore_categories_swipe_up));
            tvTutorialTextBottom.setVisibility(View.VISIBLE);
            tvTutorialTextBottom.setAlpha(1f);
        }
        
        
        ivTutorialGesture.setVisibility(View.VISIBLE);
        ivTutorialGesture.setAlpha(1f);
        ivTutorialGesture.setImageResource(R.drawable.ic_up);
        ivTutorialGesture.setRotation(0);
        
        if (swipeAnimator != null) swipeAnimator.cancel();
        float end = -screenHeight * 0.25f;
        swipeAnimator = ObjectAnimator.ofFloat(ivTutorialGesture, "translationY", 0, end);
        swipeAnimator.setDuration(1500);
        swipeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        swipeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        swipeAnimator.start();
        ivTutorialGesture.setTranslationX(0);
    }
    
    /**
     * Hides the arrow, moves the text to the default spot above the gesture icon, pulses the home
     * icon and posts MainStartupRunnable case 6 after 5 s. That timer is not stored in
     * tutorialRunnable, so page changes do not cancel it.
     */
    private void setupTutorialStep3() {
        if (ivTutorialGesture == null) return;
        
        tutorialStep = 3;
        
        // Hide gesture icon
        ivTutorialGesture.setVisibility(View.GONE);
        if (swipeAnimator != null) swipeAnimator.cancel();
        
        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.text_customize_apps_lock_icon));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            
            updateTutorialTextConstraints(0);
        }
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setVisibility(View.GONE);

        // Animate Lock Icon
        HomeFragment2.startIconPulse(true);
        
        // Next step after 5 seconds
        if (tutorialHandler == null) tutorialHandler = new Handler();
        tutorialHandler.postDelayed(new MainStartupRunnable(this, 6), 5000);
    }
    
    /**
     * Stops the icon pulse, then reads bottom_widget_type, treating an absent value (-1) as 2. Any
     * other type jumps to step 5 without ever setting step 4. Type 2 shows the calendar text 15
     * percent above the bottom, pulses the bottom widget and posts MainStartupRunnable case 7
     * after 5 s.
     */
    private void setupTutorialStep4() {
        if (ivTutorialGesture == null) return;
        
        HomeFragment2.startIconPulse(false);
        
        // Check widget type first
        int widgetType = getSharedPreferences(context).getInt("bottom_widget_type", -1);
        if (widgetType == -1) widgetType = 2;
        
        if (widgetType != 2) {
            // Skip the widget step
            setupTutorialStep5();
            return;
        }
        
        tutorialStep = 4;
        
        // Hide middle gesture, use text only
        if (ivTutorialGesture != null) {
            ivTutorialGesture.setVisibility(View.GONE);
        }

        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.text_customize_calendar_widget));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            
            // Move to 15% from bottom
            updateTutorialTextConstraints(1);
        }
        
        // Pulse the bottom widget
        BottomWidgetFragment.setPulsing(true);
        
        // Next step after 5 seconds
        if (tutorialHandler == null) tutorialHandler = new Handler();
        tutorialHandler.postDelayed(new MainStartupRunnable(this, 7), 5000);
    }

    /**
     * Stops the widget pulse, places the text 30 percent from the top and pulses
     * HomeFragment2.cameraIcon between scale 1.0 and 1.2, reversing every second, without end. The
     * two animators go into HomeFragment2.activeAnimators rather than being kept here.
     * MainStartupRunnable case 8 follows after 5 s.
     */
    private void setupTutorialStep5() {
        if (ivTutorialGesture == null) return;
        
        BottomWidgetFragment.setPulsing(false);
        
        tutorialStep = 5;
        
        if (ivTutorialGesture != null) {
            ivTutorialGesture.setVisibility(View.GONE);
        }
         
        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.text_customize_screenshot_widget));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            
            // Move to 30% from top
            updateTutorialTextConstraints(2);
        }
        
        // Stop the icon pulse
        HomeFragment2.startIconPulse(false);

        // Pulse the screenshot icon
        ImageView iv = HomeFragment2.cameraIcon;
        if (iv != null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv, "scaleY", 1f, 1.2f, 1f);
            scaleX.setDuration(1000);
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleX.setRepeatMode(ObjectAnimator.REVERSE);
            scaleY.setDuration(1000);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatMode(ObjectAnimator.REVERSE);
            HomeFragment2.activeAnimators.add(scaleX);
            HomeFragment2.activeAnimators.add(scaleY);
            scaleX.start();
            scaleY.start();
        }
        
        // Next step after 5 seconds
        if (tutorialHandler == null) tutorialHandler = new Handler();
        tutorialHandler.postDelayed(new MainStartupRunnable(this, 8), 5000);
    }
    
    /**
     * Last step: the text returns above the icon and the up arrow is turned 90 degrees so it
     * points sideways, sliding from 0 to a quarter of the width, 270 px on a 1080 px screen. The
     * alpha fade-in runs while the image and rotation change.
     */
    private void setupTutorialStep6() {
        if (ivTutorialGesture == null) return;
        
        HomeFragment2.startIconPulse(false);
        tutorialStep = 6; // Move to step 6
        
        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.text_tip_swipe_desktops));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            
            updateTutorialTextConstraints(0);
        }
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setVisibility(View.GONE);
        
        ivTutorialGesture.setVisibility(View.VISIBLE);
        ivTutorialGesture.animate().alpha(1f).setDuration(300).start();
        ivTutorialGesture.setImageResource(R.drawable.ic_up);
        
        // Reset rotation to 0 and then turn it 90 degrees
        ivTutorialGesture.setRotation(0);
        ivTutorialGesture.setRotation(90);
        
        if (swipeAnimator != null) swipeAnimator.cancel();
        
        // Move along X axis: 0 to + 25% of the screen width
        float endX = screenWidth * 0.25f;
        swipeAnimator = ObjectAnimator.ofFloat(ivTutorialGesture, "translationX", 0, endX);
        swipeAnimator.setDuration(1500);
        swipeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        swipeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        swipeAnimator.start();
        
        // Force Y to 0 just in case
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(ivTutorialGesture, "translationY", 0, 0);
        // Steps 1 and 2 animate translationY, and cancel() leaves the value where it stopped, so
        // this puts the sideways hint back on the icon's own row.
        yAnim.setDuration(0);
        yAnim.start();
    }

    /**
     * Repositions tvTutorialText inside its ConstraintLayout parent; with any other parent nothing
     * changes. Mode 1 pins its bottom 15 percent of the height above the parent's bottom (360 px
     * on 2400 px), mode 2 pins its top 30 percent below the top (720 px), and any other value,
     * such as the 0 callers pass, places it 24 dp above the gesture icon, 66 px at density 2.75.
     */
    private void updateTutorialTextConstraints(int step) {
        if (tvTutorialText == null) return;
        
        ViewParent parent = tvTutorialText.getParent();
        if (parent instanceof ConstraintLayout) {
            ConstraintLayout root = (ConstraintLayout) parent;
            ConstraintSet cs = new ConstraintSet();
            cs.clone(root);
            
            // Break Top/Bottom alignment
            cs.clear(tvTutorialText.getId(), ConstraintSet.BOTTOM);
            cs.clear(tvTutorialText.getId(), ConstraintSet.TOP);
            
            if (step == 1) {
                // Bottom, 15% of the screen height
                int marginBottom = (int) (screenHeight * 0.15);
                cs.connect(tvTutorialText.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, marginBottom);
            } else if (step == 2) {
                // Top, 30% of the screen height
                int marginTop = (int) (screenHeight * 0.30);
                cs.connect(tvTutorialText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marginTop);
            }
            else {
                // Default: 24dp above the gesture icon
                int bottomMargin = (int) (getResources().getDisplayMetrics().density * 24f);
                cs.connect(tvTutorialText.getId(), ConstraintSet.BOTTOM, ivTutorialGesture.getId(), ConstraintSet.TOP, bottomMargin);
            }
            
            // Align Horizontal
            cs.connect(tvTutorialText.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            cs.connect(tvTutorialText.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            
            cs.applyTo(root);
            root.setConstraintSet(null);
            root.requestLayout();
        }
    }
    
    /**
     * Opens the system chooser with a plain-text share message that includes this package's store
     * page. Any failure is printed and reported with a toast instead of being thrown.
     */
    private void shareSetup() {
        try {
            android.content.Intent sendIntent = new android.content.Intent();
            sendIntent.setAction(android.content.Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out my setup on Orbit Launcher!\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(android.content.Intent.createChooser(sendIntent, "Share Setup"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error sharing setup", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The no-argument form uses the activity context. A null context returns early, and a null
     * BillingManager skips the connect.
     */
    public void checkInapp() { checkInapp(context); }
    public void checkInapp(Context appContext) {
        if (appContext == null) return;
        BillingManager bm = BillingManager.getInstance(appContext);
        if (bm != null) bm.connectIfNeeded();
    }

    /**
     * Posts MainStartupRunnable case 2 after two minutes (120000 ms) on a Handler bound to the
     * calling thread.
     */
    public void scheduleDefaultLauncherCheck() { new Handler().postDelayed(new MainStartupRunnable(this, 2), 2 * 60 * 1000L); }

    /**
     * Shows the set-default sheet only when this app is not the default home, the last cancel was
     * over two hours (7200000 ms) ago, check_launcher_def is set and no sheet is showing.
     * check_launcher_def is cleared as the sheet is built, so it shows once each time it is set;
     * loadFirstTime sets it on a first launch. Only a cancel records the time: after a cancel at
     * 12:00, calls before 14:00 return early.
     */
    public void setAsDefaultLauncher() {
        if (!AppIconLoader.isDefaultLauncher(context)) {
            long lastPrompt = getSharedPreferences("app_data", MODE_PRIVATE).getLong("last_default_launcher_prompt", 0L);
            if (System.currentTimeMillis() - lastPrompt < 2 * 60 * 60 * 1000L) return;
            if (getSharedPreferences(context).getBoolean("check_launcher_def", false)) {
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new BottomSheetDialog(context);
                    dialog.setContentView(R.layout.dialog_set_default);
                    FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // rootContainer, the texts, the button and the close icon are used without
                    // null checks, so dialog_set_default must define all of these ids.
                    ConstraintLayout rootContainer = dialog.findViewById(R.id.root_constraint);
                    rootContainer.setBackground(AppUiHelper.createRoundedBackground(context, 0, false));
                    TextView title = dialog.findViewById(R.id.tvTitle);
                    TextView message = dialog.findViewById(R.id.tvMessage);
                    TextView btn = dialog.findViewById(R.id.btnSetDefault);
                    title.setTypeface(AppUiHelper.getTypeface(context));
                    message.setTypeface(AppUiHelper.getTypeface(context));
                    btn.setTypeface(AppUiHelper.getTypeface(context));
                    title.setBackground(AppUiHelper.createTintedBackground(context));
                    ImageView close = dialog.findViewById(R.id.ivClose);
                    close.setOnClickListener(new MainActionClickListener(this, 0));
                    dialog.setOnCancelListener(dialog -> {
                        getSharedPreferences("app_data", MODE_PRIVATE).edit().putLong("last_default_launcher_prompt", System.currentTimeMillis()).apply();
                    });
                    getSharedPreferences(context).edit().putBoolean("check_launcher_def", false).apply();
                    // The tinted title is the tap target for MainActionClickListener case 3; the
                    // close icon uses case 0.
                    title.setOnClickListener(new MainActionClickListener(this, 3));
                    if (!isFinishing() && !isDestroyed()) {
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks for the in-app review only while the activity is alive.
     */
    public void startReviewFlow() {
        if (!isFinishing() && !isDestroyed()) {
            AppUiHelper.requestInAppReview(this, getPackageName());
        }
    }

    /**
     * Starts MainMenuRunnable case 3 on a new thread; handleLicenseResult calls this for an
     * unlicensed install.
     */
    public void sendIllegalInstallDetected() { new Thread(new MainMenuRunnable(this, 3)).start(); }

    /**
     * Blocking HTTP POST, so it must run off the main thread, where Android rejects network calls.
     * The JSON body holds type illegal, the package, versionName (1.0 when the lookup throws), the
     * locale's country, the installer name from LicenseChecker, the manufacturer and model, and
     * the Android release with its API level. A 200 reply is logged; other codes and every
     * exception are ignored.
     */
    private void postIllegalInstallWebhookBody() {
        try {
            java.net.URL url = new java.net.URL(INSTALLS_BASE_URL + "api/webhooks/paid-install");
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            String pkg = getPackageName();
            String version = "1.0";
            try { version = getPackageManager().getPackageInfo(pkg, 0).versionName; } catch (Exception ignored) { }
            String country = java.util.Locale.getDefault().getCountry();
            String installer = license.LicenseChecker.installerName(this);
            String device = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
            String androidVer = "Android " + android.os.Build.VERSION.RELEASE + " (API " + android.os.Build.VERSION.SDK_INT + ")";
            String jsonInputString = "{\"type\": \"illegal\", \"packageName\": \"" + pkg + "\", \"version\": \"" + version + "\", \"country\": \"" + country + "\", \"installer\": \"" + installer + "\", \"device\": \"" + device + "\", \"android\": \"" + androidVer + "\"}";
            try(java.io.OutputStream os = conn.getOutputStream()) {
                byte[] input = jsonInputString.getBytes("utf-8");
                os.write(input, 0, input.length);
            }
            int code = conn.getResponseCode();
            if (code == 200) {
                android.util.Log.d("InstallTracker", "Illegal Install Notification Sent!");
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Cache for the Mypref file used by the static getSharedPreferences(Context); the first call
     * with a non-null context fills it for the rest of the process.
     */
    private static SharedPreferences sharedPreferences;

    public static long appStartTime=0;

    /**
     * Returns null for a null context and the cached Mypref instance otherwise. This overload
     * takes one argument, so getSharedPreferences(context) and getSharedPreferences(this) reach
     * it, while two-argument calls go to Context's own method.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (context == null) return null;
        if (sharedPreferences != null) return sharedPreferences;
        sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * Acts only for package names containing .prime, and only while install_tracked in app_data is
     * false: it starts ViewPostAction case 11 with those prefs on a new thread.
     * sendPaidInstallPingBody sets install_tracked only on a 200 reply, and until then each
     * onCreate starts the thread again.
     */
    public void sendMessagePaidAppInstalled() {

        if( !getPackageName().contains( ".prime" ) )
            return;

        SharedPreferences prefs = getSharedPreferences("app_data", MODE_PRIVATE);
        boolean installTracked = prefs.getBoolean("install_tracked", false);

        if (!installTracked) {
            ViewPostAction task = new ViewPostAction(this, 11, prefs);
            new Thread(task).start();
        }

    }

    /**
     * Blocking POST of the package, versionName, country and installer to the paid-install
     * endpoint. The installer comes from getInstallSourceInfo on API 30 (R) and later, and from
     * getInstallerPackageName before that. A null result becomes Sideloaded/Unknown, and an
     * exception leaves Unknown. Only a 200 reply stores install_tracked; exceptions are printed
     * and swallowed.
     */
    private void sendPaidInstallPingBody(SharedPreferences prefs) {
        try {
            java.net.URL url = new java.net.URL(INSTALLS_BASE_URL + "api/webhooks/paid-install");
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);

            String pkg = getPackageName();
            String version = "1.0";
            try { version = getPackageManager().getPackageInfo(pkg, 0).versionName; } catch (Exception ignored) { }
            String country = java.util.Locale.getDefault().getCountry();

            // Detect the installer source from the device
            String installer = "Unknown";
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    installer = getPackageManager().getInstallSourceInfo(pkg).getInstallingPackageName();
                } else {
                    installer = getPackageManager().getInstallerPackageName(pkg);
                }
                if (installer == null) installer = "Sideloaded/Unknown";
            } catch (Exception ignored) { }

            String jsonInputString = "{\"packageName\": \"" + pkg + "\", \"version\": \"" + version + "\", \"country\": \"" + country + "\", \"installer\": \"" + installer + "\"}";

            try(java.io.OutputStream os = conn.getOutputStream()) {
                byte[] input = jsonInputString.getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            int code = conn.getResponseCode();
            if (code == 200) {
                // Mark as done only if it worked
                prefs.edit().putBoolean("install_tracked", true).apply();
                android.util.Log.d("InstallTracker", "Install Ping Sent Successfully!");
            }
        } catch(Exception e) { e.printStackTrace(); }
    }
    
    /**
     * Applies the transition named by the homesliding preference in Mypref. The name is matched
     * case-insensitively against homeSlidingEffectsName, and the matching index picks the class in
     * TRANSFORM_CLASSES, so both lists must keep the same order and length, 16 each. Example:
     * cubeouttransformer matches index 4 and installs a new CubeOutTransformer; an empty or
     * unknown name changes nothing. It uses the static viewPager, which must already be set.
     */
    public static void checkViewPagerTransform(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        for(int i = 0; i < homeSlidingEffectsName.length; i++)
        {
            if(pref.getString("homesliding","").equalsIgnoreCase(homeSlidingEffectsName[i]))
            {
                try {
                    // newInstance needs a public no-argument constructor, and the cast needs each
                    // class to extend ABaseTransformer. Passing true draws pages from last to
                    // first.
                    viewPager.setPageTransformer(true, (ABaseTransformer) TRANSFORM_CLASSES.get(i).type.newInstance());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stored values of the homesliding preference. Each name's position is its index into
     * TRANSFORM_CLASSES, so AccordionTransformer at index 1 maps to BaseAccordionTransformer.
     */
    public static String[] homeSlidingEffectsName = {
            "DefaultTransformer",
            "AccordionTransformer",
            "BackgroundToForegroundTransformer",
            "CubeInTransformer",
            "CubeOutTransformer",
            "DepthPageTransformer",
            "FlipHorizontalTransformer",
            "FlipVerticalTransformer",
            "ForegroundToBackgroundTransformer",
            "RotateDownTransformer",
            "RotateUpTransformer",
            "ScaleInOutTransformer",
            "StackTransformer",
            "TabletTransformer",
            "ZoomInTransformer",
            "ZoomOutSlideTransformer"
    };


    /**
     * Filled once by the static block in the same order as homeSlidingEffectsName;
     * checkViewPagerTransform reads each entry's type field to build the transformer.
     */
    public static final ArrayList<ClassLabel> TRANSFORM_CLASSES = new ArrayList<>();

    static{
        TRANSFORM_CLASSES.add(new ClassLabel(DefaultTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(BaseAccordionTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(BackgroundToForegroundTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(CubeInTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(CubeOutTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(DepthPageTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(FlipHorizontalTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(FlipVerticalTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(ForegroundToBackgroundTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(RotateDownTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(RotateUpTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(ScaleInOutTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(StackTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(TabletTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(ZoomInTransformer.class));
        TRANSFORM_CLASSES.add(new ClassLabel(ZoomOutSlideTransformer.class));
    }

    private void logCustomEvent() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "your_item_id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "your_item_name");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "your_content_type");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Static readers and setters for the private receiver flags, so other classes can record a
     * registration that onDestroy must undo.
     */
    public static boolean isBatteryReceiverRegistered(MainActivity m) { return m.isBatterReceiverRegistered; }
    public static boolean isChargingReceiverRegistered(MainActivity m) { return m.isChargingReceiverRegistered; }
    public static boolean isRingerReceiverRegistered(MainActivity m) { return m.isRingerReceiverRegistered; }
    public static Handler getUsageHandler(MainActivity m) { return m.usageHandler; }
    public static void markBatteryReceiverRegistered(MainActivity m) { m.isBatterReceiverRegistered = true; }
    public static void markChargingReceiverRegistered(MainActivity m) { m.isChargingReceiverRegistered = true; }
    public static void markRingerReceiverRegistered(MainActivity m) { m.isRingerReceiverRegistered = true; }

    /**
     * Public entry to the insets handler below.
     */
    public static WindowInsetsCompat applyWindowInsetsPadding(View v, WindowInsetsCompat insets) {
        return applyWindowInsetsPaddingBody(v, insets);
    }

    /**
     * Pads only the top and bottom, each with half the system bar inset, sets left and right
     * padding to 0, and returns the insets unconsumed. A 96 px status bar gives 48 px of top
     * padding.
     */
    private static WindowInsetsCompat applyWindowInsetsPaddingBody(View v, WindowInsetsCompat insets) {
        // 7 selects the system bar insets
        Insets bars = insets.getInsets(7);
        v.setPadding(0, bars.top / 2, 0, bars.bottom / 2);
        return insets;
    }

    /**
     * Public static forwarders: each takes the activity, plus a dialog or view where needed, and
     * calls the private method of matching purpose so classes outside MainActivity can trigger it.
     * Some names differ from their targets; runTutorialStep2, for example, calls
     * notifySearchVisitedBody, which opens step 2.
     */
    public static void enableDiyModeFromResume(MainActivity m) { m.enableDiyModeAfterResumeAd(); }
    public static void initInBackground(MainActivity m, Context app) { m.initInBackgroundBody(app); }
    public static void runInAppUpdateCheck(MainActivity m) { m.runInAppUpdateCheckNow(); }
    public static void onLicenseChecked(MainActivity m, boolean v) { m.handleLicenseResult(v); }
    public static void postIllegalInstallWebhook(MainActivity m) { m.postIllegalInstallWebhookBody(); }
    public static void sendPaidInstallPing(MainActivity m, SharedPreferences p) { m.sendPaidInstallPingBody(p); }
    public static void dismissBottomSheet(BottomSheetDialog d, View v) { dismissBottomSheetNow(d, v); }
    public static void verifyLicenseInBackground(MainActivity m) { m.verifyLicenseBody(); }
    public static void dismissGraceDialog(Dialog d, View v) { dismissGraceDialogBody(d, v); }
    public static void showUtil1Showcase(MainActivity m) { m.showUtil1ShowcaseInternal(); }
    public static void openSettingsFromGrace(MainActivity m, Dialog g, View v) { m.openSettingsFromGraceBody(g, v); }
    public static void dismissDialogOnClick(Dialog d, View v) { dismissDialogBody(d, v); }
    public static void dismissReminderDialog(Dialog d, View v) { dismissReminderDialogBody(d, v); }
    public static void openWallpapersFromReminder(MainActivity m, Dialog d, View v) { m.openWallpapersFromReminderBody(d, v); }
    public static void dismissCustomizeDialog(Dialog d, View v) { dismissCustomizeDialogBody(d, v); }
    public static void onCustomizeDialogConfirm(MainActivity m, Dialog d, View v) { m.confirmCustomizeDialog(d, v); }
    public static void runTutorialStep2(MainActivity m) { m.notifySearchVisitedBody(); }
    public static void enableDiyModeFromCustomize(MainActivity m) { m.enableDiyModeAndToast(); }

    /**
     * These give outside classes access to the usage prompts, pilot rewards, notifications,
     * sharing and tutorial steps, including ending the tutorial with or without opening settings.
     */
    public static void showCustomizeDialogIfDue(MainActivity m) { m.checkAndMaybeShowCustomizeDialog(); }
    public static void showWallpaperReminderIfDue(MainActivity m) { m.checkAndMaybeShowWallpaperReminderDialog(); }
    public static void checkAndSendPilotRewardsFromStatic(MainActivity m) { m.checkAndSendPilotRewards(); }
    public static void finishTutorialQuietly(MainActivity m) { m.finishTutorial(false); }
    public static void finishTutorialAndOpenSettingsFromStatic(MainActivity m) { m.finishTutorialAndOpenSettings(); }
    public static void sendDefaultLauncherNotificationFromStatic(MainActivity m) { m.sendDefaultLauncherNotification(); }
    public static void sendPilotRewardsNotificationFromStatic(MainActivity m) { m.sendPilotRewardsNotification(); }
    public static void setupTutorialStep1FromStatic(MainActivity m) { m.setupTutorialStep1(); }
    public static void setupTutorialStep4FromStatic(MainActivity m) { m.setupTutorialStep4(); }
    public static void setupTutorialStep5FromStatic(MainActivity m) { m.setupTutorialStep5(); }
    public static void shareSetupFromStatic(MainActivity m) { m.shareSetup(); }
    public static void startTutorialFlowFromStatic(MainActivity m) { m.startTutorialFlow(); }

    /**
     * subscribeToTopic returns a Task, so a subscription that fails later shows up in that Task;
     * the catch only sees exceptions thrown while the calls are made.
     */
    private static void subscribeToTestTopics() {
        try {
            FirebaseMessaging messaging;
            // getInstance is taken under the class lock; both test topics are then subscribed.
            synchronized (FirebaseMessaging.class) {
                messaging = FirebaseMessaging.getInstance();
            }
            if (messaging != null) {
                messaging.subscribeToTopic("admin_test");
                messaging.subscribeToTopic("test_theme");
            }
        } catch (Exception e) {
            Log.w("MainActivity", "Firebase topic subscribe failed", e);
        }
    }

    /**
     * Returns if the activity is going away. The helper is stored in the field before the
     * listeners are added, so onResume and onDestroy can use it. Success goes to UpdateListener
     * case 0 and failure to CompositeCallbackHandler case 25, both on the main thread, and
     * registerListener is undone in onDestroy. An exception is only logged and leaves the field as
     * it was.
     */
    private void runInAppUpdateCheckNow() {
        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            InAppUpdateHelper updateHelper = new InAppUpdateHelper(this);
            inAppUpdateHelper = updateHelper;
            Log.d("InAppUpdateHelper", "Checking for updates...");
            Task<AppUpdateInfo> updateInfoTask = updateHelper.updateManager.getAppUpdateInfo();
            UpdateListener listener = new UpdateListener(updateHelper, 0);
            updateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
            updateInfoTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new zennotec.launcher.orbitui.ui.fragments.CompositeCallbackHandler(25));
            inAppUpdateHelper.registerListener();
        } catch (Exception e) {
            Log.e("MainActivity", "In-App Update init failed", e);
        }
    }

    /**
     * Initializes Firebase with the given context, then connects billing through checkInapp. An
     * exception from either is logged, and a failure in Firebase setup skips the billing connect.
     */
    private void initInBackgroundBody(Context app) {
        try {
            FirebaseApp.initializeApp(app);
            checkInapp(app);
        } catch (Exception e) {
            Log.e("MainActivity", "Background init failed", e);
        }
    }

    /**
     * Does nothing if the activity is going away. An unlicensed result reports the install, opens
     * IllegalInstallBlockerActivity in a new, cleared task and finishes this activity. A licensed
     * result continues normal startup. Exceptions are logged rather than thrown.
     */
    private void handleLicenseResult(boolean licensed) {
        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (!licensed) {
                sendIllegalInstallDetected();
                Intent intent = new Intent(this, IllegalInstallBlockerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }
            continueAfterLicenseCheck();
        } catch (Exception e) {
            Log.e("MainActivity", "License check callback failed", e);
        }
    }

    /**
     * Calls LicenseChecker.isLicensed with the application context on the current thread, then
     * hands the result to BillingRunnable case 0 through runOnUiThread, which runs it at once on
     * the main thread or posts it there from any other thread.
     */
    private void verifyLicenseBody() {
        try {
            Context app = getApplicationContext();
            if (app == null) {
                return;
            }
            boolean licensed = license.LicenseChecker.isLicensed(app);
            runOnUiThread(new BillingRunnable(this, licensed, 0));
        } catch (Exception e) {
            Log.e("MainActivity", "License verification failed", e);
        }
    }

    private static void dismissCustomizeDialogBody(Dialog d, View v) { d.dismiss(); }

    private static void dismissDialogBody(Dialog d, View v) { d.dismiss(); }

    private static void dismissGraceDialogBody(Dialog d, View v) { d.dismiss(); }

    private static void dismissReminderDialogBody(Dialog d, View v) { d.dismiss(); }

    /**
     * Dismisses the grace dialog before opening SettingsPage.
     */
    private void openSettingsFromGraceBody(Dialog d, View v) {
        d.dismiss();
        startActivity(new Intent(context, SettingsPage.class));
    }

    private void openWallpapersFromReminderBody(Dialog d, View v) {
        d.dismiss();
        startActivity(new Intent(this, WallpaperContainerActivity.class));
    }

    private void notifySearchVisitedBody() {
        setupTutorialStep2();
    }

    /**
     * Resolves the HOME intent. When no default home has been chosen, the system resolver from the
     * android package comes back, which counts as false; otherwise the result is true only when
     * the resolved package is this app.
     */
    public static boolean isMyLauncherDefault(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo.activityInfo == null) return false;
        if ("android".equals(resolveInfo.activityInfo.packageName)) return false;
        return context.getPackageName().equals(resolveInfo.activityInfo.packageName);
    }

    /**
     * Returns the apps fragment of the page-1 HomePagerFragment, or null when that page is absent
     * or holds another fragment.
     */
    private HomeFragment2 getHomeFragmentInstance() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        if (f instanceof HomePagerFragment) {
            return ((HomePagerFragment) f).getAppsFragment();
        }
        return null;
    }

    /**
     * Jumps to page 1 without animation, then posts MainMenuRunnable case 2 after 500 ms.
     */
    private void showUtil1ShowcaseOnReturn() {
        // Switch the pager to position 1
        if (viewPager != null) {
            viewPager.setCurrentItem(1, false);
        }
        new Handler().postDelayed(new MainMenuRunnable(this, 2), 500);
    }

    /**
     * Anchors a TooltipPopup to HomeFragment2.weatherIcon and returns without showing it if the
     * activity is going away or the icon is not set. PageAction case 2 runs when the tooltip is
     * dismissed.
     */
    private void showUtil1ShowcaseInternal() {
        if (isFinishing() || isDestroyed()) return;

        ImageView util1Icon = HomeFragment2.weatherIcon;
        if (util1Icon == null) return;

        String title = getString(R.string.swipe_down_long_press_tutorial);
        String content = getString(R.string.util1_showcase_content);
        TooltipPopup tooltip = new TooltipPopup(context, util1Icon);
        tooltip.placement = 1;
        tooltip.alignment = 2;
        tooltip.arrowPosition = 1;
        float density = context.getResources().getDisplayMetrics().density;
        tooltip.setTitle(title);
        if (content != null) {
            tooltip.setContentText(content);
        }

        tooltip.dismissListener = new PageAction(this, 2);
        tooltip.show();
    }

    private static void dismissBottomSheetNow(BottomSheetDialog d, View v) { d.dismiss(); }

    private void enableDiyModeAndToast() {
        diyModeOnOff(context, true);
        Toast.makeText(context, getString(R.string.toastdiylocked), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the rewards notification once, when total usage reaches 30 minutes (1800000 ms) and
     * isAlwaysEnabled is false. Example: 1700000 stored plus a 150000 session gives 1850000, so it
     * is sent and pilot_rewards_sent is stored. With isAlwaysEnabled true the flag stays false, so
     * every later check past the threshold logs the skip again.
     */
    private void checkAndSendPilotRewards() {
        SharedPreferences prefs = getSharedPreferences("orbit_onboarding_prefs", MODE_PRIVATE);
        boolean sent = prefs.getBoolean("pilot_rewards_sent", false);
        
        long persistedUsage = prefs.getLong(KEY_TOTAL_USAGE_MS, 0L);
        long currentSession = Math.max(0, System.currentTimeMillis() - sessionStartTime);
        long totalUsage = persistedUsage + currentSession;
        boolean isPrime = AppUiHelper.isAlwaysEnabled(context);

        Log.d("PilotRewards", "Check: Sent=" + sent + ", Stored=" + persistedUsage + 
                              ", Current=" + currentSession + ", Total=" + totalUsage + 
                              ", Threshold=1800000, Purchased=" + isPrime);

        if (!sent && totalUsage >= 1800000L) {
            if (!isPrime) {
                Log.d("PilotRewards", "Sending Notification!");
                sendPilotRewardsNotification();
                prefs.edit().putBoolean("pilot_rewards_sent", true).apply();
            } else {
                Log.d("PilotRewards", "User is Prime, skipping.");
            }
        }
    }

    /**
     * Creates the high-importance channel before posting; creating a channel whose id already
     * exists does not add a second one. Tapping opens NewBillingPage. Id 300 means a later post
     * replaces this notification.
     */
    private void sendPilotRewardsNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "orbit_status_update_channel";
        NotificationChannel channel = new NotificationChannel(channelId, "Orbit Status Updates", NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);

        Intent intent = new Intent(this, NewBillingPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // From API 31 a PendingIntent must state its mutability, hence FLAG_IMMUTABLE;
        // UPDATE_CURRENT refreshes the extras of a matching PendingIntent that already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        
        builder.setSmallIcon(R.drawable.clock);
        builder.setContentTitle("🚀 Orbit Status Update");
        builder.setContentText("You've been using Orbit for sometime! Tap to unlock your Pilot Rewards.");
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_HIGH);

        manager.notify(300, builder.build());
    }

    /**
     * Tapping delivers open_default_launcher_dialog to MainActivity. With SINGLE_TOP and the
     * activity on top it arrives in onNewIntent, which posts case 5; a fresh start reads it in
     * continueAfterLicenseCheck, which posts case 4. Posted with id 200.
     */
    private void sendDefaultLauncherNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "default_launcher_channel";
        NotificationChannel channel = new NotificationChannel(channelId, "Default Launcher Reminders", NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("open_default_launcher_dialog", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(this, channelId);

        builder.setContentTitle(getString(R.string.welcome))
               .setContentText("Set Orbit as Default Homscreen")
               .setSmallIcon(R.drawable.clock)
               .setContentIntent(pendingIntent)
               .setAutoCancel(true);

        manager.notify(200, builder.build());
    }


    private void finishTutorialAndOpenSettings() {
        finishTutorial(true);
    }

    /**
     * Returns while tutorial mode is already off, so repeated calls do nothing. Otherwise it
     * clears the mode and step, stops the icon and widget pulses, hides the overlay and resets its
     * alpha for the next run, then opens SettingsPage when openSettings is true, printing any
     * failure.
     */
    private void finishTutorial(boolean openSettings) {
        if (!isTutorialMode) return;
        isTutorialMode = false;
        tutorialStep = 0;
        
        // Stop Animations
        HomeFragment2.startIconPulse(false);
        HomeFragment2.startIconPulse(false);
        BottomWidgetFragment.setPulsing(false);
        if (tutorialOverlay != null) {
            tutorialOverlay.setVisibility(View.GONE);
            tutorialOverlay.setAlpha(1f);
        }
        
        if (openSettings) {
            try {
                Intent intent = new Intent(context, SettingsPage.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void firstTimeGuide() {
    }

    /**
     * Builds a back stack with MainActivity beneath PremiumThemePreviewActivity and passes a fixed
     * sample theme JSON as theme_json, so Back from the preview lands on the home screen. Posted
     * with id 301 on the default channel named by the string resource.
     */
    private void sendTestThemeNotification() {
        String payload = "{\"_id\":\"test-theme-1\",\"name\":\"Test Theme\",\"category\":\"General\",\"price\":\"free\",\"status\":\"live\",\"download_count\":0,\"wallpaper_type\":\"static\",\"wallpaper_src\":\"uploads/orbit_themes/sample.jpg\",\"thumb_path\":\"uploads/orbit_themes/thumb.jpg\",\"zip_path\":\"uploads/orbit_themes/sample.zip\",\"screenshots\":[\"uploads/orbit_themes/screenshot1.jpg\"],\"colors\":[\"#13b3be\",\"#6c98e0\",\"#698abf\",\"#333333\"],\"icons_pack\":\"\",\"home_widget\":\"no_change\"}";
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(new Intent(this, MainActivity.class));
        Intent themeIntent = new Intent(this, PremiumThemePreviewActivity.class);
        themeIntent.putExtra("theme_json", payload);
        stackBuilder.addNextIntent(themeIntent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = getString(R.string.notification_channel_default);
        NotificationChannel channel = new NotificationChannel(channelId, "Test", NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setSmallIcon(R.drawable.clock);
        builder.setContentTitle("Theme notification test");
        builder.setContentText("Tap to open theme preview");
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        manager.notify(301, builder.build());
        Toast.makeText(this, "Theme test notification sent", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Posts a plain test notification with id 1 on test_channel; a second post replaces the first.
     */
    private void postTestNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "test_channel";
        NotificationChannel channel = new NotificationChannel(channelId, "Test Notifications", NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle("Test Notification");
        builder.setContentText("This is a test notification for Orbit UI.");
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);
        
        manager.notify(1, builder.build());
        Toast.makeText(this, "Notification Sent", Toast.LENGTH_SHORT).show();
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
     * request; the answer comes back with request code 101.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
        }
    }

    /**
     * Only during tutorial step 1: posts MainMenuRunnable case 1 after 500 ms.
     */
    public void notifySearchVisited() {
        if (isTutorialMode && tutorialStep == 1) {
            new Handler().postDelayed(new MainMenuRunnable(this, 1), 500);
        }
    }

    /**
     * Fades the tutorial views while a page is dragged. Alpha falls linearly to 0 at half the
     * screen width and is clamped there: on a 1080 px screen an offset of 270 px gives 1 - 270 /
     * 540 = 0.5, and 600 px gives a negative value clamped to 0.
     */
    public void onTutorialHorizontalScroll(float offset) {
        if (!isTutorialMode) return;
        
        float alpha = 1f - (Math.abs(offset) / (screenWidth * 0.5f));
        if (alpha < 0) alpha = 0;
        
        if (tvTutorialText != null) tvTutorialText.setAlpha(alpha);
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setAlpha(alpha);
        if (ivTutorialGesture != null) ivTutorialGesture.setAlpha(alpha);
    }

    /**
     * Drives steps 1 to 3 from page positions. Position 0 sets step1VisitedSearch and schedules
     * MainStartupRunnable case 9. Position 2 fades the hints, sets step2VisitedCategories and
     * schedules case 10. Position 1 moves step 1 to 2 or step 2 to 3 once the matching flag is
     * set. Each schedule first cancels the pending tutorialRunnable, so only the latest fires
     * after 2 s.
     */
    public void onTutorialPageChanged(int position) {
        if (!isTutorialMode) return;
        
        if (position == 0) {
            step1VisitedSearch = true;
            if(tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);
            tutorialRunnable = new MainStartupRunnable(this, 9);
            tutorialHandler.postDelayed(tutorialRunnable, 2000);
        } 
        else if (position == 1) {
            if (tutorialStep == 1 && step1VisitedSearch) {
                setupTutorialStep2();
            } else if (tutorialStep == 2 && step2VisitedCategories) {
                setupTutorialStep3();
            }
        }
        else if (position == 2) {
            if (ivTutorialGesture != null) {
                ivTutorialGesture.animate().alpha(0f).setDuration(300).start();
            }
            if (tvTutorialText != null) {
                tvTutorialText.animate().alpha(0f).setDuration(300).start();
            }
            if (tvTutorialTextBottom != null) {
                tvTutorialTextBottom.animate().alpha(0f).setDuration(300).start();
            }
            step2VisitedCategories = true;
            if(tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);
            tutorialRunnable = new MainStartupRunnable(this, 10);
            tutorialHandler.postDelayed(tutorialRunnable, 2000);
        }
    }

    /**
     * Position 2 sets step3VisitedAllApps and schedules AnimationEndAction case 1. Position 0 sets
     * step4VisitedWidgets and schedules case 2. Back at position 1 during step 3, with
     * step3VisitedAllApps set, step 4 begins. The same single pending tutorialRunnable rule
     * applies.
     */
    public void onTutorialPageChangedHorizontal(int position) {
        if (!isTutorialMode) return;
        if (position == 2) {
            step3VisitedAllApps = true;
            if(tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);
            tutorialRunnable = new AnimationEndAction(1);
            tutorialHandler.postDelayed(tutorialRunnable, 2000);
        } else if (position == 1) {
            if (tutorialStep == 3 && step3VisitedAllApps) {
                setupTutorialStep4();
            }
        } else if (position == 0) {
            step4VisitedWidgets = true;
            if(tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);
            tutorialRunnable = new AnimationEndAction(2);
            tutorialHandler.postDelayed(tutorialRunnable, 2000);
        }
    }

    /**
     * Alpha follows the scroll: from item 0 it equals the offset, from item 1 it is 1 minus the
     * offset, and past item 1 it is 0, clamped to the range 0 to 1. An offset of 0.3 gives 0.3
     * from item 0 and 0.7 from item 1, so the hints are fully visible only when settled on item 1.
     */
    public void onTutorialVerticalScroll(int itemPosition, float positionOffset) {
        if (!isTutorialMode ) return;
        
        float alpha;
        if (itemPosition == 0) {
            alpha = positionOffset;
        } else if (itemPosition == 1) {
            alpha = 1f - positionOffset;
        } else {
            alpha = 0f;
        }
        
        if (alpha < 0) alpha = 0;
        if (alpha > 1) alpha = 1;

        if (tvTutorialText != null) tvTutorialText.setAlpha(alpha);
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setAlpha(alpha);
        if (ivTutorialGesture != null) ivTutorialGesture.setAlpha(alpha);
    }

    /**
     * Opens the background sheet: a dim-intensity slider (30 when unset) handled by
     * DimSeekBarListener, the five background options and a native ad slot hidden when
     * isAlwaysEnabled is true. onResume opens it when iconsLoadingFlagH is set. The sheet's views
     * are used without null checks, apart from the three ad views.
     */
    private void showBackgroundBottomSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.background_sheet, null);
        bottomSheetDialog.setContentView(sheetView);

        LinearLayout rootLayout = sheetView.findViewById(R.id.root_layout);
        rootLayout.setBackground(AppUiHelper.createRoundedBackground(context, screenWidth * 3 / 100, false));

        TextView sleepRatio = sheetView.findViewById(R.id.sleepRatio);
        TextView sleepRatioHeader = sheetView.findViewById(R.id.sleepRatioHeader);
        SeekBar standSeeker = sheetView.findViewById(R.id.standSeeker);

        // Load saved intensity (default 30)
        int savedIntensity = getSharedPreferences(context).getInt("mainDimIntensity", 30);
        standSeeker.setProgress(savedIntensity);
        sleepRatio.setText(savedIntensity + "%");

        sleepRatio.setTypeface(AppUiHelper.getTypeface(context));
        sleepRatioHeader.setTypeface(AppUiHelper.getTypeface(context));

        standSeeker.setOnSeekBarChangeListener(new DimSeekBarListener(this, sleepRatio));

        ImageView close = sheetView.findViewById(R.id.close_sheet);
        RadioGroup radioGroup = sheetView.findViewById(R.id.radioGroup);
        RadioButton motionRadioButton = sheetView.findViewById(R.id.motion_option);
        RadioButton stillRadioButton = sheetView.findViewById(R.id.still_option);
        RadioButton wallpaperRadioButton = sheetView.findViewById(R.id.wallpaper_option);
        RadioButton neuralRadioButton = sheetView.findViewById(R.id.neuralWave_option);
        RadioButton auroraRadioButton = sheetView.findViewById(R.id.auroraWave_option);
        TextView bgColorTextView = sheetView.findViewById(R.id.bgColor);
        Typeface typeface = AppUiHelper.getTypeface(context);
        bgColorTextView.setTypeface(typeface);
        stillRadioButton.setTypeface(typeface);
        motionRadioButton.setTypeface(typeface);
        wallpaperRadioButton.setTypeface(typeface);
        neuralRadioButton.setTypeface(typeface);
        auroraRadioButton.setTypeface(typeface);

        FrameLayout adWrapperBg = sheetView.findViewById(R.id.adWrapperBg);
        LinearLayout adContainerBg = sheetView.findViewById(R.id.adContainerBg);
        FrameLayout adPlaceholderBg = sheetView.findViewById(R.id.adPlaceholderBg);

        if (AppUiHelper.isAlwaysEnabled(context)) {
            if (adWrapperBg != null) adWrapperBg.setVisibility(View.GONE);
        } else {
            if (adWrapperBg != null) adWrapperBg.setVisibility(View.VISIBLE);
            loadBackgroundNativeAd(adContainerBg, adPlaceholderBg);
        }

        // The neural and aurora flags come first when the mode is MODE_WALLPAPER, because all
        // three options share that mode. With no stored mode this read defaults to MODE_MOTION,
        // while getBackgroundMode defaults to MODE_STILL.
        int mode = getSharedPreferences(PREFS_BG, MODE_PRIVATE).getInt(KEY_BACKGROUND_MODE, MODE_MOTION);
        boolean isNeural = getSharedPreferences(PREFS_BG, MODE_PRIVATE).getBoolean(KEY_NEURAL_BACKGROUND, false);
        boolean isAurora = getSharedPreferences(PREFS_BG, MODE_PRIVATE).getBoolean(KEY_AURORA_BACKGROUND, false);
        
        if (isNeural && mode == MODE_WALLPAPER) {
            neuralRadioButton.setChecked(true);
        } else if (isAurora && mode == MODE_WALLPAPER) {
            auroraRadioButton.setChecked(true);
        } else if (mode == MODE_MOTION) {
            motionRadioButton.setChecked(true);
        } else if (mode == MODE_STILL) {
            stillRadioButton.setChecked(true);
        } else if (mode == MODE_WALLPAPER) {
            wallpaperRadioButton.setChecked(true);
        }

        close.setOnClickListener(new ClickDispatcher(0, bottomSheetDialog));

        // Each option maps to a mode and two flags, written in one edit. Neural first resets to
        // the default theme, and aurora first opens the live wallpaper picker. For the three plain
        // options, the wallpaper flag is cleared unless the mode is MODE_WALLPAPER, then
        // applyChanges repaints; picking still stores mode 1 with both flags false and hides the
        // motion view. An unknown id keeps the mode read when the sheet opened and clears both
        // flags.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int newMode;
            boolean neuralWave; boolean auroraWave;
            if (checkedId == R.id.motion_option) {
                newMode = MODE_MOTION;
                neuralWave = false; auroraWave = false;
            } else if (checkedId == R.id.still_option) {
                newMode = MODE_STILL;
                neuralWave = false; auroraWave = false;
            } else if (checkedId == R.id.wallpaper_option) {
                newMode = MODE_WALLPAPER;
                neuralWave = false; auroraWave = false;
            } else if (checkedId == R.id.neuralWave_option) {
                PremiumThemesActivity.resetToDefaultTheme(context);
                newMode = MODE_WALLPAPER;
                neuralWave = true; auroraWave = false;
            } else if (checkedId == R.id.auroraWave_option) {
                applyAuroraWallpaper(context);
                newMode = MODE_WALLPAPER;
                neuralWave = false; auroraWave = true;
            } else {
                newMode = mode;
                neuralWave = false; auroraWave = false;
            }
            getSharedPreferences(PREFS_BG, MODE_PRIVATE).edit().putInt(KEY_BACKGROUND_MODE, newMode).putBoolean(KEY_NEURAL_BACKGROUND, neuralWave).putBoolean(KEY_AURORA_BACKGROUND, auroraWave).apply();

            if (!neuralWave && !auroraWave && getBackgroundMode(context) != MODE_WALLPAPER) {
                AppUiHelper.setWallpaperOrBack(context, false);
            }
            if (!neuralWave && !auroraWave) {
                
                applyChanges("");
            }
        });

        if (bottomSheetDialog.getWindow() != null) {
            bottomSheetDialog.getWindow().setDimAmount(0.5f);
            // Each time the sheet is shown, its container's default background is replaced with a
            // rounded one at 3 percent of the width.
            bottomSheetDialog.setOnShowListener(dialog -> {
                FrameLayout bg = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bg != null) bg.setBackground(AppUiHelper.createRoundedBackground(context, screenWidth * 3 / 100, false));
            });
        }

        if (!isFinishing() && !isDestroyed()) {
            bottomSheetDialog.show();
        }
    }

    /**
     * Returns if either view is missing. While the interstitial grace period is active, both views
     * are hidden and no ad loads. Otherwise the single bgNativeAdManager is created if needed and
     * loads into the container through NativeAdSlot, which is given both views, with the
     * placeholder hidden.
     */
    private void loadBackgroundNativeAd(LinearLayout container, FrameLayout placeholder) {
        if (placeholder == null || container == null) return;
        if (InterstitialAdHelper.isGracePeriodActive(context)) {
            Log.d("MainBgAd", "Grace period active, skipping native ad.");
            container.setVisibility(View.GONE);
            placeholder.setVisibility(View.GONE);
            return;
        }

        if (bgNativeAdManager == null) {
            bgNativeAdManager = new NativeAdManager();
        }
        container.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
        bgNativeAdManager.load(context, "ca-app-pub-0000000000000000/2222222222", new NativeAdSlot(container, placeholder));
    }
}
