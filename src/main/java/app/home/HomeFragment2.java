/*
 * Runs the launcher's home screen. It inflates a layout holding the wallpaper layers, side and
 * bottom icons, a centre badge, top and bottom widget holders, a pulse ring holder and a vault
 * door overlay, then fills the centre container with either a home grid or a weather page, and
 * fills the two holders with widget fragments. Every view is stored in an instance field and in a
 * static field, so static helpers for tinting, visibility, blur, pulse and widget toggling can
 * reach the current screen without a fragment reference. Three local broadcasts are registered in
 * onCreate and removed in onDestroy. On resume a saved preference picks a return animation; style
 * 6 is the vault door, which runs through scheduleVaultAnimation, playVaultDoorAnimation and
 * finishVaultAnimation under the vaultAnimating guard.
 */
package app.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.DispatchRunnable;
import zennotec.launcher.orbitui.ui.customs.PulsatorLayout;

import prefs.PrefsUtil;
import broadcast.LocalBroadcaster;
import app.tasks.AnimationEndAction;
import app.tasks2.DelayedAnimRunnable;
import dialer.DialerLongClickListener;
import app.widget.clock.ClockWeatherFragment;

import java.util.ArrayList;

/**
 * Lifecycle order matters here. onAttach stores the context and screen size that onCreate and
 * onCreateView use. The static view fields are set only in onCreateView, so the static helpers
 * below find them null before that point.
 */
public class HomeFragment2 extends Fragment {

    /**
     * Static mirrors of the views found in onCreateView, read by the static methods of this class.
     * They describe whichever instance created its view last. They are null before the first
     * onCreateView and again after that instance's onDestroyView clears them.
     */
    public static ImageView topBackgroundView,wallpaperView,sideIconOne,sideIconTwo,sideIconThree,sideIconFour,centerBadge,glowIcon,sideIconFive;
    public static ImageView wallpaperAccentView;
    public static ImageView weatherIcon, musicIcon, phoneIcon, cameraIcon, mailIcon, vaultIcon,menuIcon;
    public static ImageView bottomIconOne, bottomIconTwo, bottomIconThree, bottomIconFour;

    public static RelativeLayout topWidgetHolder, bottomWidgetHolder,pulseHolder;
    public static RelativeLayout homeContainer;
    /**
     * Holds the repeating scale animators started by startIconPulse(true). startIconPulse(false)
     * cancels and clears them, so the list only ever holds the current pulse run. Because it is
     * static, every instance shares it.
     */
    public static final ArrayList<Animator> activeAnimators = new ArrayList<>();
    /**
     * Display size in pixels, refreshed in onAttach. All percentage-based sizes and offsets in
     * this class come from it. For example, a 2400 px tall screen gives a 480 px bottom holder
     * (20%) and a 72 px bottom resting offset (3%).
     */
    public static int screenWidth,screenHeight;
    /**
     * Static request flag that onResume reads to play the chosen return animation. onResume resets
     * it to false at the end of every call, so each request covers a single resume.
     */
    public static boolean onResumeAnimationAfterClick;

    public static View rootView;
    public static FrameLayout vaultOverlay;
    public static View vaultTouchArea;
    public static PulsatorLayout pulseLayout;


    /**
     * Per-instance copies of the same views. onDestroyView compares each static field with its
     * copy here and nulls the static field only on a match, so views belonging to a newer instance
     * are left in place.
     */
    public ImageView topBackgroundImage,wallpaperImage,sideIconOneImage,sideIconTwoImage,sideIconThreeImage,sideIconFourImage,centerBadgeImage,glowIconImage,wallpaperAccentImage,sideIconFiveImage;
    public ImageView weatherIconImage, musicIconImage, phoneIconImage, cameraIconImage, mailIconImage, vaultIconImage,menuIconImage;
    public RelativeLayout topWidgetLayout, bottomWidgetLayout,pulseLayoutHolder;
    public RelativeLayout homeContainerLayout;
    public ImageView bottomIconOneImage, bottomIconTwoImage, bottomIconThreeImage, bottomIconFourImage;
    public CameraManager cameraManager;  public View vaultSecondaryView;
    public View rootViewRef;
    public FrameLayout vaultOverlayRef;
    public View vaultTouchView;
    public ConstraintLayout rootConstraintLayout;
    public RelativeLayout clockLayout;
    /**
     * The last transactions used for the centre, top widget and bottom widget holders. Each one is
     * already committed when stored, and the next call to the matching method overwrites it.
     */
    public FragmentTransaction topFragmentTransaction;
    public FragmentTransaction topWidgetTransaction;
    public FragmentTransaction bottomWidgetTransaction;
    public Context context;

    /**
     * Set at the end of the first onResume. onStop arms the return animation only after that, so
     * stopping before any resume does not start a vault run later.
     */
    public boolean hasResumedOnce = false;
    /**
     * Set by onStop and cleared at the end of every onResume. When which_return_anim is 6, it lets
     * the vault door play as the user comes back to this screen.
     */
    public boolean shouldPlayReturnAnimationOnNextResume = false;
    public long lastTimestamp;
    /**
     * When true, onResume treats the vault animation as exempt for that one resume. The same call
     * then resets it.
     */
    public boolean onResumeSkipped = false;
    /**
     * Guards the vault door run. playVaultDoorAnimation sets it on start, and finishVaultAnimation
     * and onDestroyView clear it. While it is true, further play calls only log and return.
     */
    public boolean vaultAnimating = false;
    /**
     * Set by setWeatherShowing to block a second toggle while the 200 ms transition runs. Within
     * this class only resetToHome clears it.
     */
    public boolean weatherToggling = false;

    /**
     * The three receivers share one class and are told apart by the integer passed in. onCreate
     * binds them, in this pairing, to the toggle_weather, load_home_icons and load_top_bottom
     * actions. onDestroy unregisters the same instances.
     */
    public final HomeFragmentReceiver toggleWeatherReceiver = new HomeFragmentReceiver(this, 0);
    public final HomeFragmentReceiver loadHomeIconsReceiver = new HomeFragmentReceiver(this, 1);
    public final HomeFragmentReceiver loadTopBottomReceiver = new HomeFragmentReceiver(this, 2);

