/*
 * Runs the all-apps page: a fragment that shows installed apps in a curved, fast-scroll list and
 * themes its header and footer icons. onAttach stores the context and screen size in fields that
 * the rest of the class and AppListAdapter2 use for percentage-based sizing. onCreate registers
 * local broadcast receivers. onCreateView then stores the inflated views in static fields, builds
 * the list through reloadApps, wires click listeners and applies colours. onDestroyView clears
 * part of those statics, and onResume reloads the list when it is empty.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.DispatchRunnable;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AllAppsFragment extends Fragment {

    /**
     * Created in onCreate on the thread that runs the fragment's lifecycle, so it stays null until
     * then.
     */
    public static Handler handler;
    public static AppListAdapter2 adapter;
    /**
     * Replaced by reloadApps with a fresh empty list before each load; the same list object is
     * handed to the new adapter. onResume treats null or empty as "not loaded".
     */
    public static ArrayList appItems;
    public static RelativeLayout footerLayout;
    public static ImageView circleBadge;
    /**
     * Pixel size of the display, set in onAttach and read here and by the adapter for every
     * percentage size; it is 0 until the fragment is attached.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static ImageView menuIcon;
    public static ImageView sortIcon;
    public static ImageView filterIcon;
    public static LinearLayout headerLayout;
    public static ImageView sidePanel;
    public static TextView titleView;
    public static long lastUpdateTime;
    public static boolean isLoading;
    public static DispatchRunnable overlayHelper;
    public static float touchStartX;
    public static float touchStartY;
    public static ImageView gridIcon;
    public static ImageView homeIcon;
    public static ImageView searchButton;
    public static ImageView bottomIcon;
    public static String categoryName = "";
    public static String searchQuery = "";
    public static String sortOrder = "";
    public static int scrollPosition = 0;
    public static in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView listView;
    public Context context;
    public static ImageView headerImage;
    public static ImageView topLeftIcon;
    public static ImageView topRightIcon;
    public static ImageView bottomLeftIcon;
    public static ImageView bottomRightIcon;
    public static ConstraintLayout rootLayout;
    public static LottieAnimationView lottieView;
    public static Typeface typeface;
    /**
     * Icon side as a percent of screen width, read by the adapter. Example: 18 * 1080 / 100 = 194
     * px.
     */
    public final int iconScale = 18;
    /**
     * Label size used by the adapter with unit 2, which is scaled pixels (sp).
     */
    public final int labelTextSize = 15;
    public static ConstraintLayout dialogLayout;
    /**
     * Each receiver gets this fragment plus an int that picks its action. All four are registered
     * in onCreate and unregistered in onDestroy.
     */
    public final ThemeChangeReceiver reloadReceiver = new ThemeChangeReceiver(this, 1);
    public final ThemeChangeReceiver redoReceiver = new ThemeChangeReceiver(this, 2);
    public final ThemeChangeReceiver badgeReceiver = new ThemeChangeReceiver(this, 3);
    public final ThemeChangeReceiver rearrangeReceiver = new ThemeChangeReceiver(this, 0);

    /**
     * Returns at once while menuIcon is null, which covers calls made before onCreateView and
     * after onDestroyView. The header sizing runs on every call, but the tinting below only runs
     * when no custom theme is active, because that case is left to ThemeManager.
     */
    public static void applyIconColors(Context context) {
        if (context == null || menuIcon == null) {
            return;
        }
        boolean customThemeActive = ThemeManager.getInstance(context).isCustomThemeActive();
        if (headerLayout != null) {
            // 90% of the width by 7% of the height. On a 1080 x 2400 screen that is 972 x 168 px.
            int marginHeader = (screenWidth * 90) / 100;
            int headerHeight = (screenHeight * 7) / 100;
            RelativeLayout.LayoutParams marginParam = new RelativeLayout.LayoutParams(marginHeader, headerHeight);
            // Rule 21 is ALIGN_PARENT_END, which pins the header to the trailing edge.
            marginParam.addRule(21);
            headerLayout.setLayoutParams(marginParam);
        }
        if (titleView != null) {
            titleView.setTypeface(typeface);
            titleView.setTextColor(AppUiHelper.getTextColor(context));
        }
        if (!customThemeActive) {
            if (circleBadge != null) {
                GradientDrawable maginCircle = new GradientDrawable();
                maginCircle.setShape(GradientDrawable.OVAL);
                // The ring stroke is a third of a percent of the width: 1080 / 300 = 3 px.
                maginCircle.setStroke(screenWidth / 300, AppUiHelper.getColor1(context));
                circleBadge.setBackground(maginCircle);
            }
            if (menuIcon.getDrawable() != null) {
                Drawable menuDrawable = menuIcon.getDrawable();
                int menuIconTheme1 = AppUiHelper.getColor1(context);
                // MULTIPLY tints the drawable the view already holds, so icons drawn in white take
                // on the theme colour exactly.
                menuDrawable.setColorFilter(menuIconTheme1, PorterDuff.Mode.MULTIPLY);
            }
            if (sortIcon != null) {
                if (sortIcon.getDrawable() != null) {
                    Drawable sortDrawable = sortIcon.getDrawable();
                    int theme2SortIcon = AppUiHelper.getColor2(context);
                    sortDrawable.setColorFilter(theme2SortIcon, PorterDuff.Mode.MULTIPLY);
                }
                // Tinted first but then hidden in the default theme; a custom theme may still show
                // it.
                sortIcon.setVisibility(View.GONE);
            }
            if (filterIcon != null) {
                if (filterIcon.getDrawable() != null) {
                    Drawable filterDrawable = filterIcon.getDrawable();
                    int filterColor23 = AppUiHelper.getColor3(context);
                    filterDrawable.setColorFilter(filterColor23, PorterDuff.Mode.MULTIPLY);
                }
                filterIcon.setVisibility(View.GONE);
            }
            if (sidePanel != null) {
                if (sidePanel.getBackground() != null) {
                    Drawable sidePanelDrawable = sidePanel.getBackground();
                    int filterColor3 = AppUiHelper.getColor3(context);
                    sidePanelDrawable.setColorFilter(filterColor3, PorterDuff.Mode.MULTIPLY);
                }
            }
            if (headerImage != null) {
                if (headerImage.getDrawable() != null) {
                    Drawable headerDrawable = headerImage.getDrawable();
                    int filterColor3 = AppUiHelper.getColor3(context);
                    headerDrawable.setColorFilter(filterColor3, PorterDuff.Mode.MULTIPLY);
                }
            }
            if (lottieView != null) {
                // The "**" key path matches every layer, so the whole animation is painted in
                // colour 1. SRC_ATOP keeps each layer's shape and transparency.
                com.airbnb.lottie.model.KeyPath keyPath = new com.airbnb.lottie.model.KeyPath("**");
                ColorFilter filter = com.airbnb.lottie.LottieProperty.COLOR_FILTER;
                lottieView.addValueCallback(keyPath, filter, new com.airbnb.lottie.value.LottieValueCallback<ColorFilter>(new PorterDuffColorFilter(AppUiHelper.getColor1(context), PorterDuff.Mode.SRC_ATOP)));
            }

            if (headerLayout != null) {
                // These lookups search only inside headerLayout and may return null. Each icon
                // gets a fixed drawable painted white with SRC_IN, which keeps the drawable's
                // shape but replaces its colours.
                ImageView topLeftHeaderIcon = headerLayout.findViewById(R.id.topLeft);
                ImageView topRightHeaderIcon = headerLayout.findViewById(R.id.bottomIcon);
                ImageView bottomLeftHeaderIcon = headerLayout.findViewById(R.id.searchIcon);
                ImageView bottomRightHeaderIcon = headerLayout.findViewById(R.id.homeIcon);

                if (topLeftHeaderIcon != null) {
                    topLeftHeaderIcon.setImageResource(R.drawable.grid);
                    topLeftHeaderIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
                if (topRightHeaderIcon != null) {
                    topRightHeaderIcon.setImageResource(R.drawable.lock);
                    topRightHeaderIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
                if (bottomLeftHeaderIcon != null) {
                    bottomLeftHeaderIcon.setImageResource(R.drawable.search);
                    bottomLeftHeaderIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
                if (bottomRightHeaderIcon != null) {
                    bottomRightHeaderIcon.setImageResource(R.drawable.up);
                    bottomRightHeaderIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }

            if (footerLayout != null) {
                // Same treatment for the single footer icon, looked up inside footerLayout only.
                ImageView bottomHeaderIcon = footerLayout.findViewById(R.id.footerIcon);
                if (bottomHeaderIcon != null) {
                    bottomHeaderIcon.setImageResource(R.drawable.houses);
                    bottomHeaderIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }

            if (gridIcon != null) {
                gridIcon.setImageResource(R.drawable.app_grid);
                gridIcon.setColorFilter(AppUiHelper.getColor2(context), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Leaves the all-apps page: the main pager slides back to the home page (1).
     */
    public static void closeAllApps(AllAppsFragment fragment) {
        androidx.viewpager.widget.ViewPager viewPager = MainActivity.viewPager;
        // Does nothing while MainActivity has no pager.
        if (viewPager != null) {
            viewPager.setCurrentItem(1, true);
        }
    }

    /**
     * Pivot type 1 with 0.5 on both axes scales around the view's own centre. Fill-after keeps the
     * end scale once the 300 ms animation finishes instead of snapping back.
     */
    public static void animateScale(View view, float fromX, float toX, float fromY, float toY) {
        Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, 1, 0.5f, 1, 0.5f);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        view.startAnimation(animation);
    }

    /**
     * Shows the settings bottom sheet, then looks up its views and binds each control to a
     * listener that persists the choice. The lookups below are used without null checks, so
     * activity_settings must contain every id. The label switch reads the "Mypref" store, while
     * list style and icon scale read MainActivity's preferences.
     */
    public static void showSettingsDialog(final AllAppsFragment fragment) {
        BottomSheetDialog dialog = new BottomSheetDialog(fragment.context);
        dialog.setContentView(R.layout.activity_settings);
        dialog.show();

        ConstraintLayout listContainer = dialog.findViewById(R.id.cardContainer);
        ConstraintLayout gridContainer = dialog.findViewById(R.id.cardContainer2);

        GradientDrawable selectedDrawable = new GradientDrawable();
        // The highlight colour is colour 1 forced to alpha 255 and then passed through
        // scaleColorKeepAlpha with 0.5. Its border is width / 200, for example 1080 / 200 = 5 px.
        int color1 = AppUiHelper.withAlpha(AppUiHelper.getColor1(fragment.context), 255);
        selectedDrawable.setColor(AppUiHelper.scaleColorKeepAlpha(color1, 0.5f));
        selectedDrawable.setStroke(screenWidth / 200, Color.parseColor("#EFEFEF"));

        ConstraintLayout dialogContainer = dialog.findViewById(R.id.cardSheet);
        dialogContainer.setBackground(AppUiHelper.createRoundedBackground(fragment.context, 0, false));

        Typeface typeface = AppUiHelper.getTypeface(fragment.context);

        // TextViews
        TextView titleText = dialog.findViewById(R.id.tvTitle);
        TextView titleText2 = dialog.findViewById(R.id.tvTitle2);
        TextView tvLeft = dialog.findViewById(R.id.tvTitleLeft);
        TextView tvRight = dialog.findViewById(R.id.tvTitleRight);
        TextView tvScale = dialog.findViewById(R.id.tvScale);
        SeekBar seekBar = dialog.findViewById(R.id.seekBarScale);
        Switch switchLabel = dialog.findViewById(R.id.sw_btn);
        int textColor = AppUiHelper.getTextColor(fragment.context);
        tvRight.setTypeface(typeface);
        tvRight.setTextColor(textColor);
        tvLeft.setTypeface(typeface);
        tvLeft.setTextColor(textColor);
        titleText2.setTypeface(typeface);
        titleText2.setTextColor(textColor);
        titleText.setTypeface(typeface);
        titleText.setTextColor(textColor);
        tvScale.setTypeface(typeface);
        tvScale.setTextColor(textColor);
        switchLabel.setTypeface(typeface);

        SharedPreferences prefs = fragment.context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        boolean showLabels = prefs.getBoolean("all_apps_name_show", true);
        // The switch defaults to checked when the key has never been saved.
        if (showLabels) {
            switchLabel.setChecked(true);
        } else {
            switchLabel.setChecked(false);
        }

        switchLabel.setOnCheckedChangeListener(new ToggleCheckListener(fragment, 0));

        SharedPreferences mainPreferences = MainActivity.getSharedPreferences(fragment.context);
        boolean isSimpleMode = mainPreferences.getBoolean("setAllAppsListSimple", false);

        // Only one card gets the shared highlight drawable: cardContainer2 in simple mode,
        // cardContainer otherwise.
        if (isSimpleMode) {
            gridContainer.setBackground(selectedDrawable);
        } else {
            listContainer.setBackground(selectedDrawable);
        }
        // Each listener gets its own card, the highlight drawable and the other card, plus 0 or 1
        // for the style it selects. This lets the listener move the highlight between the two
        // cards.
        listContainer.setOnClickListener(new ListStyleClickListener(fragment, listContainer, selectedDrawable, gridContainer, 0));
        gridContainer.setOnClickListener(new ListStyleClickListener(fragment, gridContainer, selectedDrawable, listContainer, 1));

        // Five scale steps, 0 to 4, with step 2 used when nothing is saved.
        seekBar.setMax(4);
        int savedProgress = MainActivity.getSharedPreferences(fragment.context).getInt("all_apps_icon_scale_size", 2);
        seekBar.setProgress(savedProgress);
        seekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(fragment, 2));
    }

    /**
     * Rebuilds the list from scratch: a new list, a new AppInfo load, a new adapter and a new
     * layout manager. listView and context must already be set, so this only works after onAttach
     * and onCreateView. fromAll is false on the first build and true when onResume finds the list
     * empty.
     */
    public final void reloadApps(boolean fromAll) {
        typeface = AppUiHelper.getTypeface(context);
        appItems = new ArrayList<>();
        appItems.clear();
        new AppInfo().startLoad(context, fromAll);
        // Text-only mode is fixed into the adapter here, so changing it needs another reloadApps
        // call.
        boolean isSimpleMode = AppUiHelper.isTextOnlyMode(context);
        adapter = new AppListAdapter2(this, context, appItems, isSimpleMode);
        listView.setAdapter(adapter);
        // Both values come from the width. On a 1080 px screen xPos = 324 + 1080 = 1404 and yPos =
        // 216.
        int xPos = (screenWidth * 30) / 100 + screenWidth;
        int yPos = (screenWidth * 20) / 100;
        TurnLayoutManager turnLayoutManager = new TurnLayoutManager(Gravity.START, xPos, yPos);
        listView.setLayoutManager(turnLayoutManager);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(context).registerReceiver(reloadReceiver, new IntentFilter("reload_cat"));
        LocalBroadcastManager.getInstance(context).registerReceiver(rearrangeReceiver, new IntentFilter("rearrange_list"));
        // reloadReceiver is registered for two actions, "reload_cat" and "all_apps_load". Its
        // single unregister in onDestroy removes both filters.
        LocalBroadcastManager.getInstance(context).registerReceiver(reloadReceiver, new IntentFilter("all_apps_load"));
        LocalBroadcastManager.getInstance(context).registerReceiver(redoReceiver, new IntentFilter("redo_pinfo"));
        LocalBroadcastManager.getInstance(context).registerReceiver(badgeReceiver, new IntentFilter("zennotec.launcher.orbitui.ACTION_NOTIFICATION_BADGES_CHANGED"));
        handler = new Handler();
        overlayHelper = new DispatchRunnable(21, this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_apps, container, false);
        rootLayout = view.findViewById(R.id.cardSheet);
        lottieView = view.findViewById(R.id.lottieAnimationView);
        lottieView.setVisibility(View.GONE);
        sidePanel = view.findViewById(R.id.sidePanel);
        headerLayout = view.findViewById(R.id.headerLayout);
        menuIcon = view.findViewById(R.id.menuIcon);
        sortIcon = view.findViewById(R.id.sortIcon);
        filterIcon = view.findViewById(R.id.filterIcon);
        titleView = view.findViewById(R.id.titleView);
        footerLayout = view.findViewById(R.id.footerLayout);
        circleBadge = view.findViewById(R.id.circleBadge);
        RelativeLayout mainContent = view.findViewById(R.id.mainContent);

        listView = view.findViewById(R.id.grid);
        headerImage = view.findViewById(R.id.addIcon);
        // The list takes 80% of the width, pinned to the end, below the header, with a top margin
        // of 5% of the height. On 1080 x 2400 that is 864 px wide with a 120 px margin.
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams((screenWidth * 80) / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int listMargin = (screenHeight * 5) / 100;
        listParams.setMargins(0, listMargin, 0, 0);
        listParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
        listView.setLayoutParams(listParams);
        listView.setIndexBarTransparentValue(0);
        listView.setIndexBarStrokeVisibility(false);

        gridIcon = view.findViewById(R.id.gridIcon);
        ImageView listIcon = view.findViewById(R.id.listIcon);
        searchButton = view.findViewById(R.id.searchIcon);
        homeIcon = view.findViewById(R.id.homeIcon);
        topLeftIcon = view.findViewById(R.id.topLeft);
        topRightIcon = view.findViewById(R.id.topRight);
        bottomLeftIcon = view.findViewById(R.id.bottomLeft);
        bottomRightIcon = view.findViewById(R.id.bottomRight);
        bottomIcon = view.findViewById(R.id.bottomIcon);
        typeface = AppUiHelper.getTypeface(context);
        reloadApps(false);
        // Starts the side panel one full screen width off to the left.
        sidePanel.setTranslationX(-screenWidth);
        // Each MenuClickListener gets a distinct code from 0 to 8 that picks what the tap does.
        gridIcon.setOnClickListener(new MenuClickListener(this, 5));
        footerLayout.setOnClickListener(new MenuClickListener(this, 6));
        searchButton.setOnClickListener(new MenuClickListener(this, 7));
        homeIcon.setOnClickListener(new MenuClickListener(this, 8));
        topLeftIcon.setOnClickListener(new MenuClickListener(this, 0));
        topRightIcon.setOnClickListener(new MenuClickListener(this, 1));
        bottomLeftIcon.setOnClickListener(new MenuClickListener(this, 2));
        bottomRightIcon.setOnClickListener(new MenuClickListener(this, 3));
        bottomIcon.setOnClickListener(new MenuClickListener(this, 4));
        applyIconColors(context);
        // The custom theme is applied last, after applyIconColors has skipped its tinting for this
        // case.
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, view);
        }

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // context is only null if onAttach never ran, in which case nothing was registered either.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(badgeReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(rearrangeReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(redoReceiver);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the views that applyIconColors checks; with menuIcon null, a later call stops at
        // its first guard.
        sidePanel = null;
        menuIcon = null;
        sortIcon = null;
        filterIcon = null;
        headerLayout = null;
        circleBadge = null;
        rootLayout = null;

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skipped when the fragment is detached. A full load (fromAll true) happens only when the
        // list is missing or empty, so an ordinary resume keeps the current list.
        if (!isAdded() || context == null) return;
        if (appItems == null || appItems.isEmpty()) {
            reloadApps(true);
        }
    }
}