    public boolean touchLocked = false;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them;
     * lastTimestamp starts at zero.
     */
    public HomeFragment2() {
        new Handler();
        lastTimestamp = 0;}
    
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }
    
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcaster.getInstance(context).registerReceiver(loadHomeIconsReceiver, new IntentFilter("load_home_icons"));
        LocalBroadcaster.getInstance(context).registerReceiver(loadTopBottomReceiver, new IntentFilter("load_top_bottom"));
        LocalBroadcaster.getInstance(context).registerReceiver(toggleWeatherReceiver, new IntentFilter("toggle_weather"));
    }
    
    
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false; the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_home2, container, false);

        rootView = view;
        // Each chained assignment stores the same view in the static field and in the instance
        // copy, which onDestroyView later compares.
        topBackgroundView = topBackgroundImage = view.findViewById(R.id.top_background_image);
        wallpaperView = wallpaperImage = view.findViewById(R.id.wallpaper_image);
        wallpaperAccentView = wallpaperAccentImage = view.findViewById(R.id.wallpaper_image_accent);
        sideIconOne = sideIconOneImage = view.findViewById(R.id.side_icon_left_one);
        sideIconTwo = sideIconTwoImage = view.findViewById(R.id.side_icon_left_two);
        sideIconThree = sideIconThreeImage = view.findViewById(R.id.side_icon_right_one);
        sideIconFour = sideIconFourImage = view.findViewById(R.id.side_icon_right_two);
        centerBadge = centerBadgeImage = view.findViewById(R.id.center_badge);
        vaultOverlay = view.findViewById(R.id.vault_overlay);
        glowIcon = glowIconImage = view.findViewById(R.id.home_glow_circle);
        homeContainer = homeContainerLayout = view.findViewById(R.id.home_container);
        menuIcon = menuIconImage = view.findViewById(R.id.menu_icon);
        weatherIcon = weatherIconImage = view.findViewById(R.id.weather_icon);
        musicIcon = musicIconImage = view.findViewById(R.id.music_icon);
        phoneIcon = phoneIconImage = view.findViewById(R.id.phone_icon);
        cameraIcon = cameraIconImage = view.findViewById(R.id.camera_icon);
        sideIconFive = sideIconFiveImage = view.findViewById(R.id.dialer_quick_five);
        mailIcon = mailIconImage = view.findViewById(R.id.mail_icon);
        vaultIcon = vaultIconImage = view.findViewById(R.id.vault_icon);
        vaultOverlayRef = view.findViewById(R.id.overlay_vault_door);
        vaultSecondaryView = view.findViewById(R.id.overlay_vault_door_secondary);
        bottomIconOne = bottomIconOneImage = view.findViewById(R.id.bottom_left);
        bottomIconTwo = bottomIconTwoImage = view.findViewById(R.id.bottom_center_left);
        bottomIconThree = bottomIconThreeImage = view.findViewById(R.id.bottom_center_right);
        bottomIconFour = bottomIconFourImage = view.findViewById(R.id.bottom_right);
        
        // The door overlay starts hidden. playVaultDoorAnimation shows it and finishVaultAnimation
        // hides it again.
        if (vaultOverlayRef != null) {
            vaultOverlayRef.setVisibility(View.GONE);
        }
        
        // Post a runnable to the view's message queue to ensure it runs after the layout is ready
        view.post(new FragmentStepRunnable(this, 7));

        // This lookup has no null check; the lines that follow call methods on it directly, so the
        // layout must contain vault_touch_area.
        View vaultTouchView = view.findViewById(R.id.vault_touch_area);
        this.vaultTouchView = vaultTouchView;
        vaultTouchArea = vaultTouchView;

        this.rootViewRef = view;
        rootView = view;

        // Clipping to the outline from RoundOutlineProvider confines the touch area's drawing to
        // that outline.
        vaultTouchView.setOutlineProvider(new RoundOutlineProvider());
        vaultTouchArea.setClipToOutline(true);
        
        rootConstraintLayout = view.findViewById(R.id.root_constraint_layout);
        topWidgetHolder = topWidgetLayout = view.findViewById(R.id.top_widget_holder);
        bottomWidgetHolder = bottomWidgetLayout = view.findViewById(R.id.bottom_widget_holder);
        clockLayout = view.findViewById(R.id.clockLayout);
        pulseHolder = pulseLayoutHolder = view.findViewById(R.id.pulse_layout_holder);
        // The pulse holder starts at 30% opacity, which dims the rings that setupPulseView adds to
        // it later.
        pulseLayoutHolder.setAlpha(0.3f);
        
        // Each call replaces any touch listener on the icon. vaultIcon gets
        // PressScaleTouchListener further down, and that later listener replaces this one.
        attachTouchFeedback(weatherIcon);
        attachTouchFeedback(musicIcon);
        attachTouchFeedback(phoneIcon);
        attachTouchFeedback(cameraIcon);
        attachTouchFeedback(mailIcon);
        attachTouchFeedback(vaultIcon);

        if (rootConstraintLayout != null) {
            // DelayedAnimRunnable receives this fragment, the root layout, 24 and false. Posting
            // it defers it until the root's message queue runs it.
            rootConstraintLayout.post(new DelayedAnimRunnable(this, rootConstraintLayout, 24, false));
        }

        // The bottom holder's height is 20% of screen height in integer math, so 2400 px gives 480
        // px. It fills the width and is aligned to the parent's top; the later translationY pushes
        // it down.
        int phoneHeight = (20 * screenHeight) / 100;

        RelativeLayout.LayoutParams topPanelLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                phoneHeight);
        topPanelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bottomWidgetHolder.setLayoutParams(topPanelLayoutParams);

        // The clock box is 45% of the width by 15% of the height, centred horizontally with a top
        // margin of 5% of the height. On 1080 x 2400 that is 486 x 360 px with a 120 px margin.
        int clockWidth = (45 * screenWidth) / 100;
        int clockHeight = (15 * screenHeight) / 100;
        RelativeLayout.LayoutParams clockLayoutParams = new RelativeLayout.LayoutParams(clockWidth, clockHeight);
        clockLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clockLayoutParams.setMargins(0, (screenHeight * 5) / 100, 0, 0);
        clockLayout.setLayoutParams(clockLayoutParams);
        
        // PanelClickListener instances are told apart by their integer: 1 here for the touch area,
        // 0 for the vault overlay further down.
        vaultTouchArea.setOnClickListener(new PanelClickListener(1));
        
        // A long press anywhere on the root layout goes to DialerLongClickListener with this
        // fragment and code 1.
        rootConstraintLayout.setOnLongClickListener(new DialerLongClickListener(this, 1));
        // NavClickListener codes on this screen: 4 for weather, 5 for music, 0 for phone, 1 for
        // camera, 2 for mail and 3 for vault. Each listener gets this fragment.
        weatherIcon.setOnClickListener(new NavClickListener(this, 4));
        // The camera lookup only reads the id list and logs a warning when it is empty. A
        // CameraAccessException is printed rather than rethrown, so view creation continues.
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds != null && cameraIds.length > 0) {
                String firstCameraId = cameraIds[0];
            } else {
                Log.w("HomeFragment", "No camera IDs returned by CameraManager on this device.");
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        musicIcon.setOnClickListener(new NavClickListener(this, 5));

        phoneIcon.setOnClickListener(new NavClickListener(this, 0));
        cameraIcon.setOnClickListener(new NavClickListener(this, 1));
        mailIcon.setOnClickListener(new NavClickListener(this, 2));
        // Set after attachTouchFeedback(vaultIcon), so this listener is the one vaultIcon keeps.
        vaultIcon.setOnTouchListener(new PressScaleTouchListener());
        vaultIcon.setOnClickListener(new NavClickListener(this, 3));

        // The bottom holder's resting offset is 3% of screen height, computed in integer math
        // before widening to float. setHomeElementsVisible(true) and the return animations slide
        // it back to this same value, not to zero.
        float translationY = (screenHeight * 3) / 100;
        bottomWidgetHolder.setTranslationY(translationY);

      // The saved is_weather_showing flag decides which fragment fills the centre on each view
      // creation, and the badge and weather icon are set to match. The weather page hides the
      // badge and shows the sunny icon; home shows the badge and the plain weather icon. Under a
      // custom theme, ThemeManager supplies the icon using the same true or false flag.
      if (MainActivity.getSharedPreferences(context).getBoolean("is_weather_showing", false)) {
            WeatherFragment weatherFragment = new WeatherFragment();
            replaceHomeFragment(weatherFragment, "WEATHER_FRAGMENT");
    
          if (centerBadge != null) {
              centerBadge.setVisibility(View.GONE);
          }


          if (weatherIcon != null) {
              if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                  ThemeManager.getInstance(context).applyUtil1Icon(context, weatherIcon, true);
              } else {
                  weatherIcon.setImageResource(R.drawable.ic_baseline_weather_sunny);
              }
          }
      } else {

            HomeFragment initialHomeFragment = new HomeFragment();
            replaceHomeFragment(initialHomeFragment, "HOME_CONTAINER");

            if (centerBadge != null) {
                centerBadge.setVisibility(View.VISIBLE);
            }

            if (weatherIcon != null) {
                if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                    ThemeManager.getInstance(context).applyUtil1Icon(context, weatherIcon, false);
                } else {
                    weatherIcon.setImageResource(R.drawable.ic_weathernew);
                }
            }
        }

        // New widget fragments are created on every onCreateView. The attach methods use replace
        // with fixed tags, so a recreated view swaps out the previous widgets instead of adding
        // more.
        ClockWeatherFragment clockWeatherFragment = new ClockWeatherFragment();
        attachTopWidget(clockWeatherFragment);

        BottomWidgetFragment bottomWidgetFragment = new BottomWidgetFragment();
        attachBottomWidget(bottomWidgetFragment);
        // Called after pulseHolder is set above, because setupPulseView returns early while that
        // static field is null.
        setupPulseView(context);
        
        vaultOverlay.setOnClickListener(new PanelClickListener(0));

        // Default colours are applied first. applyIconTint returns at once when a custom theme is
        // active, and in that case applyTheme styles the whole view instead.
        applyIconTint(context);

        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, view);
        }

        // Removes every decor child tagged orbit_global_vault_overlay. Scanning from the last
        // index down means a removal never shifts the children that are still to be checked.
        if (isAdded()) {
            ViewGroup decor = (ViewGroup) requireActivity().getWindow().getDecorView();
            for (int i = decor.getChildCount() - 1; i >= 0; i--) {
                View v = decor.getChildAt(i);
                if ("orbit_global_vault_overlay".equals(v.getTag())) decor.removeViewAt(i);
            }
        }

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcaster.getInstance(context).unregisterReceiver(loadHomeIconsReceiver);
        LocalBroadcaster.getInstance(context).unregisterReceiver(loadTopBottomReceiver);
        LocalBroadcaster.getInstance(context).unregisterReceiver(toggleWeatherReceiver);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // pulseLayout is static, so this stops the ring no matter which instance created it.
        if (pulseLayout != null) {
            pulseLayout.stop();
            pulseLayout = null;
        }

        if (topBackgroundView != null) {
            topBackgroundView.animate().cancel();
        }

        if (vaultOverlayRef != null) {
            vaultOverlayRef.setVisibility(View.GONE);
            vaultOverlayRef.animate().cancel();
        }

        vaultAnimating = false;

        // Only clear the shared references that still point at this fragment's views
        if (topBackgroundView == topBackgroundImage) topBackgroundView = null;
        if (wallpaperView == wallpaperImage) wallpaperView = null;
        if (wallpaperAccentView == wallpaperAccentImage) wallpaperAccentView = null;
        if (sideIconOne == sideIconOneImage) sideIconOne = null;
        if (sideIconTwo == sideIconTwoImage) sideIconTwo = null;
        if (sideIconThree == sideIconThreeImage) sideIconThree = null;
        if (sideIconFour == sideIconFourImage) sideIconFour = null;
        if (centerBadge == centerBadgeImage) centerBadge = null;
        if (glowIcon == glowIconImage) glowIcon = null;
        if (homeContainer == homeContainerLayout) homeContainer = null;
        if (menuIcon == menuIconImage) menuIcon = null;
        if (weatherIcon == weatherIconImage) weatherIcon = null;
        if (musicIcon == musicIconImage) musicIcon = null;
        if (phoneIcon == phoneIconImage) phoneIcon = null;
        if (cameraIcon == cameraIconImage) cameraIcon = null;
        if (mailIcon == mailIconImage) mailIcon = null;
        if (vaultIcon == vaultIconImage) vaultIcon = null;
        if (sideIconFive == sideIconFiveImage) sideIconFive = null;
        // vaultTouchArea pairs with the instance field vaultTouchView, which onCreateView set to
        // the same view.
        if (vaultTouchArea == vaultTouchView) vaultTouchArea = null;
        if (rootView == rootViewRef) rootView = null;
        if (topWidgetHolder == topWidgetLayout) topWidgetHolder = null;
        if (bottomWidgetHolder == bottomWidgetLayout) bottomWidgetHolder = null;
        if (pulseHolder == pulseLayoutHolder) pulseHolder = null;
        if (bottomIconOne == bottomIconOneImage) bottomIconOne = null;
        if (bottomIconTwo == bottomIconTwoImage) bottomIconTwo = null;
        if (bottomIconThree == bottomIconThreeImage) bottomIconThree = null;
        if (bottomIconFour == bottomIconFourImage) bottomIconFour = null;

        // rootConstraintLayout exists only as an instance field, so it is cleared without a
        // comparison.
        rootConstraintLayout = null;
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (vaultTouchArea != null) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof HomePagerFragment) {
                ViewPager2 viewPager = ((HomePagerFragment) parentFragment).pager;
                if (viewPager != null && viewPager.getCurrentItem() != 1) {
                    vaultTouchArea.setAlpha(0f);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (vaultTouchArea != null) {
            // Both alpha and visibility are set, because onPause may have dropped alpha to 0.
            vaultTouchArea.setAlpha(1f);
            vaultTouchArea.setVisibility(View.VISIBLE);
        }
        setHomeElementsVisible(true);

        boolean alt = AppUiHelper.textOnlyFlagA;
        // Defaults to 6, the vault door style.
        int whichOne = MainActivity.getSharedPreferences(context).getInt("which_return_anim", 6);

        // skip_vault_once is a one-shot preference: it is read and then written back to false
        // straight away, so only this resume is exempt.
        boolean skipVaultOnce = MainActivity.getSharedPreferences(context).getBoolean("skip_vault_once", false);
        boolean shouldSkipVaultNow = onResumeSkipped || skipVaultOnce;
        if (skipVaultOnce) PrefsUtil.putBoolean(context, "skip_vault_once", false);

        // If this resume is not already exempt, a visible drawer_holder or dialer_fragment_holder
        // in the activity also exempts it, so returning from those panels does not play the door.
        // Any lookup exception is swallowed and leaves the flag unchanged.
        if (!onResumeSkipped && !skipVaultOnce && isAdded()) {
            try {
                View ft = requireActivity().findViewById(R.id.drawer_holder);
                if (ft != null && ft.getVisibility() == View.VISIBLE)
                    shouldSkipVaultNow = true;
                else {
                    View df = requireActivity().findViewById(R.id.dialer_fragment_holder);
                    if (df != null && df.getVisibility() == View.VISIBLE)
                        shouldSkipVaultNow = true;
                }
            } catch (Exception ignored) {
            }
        }

        Log.d("VaultDoorAnim", "onResume: whichOne=" + whichOne
                + ", hasResumedOnce=" + hasResumedOnce
                + ", onResumeAnimationAfterClick=" + onResumeAnimationAfterClick
                + ", shouldPlayReturnAnimationOnNextResume=" + shouldPlayReturnAnimationOnNextResume
                + ", shouldSkipVaultNow=" + shouldSkipVaultNow);

        // Worked example: style 6, onStop set the return flag, no drawer or dialer is shown, and
        // skip_vault_once is false, so the door is scheduled. With skip_vault_once true instead,
        // the next branch logs and nothing plays.
        if (whichOne == 6 && (shouldPlayReturnAnimationOnNextResume || onResumeAnimationAfterClick) && !shouldSkipVaultNow) {
            Log.d("VaultDoorAnim", "onResume: triggering vault animation from normal resume");
            scheduleVaultAnimation();
            
        } else if (whichOne == 6 && shouldSkipVaultNow) {
            Log.d("VaultDoorAnim", "onResume: skipping vault animation for exempt flow");
        } else if (onResumeAnimationAfterClick) {
            Log.d("VaultDoorAnim", "onResume: triggering animation from preview/click flow");

            if (whichOne == 1) {
                if (topWidgetHolder != null) {
                    // Style 1 places the top holder 10% of the height above its spot and slides it
                    // to translation 0. It places the bottom holder at 10% and slides it to its 3%
                    // rest, and fades both wallpaper layers in over 1 s. On a 2400 px screen: y =
                    // -240 animating to translation 0, and y = 240 animating to translation 72.
                    topWidgetHolder.setY((-10 * screenHeight) / 100);
                    topWidgetHolder.animate().translationY(0).setDuration(500);
                }
                if (bottomWidgetHolder != null) {
                    float toY = (3 * screenHeight) / 100;
                    bottomWidgetHolder.setY((10 * screenHeight) / 100);
                    bottomWidgetHolder.animate().translationY(toY).setDuration(500);
                }
                if (wallpaperView != null) {
                    wallpaperView.setAlpha(0f);
                    wallpaperView.animate().alpha(1f).setDuration(1000);
                }
                if (wallpaperAccentView != null) {
                    wallpaperAccentView.setAlpha(0f);
                    wallpaperAccentView.animate().alpha(1f).setDuration(1000);
                }
            } else if (whichOne == 2) {

                if (centerBadge != null) {
                    // Style 2 spins the badge to 360 degrees over 1 s. Each of the six icons fades
                    // in over its own duration drawn from randomInt(400, 3000), so they appear in
                    // a staggered order.
                    centerBadge.animate()
                            .rotation(360f)
                            .setDuration(1000)
                            .withEndAction(new AnimationEndAction(14));
                }

                int duration = AppUiHelper.randomInt(400, 3000);
                if (weatherIcon != null) {
                    weatherIcon.setAlpha(0f);
                    weatherIcon.animate().alpha(1f).setDuration(duration);
                }
                duration = AppUiHelper.randomInt(400, 3000);
                if (musicIcon != null) {
                    musicIcon.setAlpha(0f);
                    musicIcon.animate().alpha(1f).setDuration(duration);
                }
                duration = AppUiHelper.randomInt(400, 3000);
                if (phoneIcon != null) {
                    phoneIcon.setAlpha(0f);
                    phoneIcon.animate().alpha(1f).setDuration(duration);
                }
                duration = AppUiHelper.randomInt(400, 3000);
                if (cameraIcon != null) {
                    cameraIcon.setAlpha(0f);
                    cameraIcon.animate().alpha(1f).setDuration(duration);
                }
                duration = AppUiHelper.randomInt(400, 3000);
                if (mailIcon != null) {
                    mailIcon.setAlpha(0f);
                    mailIcon.animate().alpha(1f).setDuration(duration);
                }
                duration = AppUiHelper.randomInt(400, 3000);
                if (vaultIcon != null) {
                    vaultIcon.setAlpha(0f);
                    vaultIcon.animate().alpha(1f).setDuration(duration);
                }


            } else if (whichOne == 3) {

                // Styles 3 to 5 act on the RelativeLayout children of the group from
                // HomeFragment.findInnerGroup, skipping other child types. They do nothing when
                // homeLayout or that group is null. Style 3 grows each item from scale 0 to 1 over
                // a random 300 to 600 ms.
                if (HomeFragment.homeLayout != null) {
                    ViewGroup allItems = HomeFragment.findInnerGroup();
                    if (allItems != null) {

                        for (int y = 0; y < allItems.getChildCount(); y++) {
                            View view = allItems.getChildAt(y);

                            if (view instanceof RelativeLayout) {
                                RelativeLayout rv = (RelativeLayout) view;

                                int duration = AppUiHelper.randomInt(300, 600);
                                rv.setScaleX(0f);
                                rv.setScaleY(0f);
                                rv.animate().scaleX(1f).setDuration(duration);
                                rv.animate().scaleY(1f).setDuration(duration);

                            }
                        }

                    }
                }


            } else if (whichOne == 4) {

                // Style 4 shrinks each item from 1.4 to 1 over a random 300 to 1000 ms. It also
                // runs the style 1 holder slides and wallpaper fades, but only when the inner
                // group exists.
                if (HomeFragment.homeLayout != null) {
                    ViewGroup allItems = HomeFragment.findInnerGroup();
                    if (allItems != null) {

                        for (int y = 0; y < allItems.getChildCount(); y++) {
                            View view = allItems.getChildAt(y);

                            if (view instanceof RelativeLayout) {
                                RelativeLayout rv = (RelativeLayout) view;

                                int duration = AppUiHelper.randomInt(300, 1000);
                                rv.setScaleX(1.4f);
                                rv.setScaleY(1.4f);
                                rv.animate().scaleX(1f).setDuration(duration);
                                rv.animate().scaleY(1f).setDuration(duration);

                            }
                        }


                        if (topWidgetHolder != null) {
                            topWidgetHolder.setY((-10 * screenHeight) / 100);
                            topWidgetHolder.animate().translationY(0).setDuration(500);
                        }
                        if (bottomWidgetHolder != null) {
                            float toY = (3 * screenHeight) / 100;
                            bottomWidgetHolder.setY((10 * screenHeight) / 100);
                            bottomWidgetHolder.animate().translationY(toY).setDuration(500);
                        }
                        if (wallpaperView != null) {
                            wallpaperView.setAlpha(0f);
                            wallpaperView.animate().alpha(1f).setDuration(1000);
                        }
                        if (wallpaperAccentView != null) {
                            wallpaperAccentView.setAlpha(0f);
                            wallpaperAccentView.animate().alpha(1f).setDuration(1000);
                        }


                    }
                }


            } else if (whichOne == 5) {

                // Style 5 turns each item from 0 to -360 degrees while scaling it from 0.1 to 1
                // over 500 ms. It then adds the style 2 icon fades and the style 1 holder slides,
                // and turns the badge a further 25 degrees.
                if (HomeFragment.homeLayout != null) {
                    ViewGroup allItems = HomeFragment.findInnerGroup();
                    if (allItems != null) {

                        for (int y = 0; y < allItems.getChildCount(); y++) {
                            View view = allItems.getChildAt(y);

                            if (view instanceof RelativeLayout) {
                                RelativeLayout rv = (RelativeLayout) view;
                                int duration = AppUiHelper.randomInt(300, 1500);

                                rv.setRotation(0f);
                                rv.setScaleX(0.1f);
                                rv.setScaleY(0.1f);

                                rv.animate().rotation(-360).setDuration(500);
                                rv.animate().scaleX(1f).setDuration(500);
                                rv.animate().scaleY(1f).setDuration(500);

                            }
                        }

                        int duration = AppUiHelper.randomInt(400, 3000);
                        if (weatherIcon != null) {
                            weatherIcon.setAlpha(0f);
                            weatherIcon.animate().alpha(1f).setDuration(duration);
                        }
                        duration = AppUiHelper.randomInt(400, 3000);
                        if (musicIcon != null) {
                            musicIcon.setAlpha(0f);
                            musicIcon.animate().alpha(1f).setDuration(duration);
                        }
                        duration = AppUiHelper.randomInt(400, 3000);
                        if (phoneIcon != null) {
                            phoneIcon.setAlpha(0f);
                            phoneIcon.animate().alpha(1f).setDuration(duration);
                        }
                        duration = AppUiHelper.randomInt(400, 3000);
                        if (cameraIcon != null) {
                            cameraIcon.setAlpha(0f);
                            cameraIcon.animate().alpha(1f).setDuration(duration);
                        }
                        duration = AppUiHelper.randomInt(400, 3000);
                        if (mailIcon != null) {
                            mailIcon.setAlpha(0f);
                            mailIcon.animate().alpha(1f).setDuration(duration);
                        }
                        duration = AppUiHelper.randomInt(400, 3000);
                        if (vaultIcon != null) {
                            vaultIcon.setAlpha(0f);
                            vaultIcon.animate().alpha(1f).setDuration(duration);
                        }

                        if (topWidgetHolder != null) {
                            topWidgetHolder.setY((-10 * screenHeight) / 100);
                            topWidgetHolder.animate().translationY(0).setDuration(500);
                        }
                        if (bottomWidgetHolder != null) {
                            float toY = (3 * screenHeight) / 100;
                            bottomWidgetHolder.setY((10 * screenHeight) / 100);
                            bottomWidgetHolder.animate().translationY(toY).setDuration(500);
                        }

                        if (centerBadge != null) {
                            centerBadge.animate().rotationBy(25f).setDuration(1000);
                        }
                    }
                }


            } else if (whichOne == 6) {
                Log.d("VaultDoorAnim", "onResume: preview flow requested vault animation");
                scheduleVaultAnimation();
            }
        }

        // Cleared on every resume whether or not an animation ran, so a request never carries over
        // to a later resume.
        onResumeAnimationAfterClick = false;
        shouldPlayReturnAnimationOnNextResume = false;
        onResumeSkipped = false;
        hasResumedOnce = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (hasResumedOnce) {
            shouldPlayReturnAnimationOnNextResume = true;
            Log.d("VaultDoorAnim", "onStop: set shouldPlayReturnAnimationOnNextResume=true");
        }
    }

    /**
     * Attach touch listener for scale feedback
     */
    public static void attachTouchFeedback(ImageView icon) {
        if (icon == null) return;
        icon.setOnTouchListener(new ScaleTouchListener(4));
    }

    /**
     * Crop bitmap - fixed bounds
     */
    public static Bitmap cropBitmap(Bitmap original, Rect src, Rect dst) {
        Bitmap cropped = Bitmap.createBitmap(
                original.getWidth(),
                original.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(cropped);
        canvas.drawBitmap(original, src, dst, null);
        return cropped;
    }

    /**
     * Replace home container fragment
     */
    public final void replaceHomeFragment(@NonNull Fragment fragment, @NonNull String tag) {
        if (homeContainer == null) return;

        // Clear existing views
        homeContainer.removeAllViews();
        // The icon at the badge's centre shows over home only: the weather page's dial has its text there.
        if (menuIcon != null) menuIcon.setVisibility(fragment instanceof WeatherFragment ? View.GONE : View.VISIBLE);

        // Use child fragment manager
        FragmentManager fm = getChildFragmentManager();
        topFragmentTransaction = fm.beginTransaction();
        topFragmentTransaction.replace(R.id.home_container, fragment, tag);
        topFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Tint the bottom icons with the opaque accent color
     */
    public static void tintBottomIcons(Context context) {
        if (context == null) return;
        int baseColor = AppUiHelper.getColor3(context);

        // Convert to fully opaque
        int color = baseColor | 0xFF000000;

        if (bottomIconOne != null) bottomIconOne.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        if (bottomIconTwo != null) bottomIconTwo.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        if (bottomIconThree != null) bottomIconThree.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        if (bottomIconFour != null) bottomIconFour.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Applies the default look when no custom theme is active. Wallpaper layers get getColor1,
     * glow and icons getColor2, the top background getColor3, the badge a fixed colour, and bottom
     * icons go through tintBottomIcons. The six top icons are then reset to their default
     * drawables, each tinted with getColor2.
     */
    public static void applyIconTint(Context context) {
        if (context == null || ThemeManager.getInstance(context).isCustomThemeActive()) {
            return;
        }

        if (context != null) {
            int wallPaper = AppUiHelper.getColor1(context);
            int icons = AppUiHelper.getColor2(context);


            if (wallpaperView != null) {
                Drawable background = wallpaperView.getDrawable();
                if (background != null) {
                    background.setColorFilter(wallPaper, PorterDuff.Mode.MULTIPLY);
                }
            }

            if (wallpaperAccentView != null) {
                Drawable background = wallpaperAccentView.getDrawable();
                if (background != null) {
                    background.setColorFilter(wallPaper, PorterDuff.Mode.MULTIPLY);
                }
            }


            if (centerBadge != null) {
                Drawable background = centerBadge.getDrawable();
                if (background != null) {
                    background.setColorFilter(Color.parseColor("#50efefef"), PorterDuff.Mode.MULTIPLY);
                }
            }

            if (glowIcon != null) {
                Drawable background = glowIcon.getDrawable();
                if (background != null) {
                    background.setColorFilter(icons, PorterDuff.Mode.MULTIPLY);
                }
            }

            if (topBackgroundView != null) {
                // The top background is tinted through its background drawable, unlike the others,
                // which use their image drawable.
                Drawable b1 = topBackgroundView.getBackground();
                if (b1 != null) {
                    b1.setColorFilter(AppUiHelper.getColor3(context), PorterDuff.Mode.MULTIPLY);
                }
            }


            tintBottomIcons(context);

        }

        if (context != null) {
            SharedPreferences prefs = MainActivity.getSharedPreferences(context);
            boolean isWeatherShowing = prefs.getBoolean("is_weather_showing", false);

            int iconColor = AppUiHelper.getColor2(context);

            if (weatherIcon != null) {
                // The weather drawable follows the saved is_weather_showing flag, matching the
                // choice in onCreateView, so re-tinting does not switch a weather page back to the
                // home icon.
                weatherIcon.setImageResource(isWeatherShowing ? R.drawable.ic_baseline_weather_sunny : R.drawable.ic_weathernew);
                Drawable d = weatherIcon.getDrawable();
                if (d != null) d.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
            }

            if (musicIcon != null) {
                musicIcon.setImageResource(R.drawable.baseline_weekend_24);
                Drawable d = musicIcon.getDrawable();
                if (d != null) d.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
            }

            if (phoneIcon != null) {
            phoneIcon.setImageResource(R.drawable.ic_music_note_24);
            Drawable d = phoneIcon.getDrawable();
            if (d != null) d.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        }

            if (cameraIcon != null) {
                cameraIcon.setImageResource(R.drawable.ic_quickcrop_viewfinder);
                Drawable d = cameraIcon.getDrawable();
                if (d != null) d.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
            }

            if (mailIcon != null) {
                mailIcon.setImageResource(R.drawable.gmail_icon_b);
                Drawable d = mailIcon.getDrawable();
                if (d != null) d.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
            }

            if (vaultIcon != null) {
                vaultIcon.setImageResource(R.drawable.existing_drawable_library);
                Drawable d = vaultIcon.getDrawable();
                if (d != null) d.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
            }


            // menuIcon gets its drawable but no colour filter.
            if (menuIcon != null) {
                menuIcon.setImageResource(R.drawable.ic_background_icon);
            }
        }
    }

    /**
     * Passes the badge with target 0 when visible is true and 0.8 when false, plus 300 ms. Does
     * nothing before the badge exists.
     */
    public static void animateGlow(boolean visible) {
        if (centerBadge == null) return;
        com.google.android.gms.internal.measurement.N_2.p(centerBadge, visible ? 0f : 0.8f, 300L);
    }

    /**
     * Static route from the weather page back to home for a given fragment. It returns early
     * unless the fragment is added, has its context, the container exists and the child in
     * home_container is a WeatherFragment, so on the home page it changes nothing.
     */
    public static void resetToHome(HomeFragment2 fragment) {
        // Safety checks
        if (!fragment.isAdded() || fragment.context == null || homeContainer == null) return;

        // Only do this if weather fragment is actually showing
        Fragment currentChild = fragment.getChildFragmentManager()
                .findFragmentById(R.id.home_container);
        if (!(currentChild instanceof WeatherFragment)) return;

        // Clearing the toggle lock here lets setWeatherShowing run again even if an earlier
        // transition was interrupted.
        fragment.weatherToggling = false;

        // Stop any running animations
        homeContainer.clearAnimation();
        // Cancelling first stops a running toggle animation from overwriting the scale and alpha
        // values set below.
        homeContainer.animate().cancel();
        if (centerBadge != null) {
            centerBadge.clearAnimation();
            centerBadge.animate().cancel();
            centerBadge.setScaleX(1f);
            centerBadge.setScaleY(1f);
            centerBadge.setAlpha(0.8f);
            centerBadge.setVisibility(View.VISIBLE);
        }

        // The preference is written before the swap, so the next onCreateView or applyIconTint
        // also sees home.
        PrefsUtil.putBoolean(fragment.context, "is_weather_showing", false);

        if (weatherIcon != null) {
            if (ThemeManager.getInstance(fragment.context).isCustomThemeActive()) {
                ThemeManager.getInstance(fragment.context).applyUtil1Icon(fragment.context, weatherIcon, false);
            } else {
                weatherIcon.setImageResource(R.drawable.ic_weathernew);
                Drawable d = weatherIcon.getDrawable();
                if (d != null)
                    d.setColorFilter(AppUiHelper.getColor2(fragment.context), PorterDuff.Mode.MULTIPLY);
            }
        }

        // Sync clock/date panels
        Fragment topFragment = fragment.getChildFragmentManager().findFragmentByTag("TOP_WIDGET");
        // The top widget is found by the TOP_WIDGET tag from attachTopWidget, and its panels are
        // returned to the home state.
        if (topFragment instanceof ClockWeatherFragment) {
            ((ClockWeatherFragment) topFragment).animatePanels(false);
        }

        // Fully reset homeContainer
        homeContainer.setAlpha(1f);
        // Restores the container from a half-finished toggle, since setWeatherShowing animates its
        // alpha to 0 and its scale to 0.8 or 1.2.
        homeContainer.setScaleX(1f);
        homeContainer.setScaleY(1f);
        homeContainer.setVisibility(View.VISIBLE);

        // Restore HomeFragment
        fragment.replaceHomeFragment(new HomeFragment(), "HOME_CONTAINER");
    }

    /**
     * Toggles between the weather page and home. It saves the choice, swaps the weather icon,
     * tells the top widget to animate its panels, then plays a 200 ms exit on the container. It
     * returns early when not added, while a toggle is running, or before the view exists. Showing
     * zooms the container to 0.8 and the badge to 1.1 at alpha 0.5. Hiding zooms the container to
     * 1.2 and brings the badge back to scale 1 at alpha 0.8. Both fade the container to 0.
     */
    public final void setWeatherShowing(boolean show) {
        if (!isAdded() || weatherToggling || homeContainer == null) return;

        // The lock is set before any work, so a second tap during the 200 ms animation is ignored.
        weatherToggling = true;

        // The preference is written first, so a view recreated mid-transition already opens on the
        // new page.
        PrefsUtil.putBoolean(context, "is_weather_showing", show);

        if (weatherIcon != null) {
            if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                ThemeManager.getInstance(context).applyUtil1Icon(context, weatherIcon, show);
            } else {
                if (show) {
                    weatherIcon.setImageResource(R.drawable.ic_baseline_weather_sunny);
                } else {
                    weatherIcon.setImageResource(R.drawable.ic_weathernew);
                }
                Drawable d = weatherIcon.getDrawable();
                if (d != null)
                    d.setColorFilter(AppUiHelper.getColor2(context), PorterDuff.Mode.MULTIPLY);
            }
        }

        // Sync clock/date panels
        Fragment topFragment = getChildFragmentManager().findFragmentByTag("TOP_WIDGET");
        if (topFragment instanceof ClockWeatherFragment) {
            ((ClockWeatherFragment) topFragment).animatePanels(show);
        }

        if (show) {
            // Zoom-out + fade out
            if (centerBadge != null) {
                centerBadge.animate()
                        .scaleX(1.1f).scaleY(1.1f)
                        .alpha(0.5f)
                        .setDuration(200)
                        .start();
            }
            // This method does not call replaceHomeFragment itself. The switch is left to the end
            // action, FragmentStepRunnable(this, 0) when showing and (this, 1) when hiding, which
            // runs after the 200 ms exit.
            homeContainer.animate()
                    .alpha(0f)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(200)
                    .withEndAction(new FragmentStepRunnable(this, 0))
                    .start();
        } else {
            // Zoom-in + fade back
            if (centerBadge != null) {
                centerBadge.animate()
                        .scaleX(1.0f).scaleY(1.0f)
                        .alpha(0.8f)
                        .setDuration(200)
                        .start();
            }
            homeContainer.animate()
                    .alpha(0f)
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .setDuration(200)
                    .withEndAction(new FragmentStepRunnable(this, 1))
                    .start();
        }
    }

    /**
     * With isBlur true, it sets iconsLoadingFlagG and raises the top holder by 9% of the height
     * (-216 px on 2400). Holders, container, icons and badge fade over 350 ms, and
     * DispatchRunnable(26) is posted with the activity after 400 ms. With false, it clears the
     * flag, rotates views back to 0 and restores alpha and position over 500 ms. Only
     * topWidgetHolder is null-checked, so this needs a live view.
     */
    public static void animateFragmentBlur(androidx.fragment.app.FragmentActivity fragment, boolean isBlur) {
        if (topWidgetHolder == null) return;

        if (isBlur) {

            AppUiHelper.iconsLoadingFlagG = true;
            topWidgetHolder.animate().translationY((-9 * screenHeight) / 100).setDuration(350);

            topWidgetHolder.animate().alpha(0.2f).setDuration(350);
            bottomWidgetHolder.animate().alpha(0.2f).setDuration(350);
            homeContainer.animate().alpha(0f).setDuration(350).setDuration(350);

            com.google.android.gms.internal.measurement.N_2.p(weatherIcon, 0.1f, 350);
            com.google.android.gms.internal.measurement.N_2.p(musicIcon, 0.1f, 350);
            com.google.android.gms.internal.measurement.N_2.p(cameraIcon, 0.1f, 350);
            com.google.android.gms.internal.measurement.N_2.p(mailIcon, 0.1f, 350);
            com.google.android.gms.internal.measurement.N_2.p(vaultIcon, 0.1f, 350);
            com.google.android.gms.internal.measurement.N_2.p(glowIcon, 0f, 350);
            centerBadge.animate().alpha(0.05f).setDuration(350);

            // The 400 ms delay outlasts the 350 ms fades, so the dispatched step runs after they
            // finish.
            new Handler().postDelayed(new DispatchRunnable(26, fragment), 400);
        } else {

            // Reset state when removing blur
            AppUiHelper.iconsLoadingFlagG = false;

            AppUiHelper.rotateViews(0f);

            topWidgetHolder.animate().translationY(0).setDuration(500);
            topWidgetHolder.animate().alpha(1f).setDuration(500);

            bottomWidgetHolder.animate().alpha(1f).setDuration(500);
            homeContainer.animate().alpha(1f).setDuration(500);

            com.google.android.gms.internal.measurement.N_2.p(weatherIcon, 1f, 500);
            com.google.android.gms.internal.measurement.N_2.p(musicIcon, 1f, 500);
            com.google.android.gms.internal.measurement.N_2.p(cameraIcon, 1f, 500);
            com.google.android.gms.internal.measurement.N_2.p(mailIcon, 1f, 500);
            com.google.android.gms.internal.measurement.N_2.p(vaultIcon, 1f, 500);
            com.google.android.gms.internal.measurement.N_2.p(glowIcon, 1f, 500);
            com.google.android.gms.internal.measurement.N_2.p(centerBadge, 0.8f, 500);
        }
    }

    /**
     * Over 300 ms, hiding moves the top holder, wallpaper and side icons one and two up by a
     * quarter of the height. It moves the accent, side icons three and four and the bottom holder
     * down by the same amount (600 px on 2400); showing returns them to rest. Fade-ins change
     * visibility in a start action and fade-outs in an end action, so visibility changes before an
     * icon appears and after it disappears. Does nothing before homeContainer exists.
     */
    public static void setHomeElementsVisible(boolean visible) {

        View _homeContainer = homeContainer;

        if(_homeContainer == null) {

            return;
        }

        ImageView _topImage = topBackgroundView;
        ImageView _wallpaper = weatherIcon;
        ImageView _music = musicIcon;
        ImageView _phone = phoneIcon;
        ImageView _camera = cameraIcon;
        ImageView _mail = mailIcon;
        ImageView _vault = vaultIcon;
        ImageView _badge = centerBadge;

        float offset = (float)screenHeight * 0.25f;
        float neg = -offset;

        if(visible) {

            if(topWidgetHolder != null) topWidgetHolder.animate().translationY(0f).setDuration(300);
            if(wallpaperView != null) wallpaperView.animate().translationY(0f).setDuration(300);
            if(sideIconOne != null) sideIconOne.animate().translationY(0f).setDuration(300);
            if(sideIconTwo != null) sideIconTwo.animate().translationY(0f).setDuration(300);
            if(wallpaperAccentView != null) wallpaperAccentView.animate().translationY(0f).setDuration(300);
            if(sideIconThree != null) sideIconThree.animate().translationY(0f).setDuration(300);
            if(sideIconFour != null) sideIconFour.animate().translationY(0f).setDuration(300);
            // Showing returns the bottom holder to its 3% resting offset, not 0, matching
            // onCreateView.
            if(bottomWidgetHolder != null) bottomWidgetHolder.animate().translationY((screenHeight * 3) / 100).setDuration(300);
            if(pulseHolder != null) pulseHolder.animate().scaleY(1f).scaleX(1f).setDuration(300);

            if(_topImage != null) _topImage.animate().alpha(1f).setDuration(300).withStartAction(new VisibilityRunnable(_topImage, 8));
            if(_wallpaper != null) _wallpaper.animate().alpha(1f).setDuration(300).withStartAction(new VisibilityRunnable(_wallpaper, 13));
            if(_music != null) _music.animate().alpha(1f).setDuration(300).withStartAction(new VisibilityRunnable(_music, 0));
            if(_phone != null) _phone.animate().alpha(1f).setDuration(300).withStartAction(new VisibilityRunnable(_phone, 1));
            if(_camera != null) _camera.animate().alpha(1f).setDuration(300).withStartAction(new VisibilityRunnable(_camera, 2));
            if(_mail != null) _mail.animate().alpha(1f).setDuration(300).withStartAction(new VisibilityRunnable(_mail, 3));
            if(_vault != null) _vault.animate().alpha(1f).setDuration(300).withStartAction(new VisibilityRunnable(_vault, 4));

            // The container is only re-animated when hidden or faded, so resuming on a fully shown
            // home does not restart its animation.
            if(_homeContainer.getVisibility() != View.VISIBLE || _homeContainer.getAlpha() < 1f) {

                _homeContainer.setVisibility(View.VISIBLE);
                _homeContainer.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300);
            }
            if(_badge != null) {

                _badge.animate().alpha(0.8f).setDuration(300);
                _badge.setVisibility(View.VISIBLE);
            }
        }

        else {

            if(topWidgetHolder != null) topWidgetHolder.animate().translationY(neg).setDuration(300);
            if(wallpaperView != null) wallpaperView.animate().translationY(neg).setDuration(300);
            if(sideIconOne != null) sideIconOne.animate().translationY(neg).setDuration(300);
            if(sideIconTwo != null) sideIconTwo.animate().translationY(neg).setDuration(300);
            if(wallpaperAccentView != null) wallpaperAccentView.animate().translationY(offset).setDuration(300);
            if(sideIconThree != null) sideIconThree.animate().translationY(offset).setDuration(300);
            if(sideIconFour != null) sideIconFour.animate().translationY(offset).setDuration(300);
            if(bottomWidgetHolder != null) bottomWidgetHolder.animate().translationY(offset).setDuration(300);
            // On hide the pulse holder stretches unevenly: 1.2 across and 2.2 down.
            if(pulseHolder != null) pulseHolder.animate().scaleY(2.2f).scaleX(1.2f).setDuration(300);

            if(_topImage != null) _topImage.animate().alpha(0f).setDuration(300).withEndAction(new VisibilityRunnable(_topImage, 5));
            if(_wallpaper != null) _wallpaper.animate().alpha(0f).setDuration(300).withEndAction(new VisibilityRunnable(_wallpaper, 6));
            if(_music != null) _music.animate().alpha(0f).setDuration(300).withEndAction(new VisibilityRunnable(_music, 7));
            if(_phone != null) _phone.animate().alpha(0f).setDuration(300).withEndAction(new VisibilityRunnable(_phone, 9));
            if(_camera != null) _camera.animate().alpha(0f).setDuration(300).withEndAction(new VisibilityRunnable(_camera, 10));
            if(_mail != null) _mail.animate().alpha(0f).setDuration(300).withEndAction(new VisibilityRunnable(_mail, 11));
            if(_vault != null) _vault.animate().alpha(0f).setDuration(300).withEndAction(new VisibilityRunnable(_vault, 12));

            // The container shrinks to half size while fading out; ViewStepRunnable(4) runs with
            // it at the end.
            _homeContainer.animate().alpha(0f).scaleX(0.5f).scaleY(0.5f).setDuration(300).withEndAction(new ViewStepRunnable(4, _homeContainer));

            if(_badge != null) {

                _badge.animate().alpha(0f).setDuration(200);
                _badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enabling first calls this method with false, so repeated enables never leave two sets of
     * animators running. Each non-null icon then gets a pair of scale animators going 1 to 1.2 to
     * 1 over 1 s, stored in activeAnimators. Disabling cancels them and animates each icon back to
     * scale 1 and alpha 1 over 200 ms.
     */
    public static void startIconPulse(boolean enable) {

        if(!enable) {

            for(Animator animation : activeAnimators) {

                if(animation != null) animation.cancel();
            }

            // Cleared only after the loop, since removing entries while iterating would throw
            // ConcurrentModificationException.
            activeAnimators.clear();

            ImageView[] icons = { weatherIcon, musicIcon, phoneIcon, cameraIcon, mailIcon, vaultIcon };

            for(int i = 0; i < icons.length; ++i) {

                View icon = icons[i];

                if(icon != null) icon.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
            }
        }

        else {

            startIconPulse(false);

            ImageView[] icons = { weatherIcon, musicIcon, phoneIcon, cameraIcon, mailIcon, vaultIcon };

            for(int i = 0; i < icons.length; ++i) {

                View icon = icons[i];

                if(icon != null) {

                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.2f, 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.2f, 1f);

                    scaleX.setDuration(1000);
                    // A repeat count of -1 repeats forever, and mode 2 reverses direction on each
                    // repeat, so the swell continues until startIconPulse(false) cancels it.
                    scaleX.setRepeatCount(-1);
                    scaleX.setRepeatMode(2);

                    scaleY.setDuration(1000);
                    scaleY.setRepeatCount(-1);
                    scaleY.setRepeatMode(2);

                    activeAnimators.add(scaleX);
                    activeAnimators.add(scaleY);

                    scaleX.start();
                    scaleY.start();
                }
            }
        }
    }

    /**
     * With hideAll true, it hides the pulse holder, sets textOnlyFlagB and slides the holders 25%
     * of the height apart (600 px on 2400). It passes the side icons, badge and glow to N_2.p with
     * 0 and 300 ms, fades the top background over 500 ms, and shrinks the container to 0 with
     * AnimationEndAction(12). With false, it clears the flag, shows the pulse holder and animates
     * mailIcon to translationX 0 with AnimationEndAction(13). Only topWidgetHolder is
     * null-checked.
     */
    public static void animateWidgetsToggle(boolean hideAll) {

        if(topWidgetHolder == null) {

            return;
        }

        if(hideAll) {

            if(pulseHolder != null) pulseHolder.setVisibility(View.GONE);

            AppUiHelper.textOnlyFlagB = true;
            topWidgetHolder.animate().translationY((screenHeight * -25) / 100).setDuration(300);
            bottomWidgetHolder.animate().translationY((screenHeight * 25) / 100).setDuration(300);

            com.google.android.gms.internal.measurement.N_2.p(sideIconOne, 0f, 300);
            com.google.android.gms.internal.measurement.N_2.p(sideIconTwo, 0f, 300);
            com.google.android.gms.internal.measurement.N_2.p(sideIconThree, 0f, 300);
            com.google.android.gms.internal.measurement.N_2.p(sideIconFour, 0f, 300);
            com.google.android.gms.internal.measurement.N_2.p(centerBadge, 0f, 300);
            com.google.android.gms.internal.measurement.N_2.p(glowIcon, 0f, 300);

            topBackgroundView.animate().alpha(0f).setDuration(500);
            homeContainer.animate().scaleX(0f).setDuration(300);
            homeContainer.animate().scaleY(0f).withEndAction(new AnimationEndAction(12)).setDuration(300);
        }

        else {

            AppUiHelper.textOnlyFlagB = false;
            if(pulseHolder != null) pulseHolder.setVisibility(View.VISIBLE);

            mailIcon.animate().translationX(0f).withEndAction(new AnimationEndAction(13)).setDuration(300);
        }
    }

    /**
     * Puts the four bottom icons back at zero translation and full opacity. playVaultDoorAnimation
     * calls it before the door run and finishVaultAnimation after, so the icons start and end at
     * rest.
     */
    public static void resetBottomIcons() {

        if(bottomIconOne != null) {

            bottomIconOne.setTranslationX(0f);
            bottomIconOne.setTranslationY(0f);
            bottomIconOne.setAlpha(1f);
        }

        if(bottomIconTwo != null) {

            bottomIconTwo.setTranslationX(0f);
            bottomIconTwo.setTranslationY(0f);
            bottomIconTwo.setAlpha(1f);
        }

        if(bottomIconThree != null) {

            bottomIconThree.setTranslationX(0f);
            bottomIconThree.setTranslationY(0f);
            bottomIconThree.setAlpha(1f);
        }

        if(bottomIconFour != null) {

            bottomIconFour.setTranslationX(0f);
            bottomIconFour.setTranslationY(0f);
            bottomIconFour.setAlpha(1f);
        }
    }

    /**
     * Swaps the centre container and the vault overlay. Enabling hides the container and shows the
     * overlay; disabling reverses that and rotates views back to 0. textOnlyFlagC mirrors the
     * mode.
     */
    public static void setPulseMode(boolean enable) {

        if(enable) {

            AppUiHelper.textOnlyFlagC = true;

            if(homeContainer != null) homeContainer.setVisibility(View.GONE);
            if(vaultOverlay != null) vaultOverlay.setVisibility(View.VISIBLE);
        }

        else {

            AppUiHelper.textOnlyFlagC = false;

            if(vaultOverlay != null) vaultOverlay.setVisibility(View.GONE);
            if(homeContainer != null) homeContainer.setVisibility(View.VISIBLE);

            AppUiHelper.rotateViews(0f);
        }
    }

    /**
     * When pulse_on_off is true (the default), it rebuilds the ring from preferences, clearing old
     * views and stopping any running PulsatorLayout first so only one ring runs. The ring is a
     * screen-width square centred by rule 13 (CENTER_IN_PARENT) and scaled by pulse_size. Colour,
     * duration (default 5000) and count (default 3) also come from settings. When the setting is
     * off, the ring is stopped and the holder emptied.
     */
    public static void setupPulseView(Context context1) {

        if(pulseHolder == null) {

            return;
        }

        boolean alt = AppUiHelper.textOnlyFlagA;

        if(MainActivity.getSharedPreferences(context1).getBoolean("pulse_on_off", true)) {

            pulseHolder.removeAllViews();

            if(pulseLayout != null) {

                pulseLayout.stop();
                pulseLayout = null;
            }

            pulseLayout = new PulsatorLayout(context1);

            RelativeLayout.LayoutParams pulseParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            pulseParams.addRule(13);

            pulseLayout.setLayoutParams(pulseParams);

            // pulse_size maps 0 to 1.8, 1 to 2.0 and any other value to 2.2, so a 1080 px ring at
            // size 1 draws 2160 px across. The value is read again for Y, so both axes use the
            // same scale.
            int sizePref = MainActivity.getSharedPreferences(context1).getInt("pulse_size", 0);
            float scaleX;

            if(sizePref == 0) scaleX = 1.8f;
            else if(sizePref == 1) scaleX = 2.0f;
            else scaleX = 2.2f;

            pulseLayout.setScaleX(scaleX);

            sizePref = MainActivity.getSharedPreferences(context1).getInt("pulse_size", 0);
            float scaleY;

            if(sizePref == 0) scaleY = 1.8f;
            else if(sizePref == 1) scaleY = 2.0f;
            else scaleY = 2.2f;

            pulseLayout.setScaleY(scaleY);
            pulseLayout.setColor(AppUiHelper.getPulseColor(context1));

            int duration = MainActivity.getSharedPreferences(context1).getInt("pulse_duration", 5000);
            pulseLayout.setDuration(duration);

            int count = MainActivity.getSharedPreferences(context1).getInt("pulse_count", 3);
            pulseLayout.setCount(count);

            // Ring width (40 dp) and start offset (100 dp) are fixed; only size, colour, duration
            // and count come from preferences.
            pulseLayout.setRingWidthDp(40f);
            pulseLayout.setStartOffsetDp(100f);
            pulseLayout.start();

            // A second screen-width view with an oval GradientDrawable background is added after
            // the ring, so it is drawn above it.
            ImageView glow = new ImageView(context1);
            RelativeLayout.LayoutParams glowParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            glowParams.addRule(13);

            glow.setLayoutParams(glowParams);

            GradientDrawable circleDrawable = new GradientDrawable();
            circleDrawable.setShape(GradientDrawable.OVAL);
            circleDrawable.setColor(Color.parseColor("#00000000"));

            glow.setBackground(circleDrawable);

            pulseHolder.addView(pulseLayout);
            pulseHolder.addView(glow);
        }

        else {

            if(pulseLayout != null) pulseLayout.stop();

            pulseHolder.removeAllViews();
        }
    }

    /**
     * Returns before onCreateView has set the holder. It removes leftover views, then replaces the
     * fragment in top_widget_holder under tag TOP_WIDGET, the tag that setWeatherShowing and
     * resetToHome look up to sync the panels.
     */
    public final void attachTopWidget(ClockWeatherFragment widget) {

        if(topWidgetHolder == null) {

            return;
        }

        topWidgetHolder.removeAllViews();

        FragmentManager fm = getChildFragmentManager();
        topWidgetTransaction = fm.beginTransaction();
        topWidgetTransaction.replace(R.id.top_widget_holder, widget, "TOP_WIDGET");
        topWidgetTransaction.commitAllowingStateLoss();
    }

    /**
     * Same flow as attachTopWidget, for bottom_widget_holder under tag BOTTOM_WIDGET.
     */
    public final void attachBottomWidget(BottomWidgetFragment widget) {

        if(bottomWidgetHolder == null) {

            return;
        }

        bottomWidgetHolder.removeAllViews();

        FragmentManager fm = getChildFragmentManager();
        bottomWidgetTransaction = fm.beginTransaction();
        bottomWidgetTransaction.replace(R.id.bottom_widget_holder, widget, "BOTTOM_WIDGET");
        bottomWidgetTransaction.commitAllowingStateLoss();
    }

    /**
     * Posts to the vault touch area, or else the fragment's root view, so the next step runs on a
     * later turn of the main message queue. With neither view available, it calls
     * playVaultDoorAnimation at once.
     */
    public final void scheduleVaultAnimation() {

        View anchor = vaultTouchArea != null ? vaultTouchArea : getView();

        if(anchor == null) {

            Log.d("VaultDoorAnim", "scheduleVaultDoorAnimation: no anchor view, playing immediately");
            playVaultDoorAnimation();
        }

        else {

            anchor.post(new FragmentStepRunnable(this, 2));
        }
    }

    /**
     * Needs the door overlay and all four bottom icons, and refuses to start while a run is in
     * progress. It shows the overlay on top without letting it take clicks, shows the secondary
     * door, then schedules the movement at 280 ms and the finish step at the total duration.
     */
    public final void playVaultDoorAnimation() {

        if(vaultOverlayRef == null || bottomIconOne == null || bottomIconTwo == null || bottomIconThree == null || bottomIconFour == null) {

            Log.d("VaultDoorAnim", "playVaultDoorAnimation: required views are null");
        }

        else if(vaultAnimating) {

            Log.d("VaultDoorAnim", "playVaultDoorAnimation: skipped because animation already running");
        }

        else {
            vaultAnimating = true;
            resetBottomIcons();

            vaultOverlayRef.setVisibility(View.VISIBLE);
            vaultOverlayRef.bringToFront();

            vaultOverlayRef.setClickable(false);
            vaultOverlayRef.setFocusable(false);

            if(vaultSecondaryView != null) {

                vaultSecondaryView.setVisibility(View.VISIBLE);
                vaultSecondaryView.setAlpha(1f);
            }

            // Travel distances are the larger of the overlay size and the screen size, so they
            // stay full length even when the overlay reports 0 before layout. The vertical
            // duration scales with the height-to-width ratio: on a 1080 x 2400 overlay the ratio
            // is about 2.22, giving durationY 1511 ms and totalDuration 1851 ms.
            int outScreenHeight = vaultOverlayRef.getHeight();
            float travelY = Math.max((float)outScreenHeight, (float)screenHeight);
            float travelX = Math.max((float)vaultOverlayRef.getWidth(), (float)screenWidth);
            // safeX is at least 1, so the ratio never divides by zero.
            float safeX = Math.max(1f, travelX);
            float ratioY = travelY / safeX;

            int durationX = 680;
            int durationY = (int)((float)durationX * ratioY);
            // In the 1080 x 2400 example the vertical leg runs from 280 ms to 1791 ms, so the
            // finish step at 1851 ms comes 60 ms after it ends.
            int totalDuration = Math.max(durationX, durationY) + 340;

            Log.d("VaultDoorAnim", "playVaultDoorAnimation: starting"
                    + ", overlaySize=" + vaultOverlayRef.getWidth() + "x" + vaultOverlayRef.getHeight()
                    + ", travelX=" + travelX
                    + ", travelY=" + travelY
                    + ", durationX=" + durationX
                    + ", durationY=" + durationY);

            // A factor of 1.6 slows the motion more sharply toward the end than the default factor
            // of 1.
            DecelerateInterpolator decelerate = new DecelerateInterpolator(1.6f);

            // The door movement starts after a short delay; the finish step restores touch afterwards
            vaultOverlayRef.postDelayed(new VaultDoorAnimRunnable(this, durationY, decelerate, travelY, travelX), 280);
            vaultOverlayRef.postDelayed(new FragmentStepRunnable(this, 3), totalDuration);
        }
    }

    /**
     * Undoes playVaultDoorAnimation. It hides the overlay and secondary view, resets the bottom
     * icons and the touch area's scale, and clears vaultAnimating last. It returns at once when no
     * run is active, so the delayed call changes nothing after onDestroyView has already reset the
     * flag.
     */
    public final void finishVaultAnimation() {

        if(!vaultAnimating) {

            return;
        }

        if(vaultOverlayRef != null) {

            vaultOverlayRef.setVisibility(View.GONE);
            vaultOverlayRef.setClickable(false);
            vaultOverlayRef.setFocusable(false);
        }

        if(vaultSecondaryView != null) {

            // The secondary view's own animation is cancelled first, so it cannot change alpha
            // after the view is hidden.
            vaultSecondaryView.animate().cancel();
            vaultSecondaryView.setAlpha(0f);
            vaultSecondaryView.setVisibility(View.GONE);
        }

        resetBottomIcons();

        if(vaultTouchArea != null) {

            vaultTouchArea.setScaleX(1f);
            vaultTouchArea.setScaleY(1f);
        }

        vaultAnimating = false;
        Log.d("VaultDoorAnim", "playVaultDoorAnimation: finished and touch restored");
    }
}
