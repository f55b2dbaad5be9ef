/*
 * Shows a launcher panel with two tile sections, "new apps" and "recent apps", each built in code
 * inside a FlowLayout. The new-apps section takes up to four entries from AppInfo.cachedApps, in
 * the order given by SortComparator(7). The recent section parses the RECENT_APPS preference, a
 * JSON array of "package//class[//user]" strings, and shows up to eight tiles. View references
 * live in static fields so the static refresh methods can rebuild both sections from only a
 * Context. Three local broadcast receivers are registered in onCreate and removed in onDestroy.
 * The resumed flag set in onResume and onPause decides whether new tiles fade in or stay hidden.
 */
package zennotec.launcher.orbitui.ui.customs;

import sorting.SortComparator;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import app.utils.AppIconLoader;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import broadcast.LocalBroadcaster;

import com.google.android.material.imageview.ShapeableImageView;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Most fields are static and are shared by every instance, so they point at the views inflated
 * last and stay null until onCreateView runs; this is why every static populate method checks its
 * views for null first.
 */
public class RecentAppsFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreate, so the receiver registrations in onCreate can
     * use it.
     */
    public Context context;
    public static LinearLayout recentContainer;
    public static TextView recentTitle;
    public static FlowLayout recentFlow;
    public static LinearLayout newAppsContainer;
    public static TextView newAppsTitle;
    public static FlowLayout newAppsFlow;
    /**
     * Pixel sizes from the display metrics; nearly every size in this class is a percentage of
     * screenWidth, e.g. at 1080 px a tile is 1080*22/100 = 237 px wide with 10 px margins.
     */
    public static int screenWidth, screenHeight;
    public static Typeface typeface;
    public static FragmentActivity activity;
    public TextView headerTitle;
    public static Handler handler;
    public static String searchQuery = "";
    /**
     * Icon edge length as a percentage of screen width, from getHomeAppsSize; with 15 on a 1080 px
     * screen each icon is 15*1080/100 = 162 px square.
     */
    public static int layoutCount;
    public static LinearLayout fadeContainer;
    public static int iconPercent;
 /**
  * The three receivers differ only by their integer code; onCreate registers each for its own
  * actions, and onDestroy unregisters all three.
  */
 public final AppsUpdateReceiver updateReceiver = new AppsUpdateReceiver(this, 0);
 public final AppsUpdateReceiver searchReceiver = new AppsUpdateReceiver(this, 1);
   public final AppsUpdateReceiver badgeReceiver = new AppsUpdateReceiver(this, 2);
    public static float textScale;
    public static float iconScale;
    /** Where and when the last touch on an app icon began (IconTouchListener); the popup opens there. */
    public static long pressTime;
    public static float touchStartX;
    public static float touchStartY;
    /**
     * Read by animateChildren: while false, rebuilt tiles are left at alpha 0 until onResume
     * replays the animation.
     */
    public static boolean resumed = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first receiver takes two actions through one filter; the other two receivers each
        // take a single action. Because they live from onCreate to onDestroy, they stay registered
        // while the view is destroyed and recreated.
        IntentFilter filter = new IntentFilter();
          filter.addAction("RELOAD_RECENT_FRAGMENT");
          filter.addAction("search_apps_update");
          LocalBroadcaster.getInstance(context).register(updateReceiver, filter);
          LocalBroadcaster.getInstance(context).register(searchReceiver, new IntentFilter("recent_search_apply_change"));
  LocalBroadcaster.getInstance(context).register(badgeReceiver, new IntentFilter("zennotec.launcher.orbitui.ACTION_NOTIFICATION_BADGES_CHANGED"));
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_layout_new_a, container, false);
        // A non-null activity is what lets the populate methods attach touch listeners to tiles.
        activity = getActivity();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        headerTitle = view.findViewById(R.id.recent_apps_header);

        // Only an initial value; both populate methods read the home icon size again on each
        // rebuild.
        layoutCount = AppUiHelper.getHomeAppsSize(context);


        recentContainer = view.findViewById(R.id.recentContainer);
        recentTitle = view.findViewById(R.id.recentTitle);
        recentFlow = view.findViewById(R.id.recentFlow);

        newAppsContainer = view.findViewById(R.id.newAppsContainer);
        newAppsTitle = view.findViewById(R.id.newAppsTitle);
        newAppsFlow = view.findViewById(R.id.newAppsFlow);
        fadeContainer = view.findViewById(R.id.fade_container3);
        // The container starts fully transparent and fades in over 1400 ms; a ViewPropertyAnimator
        // starts on its own without start().
        fadeContainer.setAlpha(0f);
        fadeContainer.animate().alpha(1f).setDuration(1400);
        // The no-argument Handler binds to the Looper of the thread running onCreateView, the main
        // thread. A new refreshTask is built on every view creation.
        handler = new Handler();
        refreshTask = new DispatchRunnable(7, this);

        setupViews();
        // The inflated view is passed in because getView() still returns null until onCreateView
        // returns. This runs after setupViews, so the theme is applied to titles and sections that
        // already exist.
        applyTheme2(view);

        return view;
    }

    /**
     * Sets paddings and fonts for the titles and sections and hides the header, then builds the
     * tiles. Example at 1080 px: each flow gets 21 px above and below.
     */
    public final void setupViews() {
        typeface = AppUiHelper.getTypeface(context);
        recentFlow.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);
        if (newAppsFlow != null)
            newAppsFlow.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);
        headerTitle.setTypeface(typeface);
        recentTitle.setTypeface(typeface);
        recentTitle.setTextColor(AppUiHelper.getTextColor(context));
        if (newAppsTitle != null) {
            newAppsTitle.setTypeface(typeface);
            newAppsTitle.setTextColor(AppUiHelper.getTextColor(context));
        }

        // The recent section gets its 3% gap below and the new-apps section gets it above, so the
        // space falls between the two sections.
        recentContainer.setPadding(screenWidth / 100, 0, screenWidth / 100, screenWidth * 3 / 100);
        if (newAppsContainer != null)
            newAppsContainer.setPadding(screenWidth / 100, screenWidth * 3 / 100, screenWidth / 100, 0);
        headerTitle.setPadding(screenWidth / 100, screenWidth * 2 / 100, 0, 0);
        headerTitle.setVisibility(View.GONE);
        // New apps are always rebuilt, since populateNewApps checks its own preference; the recent
        // section is built only when recent-app search is enabled.
        populateNewApps(context);
        if (AppUiHelper.isRecentAppSearchEnabled(context)) {
            recentContainer.setVisibility(View.VISIBLE);
            populateRecentApps(context);
        } else {
            recentContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Falls back to getView() when no view is passed, and does nothing before a view or context
     * exists. A custom theme is handed to ThemeManager. Otherwise the section backgrounds are
     * cleared. In both cases the title fonts and colors are set again afterwards.
     */
    public final void applyTheme2(View rootView) {
        View root = rootView != null ? rootView : getView();
        if (root == null || context == null) return;
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, root);
        } else {
            View sec1 = root.findViewById(R.id.recentContainer);
            View sec2 = root.findViewById(R.id.newAppsContainer);
            if (sec1 != null) sec1.setBackground(null);
            if (sec2 != null) sec2.setBackground(null);
            // text handled below
        }
// Always apply custom fonts + colors
        Typeface tf = AppUiHelper.getTypeface(context);
        int textColor = AppUiHelper.getTextColor(context);

        if (headerTitle != null) {
            headerTitle.setTypeface(tf);
            headerTitle.setTextColor(textColor);
        }
        if (recentTitle != null) {
            recentTitle.setTypeface(tf);
            recentTitle.setTextColor(textColor);
        }
        if (newAppsTitle != null) {
            newAppsTitle.setTypeface(tf);
            newAppsTitle.setTextColor(textColor);
        }
    }

    public static DispatchRunnable refreshTask;
    public static long lastRefreshMillis = 0L;
    public static String lastSearch = "";
    public static String pendingFilter = "";
    /**
     * The static rebuild entry point, used by onResume. It follows the same branch as setupViews
     * but leaves paddings alone, and it returns at once for a null context.
     */
    public static void updateSections(Context ctx) {
        if (ctx == null) return;

        populateNewApps(ctx);
       if (AppUiHelper.isRecentAppSearchEnabled(ctx)) {
                  if (recentContainer != null) recentContainer.setVisibility(View.VISIBLE);
                  populateRecentApps(ctx);
              } else {
                  if (recentContainer != null) recentContainer.setVisibility(View.GONE);
              }
    }
 public static LinearLayout headerContainer;
            /**
             * Rebuilds the new-apps tiles. It reads isNewAppsEnabled through
             * MainActivity.getSharedPreferences, while populateRecentApps reads the default shared
             * preferences. Any value other than "yes" (case-insensitive) hides the section, and a
             * missing value counts as "yes".
             */
            public static void    populateNewApps(Context ctx) {
            if (newAppsContainer == null || newAppsFlow == null) return;
            // Check user preference
           SharedPreferences prefs = MainActivity.getSharedPreferences(ctx);
            if (!prefs.getString("isNewAppsEnabled", "yes").equalsIgnoreCase("yes")) {
                newAppsContainer.setVisibility(View.GONE);
                return;
            }

            layoutCount=  AppUiHelper.getHomeAppsSize(ctx);
            // Old tiles are removed first, so repeated calls replace the tiles instead of adding
            // more.
            newAppsFlow.removeAllViews();

            ArrayList<AppInfo> allApps = AppInfo.cachedApps;
            // With an empty or null cache the section is hidden and a load is started unless one
            // is already running; the section reappears only on a later call that finds the cache
            // filled.
            if (allApps == null || allApps.isEmpty()) {
                newAppsContainer.setVisibility(View.GONE);
                if (!AppInfo.isLoading ) {
                    new AppInfo().startLoad(ctx,false);
                }
                return;
            }

            // Hidden apps check
            ArrayList<String> hiddenPackages = AppUiHelper.getHiddenAppsList(ctx);

            // Hidden packages, settings and DIY shortcuts, and any package starting with this
            // launcher's prefix are left out.
            List<AppInfo> newestApps = new ArrayList<>();
            for (AppInfo app : allApps) {
                if (hiddenPackages.contains(app.packageName)) continue;
                if (app.isSettingsShortcut || app.isDiyShortcut || app.packageName.startsWith("zennotec.launcher.orbitui")) continue;
                newestApps.add(app);
            }

            // The list is sorted in place, and the first four of that order become the tiles.
            Collections.sort(newestApps, new SortComparator(7));

            // Limit to 4 apps
            int sizeLimit = Math.min(4, newestApps.size());
            // For example, two eligible apps give sizeLimit 2, and none hides the section.
            if (sizeLimit == 0) {
                newAppsContainer.setVisibility(View.GONE);
                return;
            } else newAppsContainer.setVisibility(View.VISIBLE);


            // Add apps to flow
            for (int i = 0; i < sizeLimit; i++) {
                AppInfo app = newestApps.get(i);
                String packageName = app.packageName;
                String className = app.className;
                UserHandle user=app.user;

                // Each tile is 22% wide plus a 1% margin on each side. At 1080 px four tiles take
                // 4*(237+20) = 1028 px, which fits inside the container's 10 px side paddings.
                LinearLayout iconContainer = new LinearLayout(ctx);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                        screenWidth * 22 / 100,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                containerParams.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
                iconContainer.setLayoutParams(containerParams);
                iconContainer.setOrientation(LinearLayout.VERTICAL);
                iconContainer.setGravity(Gravity.CENTER);

                RelativeLayout iconWrapper = new RelativeLayout(ctx);
                iconContainer.addView(iconWrapper);

                ShapeableImageView icon = new ShapeableImageView(ctx);
                AppUiHelper.applyAdaptiveShape(ctx,icon);
                int iconSize=layoutCount * screenWidth / 100;
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                iconParams.setMargins(0, screenWidth * 2 / 100, 0, 0);
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                icon.setLayoutParams(iconParams);
                // A generated id lets the badge's ALIGN_TOP and ALIGN_END rules point at the icon.
                icon.setId(View.generateViewId());
                iconWrapper.addView(icon);

                // The badge is a 4%-of-width square over the icon's top-end corner; nothing in
                // this method makes it visible.
                TextView badgeView = new TextView(ctx);
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                badgeParams.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
                badgeParams.addRule(RelativeLayout.ALIGN_END, icon.getId());
                badgeView.setLayoutParams(badgeParams);
                badgeView.setBackground(AppUiHelper.createNotificationDot(ctx));
                badgeView.setTextColor(Color.WHITE);
              badgeView. setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
                badgeView.setGravity(Gravity.CENTER);
                int w = screenWidth / 200;
                badgeView.setPadding(w, 0, w, 0);
                badgeView.getLayoutParams().width = 4 * screenWidth / 100;
                badgeView.getLayoutParams().height = 4 * screenWidth / 100;
                badgeView.setVisibility(View.GONE);
                iconWrapper.addView(badgeView);
                // With clipping off, the badge may draw past the wrapper's bounds.
                iconWrapper.setClipChildren(false);
                iconWrapper.setClipToPadding(false);
              // Binds with the current process's user handle, while loadIconIntoView below is
              // given app.user.
              AppIconLoader.bind(icon,packageName, android.os.Process.myUserHandle());

                TextView labelView = new TextView(ctx);
                labelView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                labelView.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
                labelView.setGravity(Gravity.CENTER);
              labelView. setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                labelView.setText(app.label);
                labelView.setMaxLines(1);
                labelView.setEllipsize(TextUtils.TruncateAt.END);
                labelView.setTypeface(typeface);
                labelView.setTextColor(AppUiHelper.getTextColor(ctx));

                iconContainer.addView(labelView);
         // In text-only mode the icon is hidden, the label grows to 14 sp and the tile gets a
         // border. The vertical padding is 2% of the context's display height.
         if (   AppUiHelper.isTextOnlyMode(ctx)){
             iconWrapper.setVisibility(View.GONE);
             labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
             labelView.setTextColor(AppUiHelper.getTextColor(ctx));
             iconContainer.setBackground(AppUiHelper.createTextOnlyBorder(ctx));
             iconContainer.setPadding(screenWidth * 2 / 100, ctx.getResources().getDisplayMetrics().heightPixels * 2 / 100, screenWidth * 2 / 100, ctx.getResources().getDisplayMetrics().heightPixels * 2 / 100);
         }else {
             AppUiHelper.loadIconIntoView(ctx, packageName, className, AppUiHelper.getIconPackName(ctx), icon,user);
             iconWrapper.setVisibility(View.VISIBLE);
         }

                // The index i and mode 0 go to the listener; populateRecentApps passes mode 1.
                if (activity != null){
                 iconContainer.setOnTouchListener(new IconTouchListener(packageName,className, i,user,iconContainer,ctx,0));
            }

                newAppsFlow.addView(iconContainer);
            }

            // Show container only if apps added
            if (newAppsFlow.getChildCount() == 0) {
                newAppsContainer.setVisibility(View.GONE);
            } else {
                animateChildren(newAppsFlow);
            }
        }


    /**
     * Rebuilds the recent tiles from RECENT_APPS. Reversal puts the array's last element first.
     * Entries of hidden packages, entries without a class part and uninstalled packages are
     * dropped.
     */
    public static  void populateRecentApps(Context ctx) {
        if (recentContainer == null || recentFlow == null) return;

        // Despite its name, this list holds the hidden packages used for filtering below.
        ArrayList<String> appList = new ArrayList<>();
        if(ctx!=null) {
            appList.addAll(AppUiHelper.getHiddenAppsList(ctx));
            layoutCount = AppUiHelper.getHomeAppsSize(ctx);

        }
      // With a null ctx no preferences are read, so prefList stays empty and the method returns at
      // the size check before ctx.getPackageManager() is reached.
      SharedPreferences sharedPreferences = ctx != null ? PreferenceManager.getDefaultSharedPreferences(ctx) : null;
         SharedPreferences.Editor editor = sharedPreferences != null ? sharedPreferences.edit() : null;
        ArrayList<String> prefList = new ArrayList<>();
        if (sharedPreferences != null) {
            String jsonString = sharedPreferences.getString("RECENT_APPS", "NOPREFSAVED");
            // As a regex, this pattern has only literal letters, so it matches exactly the default
            // value.
            if (!jsonString.matches("NOPREFSAVED")) {
                try {
                    JSONArray json = new JSONArray(jsonString);
                    for (int i = 0; i < json.length(); i++) {
                        prefList.add(json.getString(i));
                    }
                } catch (JSONException e) {
                    prefList = new ArrayList<>();
                }
            }
        }

        Collections.reverse(prefList);

        int size = prefList.size();
        // Visibility is set before filtering; the check after the loop can hide the section again
        // if no tile survives.
        if (size == 0) {
            if (recentContainer != null) recentContainer.setVisibility(View.GONE);
            return;
        } else {
           if (recentContainer != null) recentContainer.setVisibility(View.VISIBLE);
        }

        if (recentFlow != null) recentFlow.removeAllViews();

        // Removes every entry whose package part equals a hidden package, ignoring case.
        // Iterator.remove avoids a ConcurrentModificationException during the scan.
        for (int j = 0; j < appList.size(); j++) {
            String packageName = appList.get(j);
            Iterator<String> iterator = prefList.iterator();
            while (iterator.hasNext()) {
                String pref = iterator.next();
                if (pref.split("//")[0].equalsIgnoreCase(packageName)) {
                    iterator.remove();
                }
            }
        }

        // The bound is inclusive, so at most eight positions (0 to 7) are examined. Skipped
        // entries still use up a position: if entry 2 of eight is uninstalled, only seven tiles
        // appear, even when later valid entries exist.
        int maxIndex = 7;
        for (int i = 0; i < prefList.size() && i <= maxIndex; i++) {
            String[] ar = prefList.get(i).split("//");
            // An entry with no "//" separator has no class name and is skipped.
            if (ar.length < 2) continue;

            String pkg = ar[0];
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = pm.getApplicationInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // The label is converted to a plain String. The "???" marker stands for
            // an uninstalled package, and the next line skips that entry.
            String label = appInfo != null ? String.valueOf(pm.getApplicationLabel(appInfo)) : "???";
            if (label == null || label.equals("???")) continue;

            String className = ar[1];
            UserHandle userHandle = null;

           // An optional third part names the user; without it, null is passed on as the user
           // handle.
           if (ar.length > 2) {
                userHandle = AppUiHelper.findUserHandle(ctx,ar[2]);

            }

            // container
            LinearLayout mainLayout = new LinearLayout(ctx);
            LinearLayout.LayoutParams mainLayoutParams =
                    new LinearLayout.LayoutParams(screenWidth * 22 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLayoutParams.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
            mainLayout.setLayoutParams(mainLayoutParams);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setGravity(Gravity.CENTER);

            // Unlike populateNewApps, the tile joins the flow before its children are built.
            if (recentFlow != null)
                recentFlow.addView(mainLayout);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#90000000"));
            gradientDrawable.setCornerRadius(screenWidth * 2 / 100);

            // icon wrapper
            RelativeLayout iconWrapper = new RelativeLayout(ctx);
            mainLayout.addView(iconWrapper);
            ShapeableImageView imageView = new ShapeableImageView(ctx, null, 0);
            AppUiHelper.applyAdaptiveShape(ctx,imageView);

            RelativeLayout.LayoutParams imageViewLayoutParams =
                    new RelativeLayout.LayoutParams(layoutCount * screenWidth / 100, layoutCount * screenWidth / 100);
            imageViewLayoutParams.setMargins(0, screenWidth * 2 / 100, 0, 0);
            imageViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(imageViewLayoutParams);
            imageView.setId(View.generateViewId());
            iconWrapper.addView(imageView);

            // badge
            TextView badgeView = new TextView(ctx);
            RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            param3.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
            param3.addRule(RelativeLayout.ALIGN_END, imageView.getId());
            badgeView.setLayoutParams(param3);
            badgeView.setBackground(AppUiHelper.createNotificationDot(ctx));
            badgeView.setTextColor(Color.WHITE);
          badgeView.  setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
            badgeView.setGravity(Gravity.CENTER);
            int w = screenWidth / 200;
            badgeView.setPadding(w, 0, w, 0);
            badgeView.getLayoutParams().width = 4 * screenWidth / 100;
            badgeView.getLayoutParams().height = 4 * screenWidth / 100;
            badgeView.setVisibility(View.GONE);
            iconWrapper.addView(badgeView);
            iconWrapper.setClipChildren(false);
            iconWrapper.setClipToPadding(false);
           // As in populateNewApps, the binding uses the current process's user, while the later
           // icon load gets userHandle.
           AppIconLoader.bind(imageView,pkg,android.os.Process.myUserHandle());

            // label
            TextView textView = new TextView(ctx);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            textView.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mainLayout.addView(textView);
            textView.setText(label);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTypeface(typeface);
            textView.setTextColor(AppUiHelper.getTextColor(ctx));

            // icon load
          if (AppUiHelper.isTextOnlyMode(ctx)) {
                iconWrapper.setVisibility(View.GONE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                mainLayout.setBackground(AppUiHelper.createTextOnlyBorder(ctx));
                // Uses the static screenHeight here, whereas populateNewApps reads the context's
                // display metrics.
                mainLayout.setPadding(screenWidth * 2 / 100, screenHeight * 2 / 100, screenWidth * 2 / 100, screenHeight * 2 / 100);
            } else {
                AppUiHelper.loadIconIntoView(ctx, pkg, className, AppUiHelper.getIconPackName(ctx), imageView, userHandle);
                iconWrapper.setVisibility(View.VISIBLE);
            }
            // The index i counts examined positions, including skipped ones, so it can be larger
            // than the tile's place in the flow.
            if (activity != null)
                mainLayout.setOnTouchListener(new IconTouchListener(pkg, className, i, userHandle, mainLayout, ctx, 1));
        }

        // If every examined entry was skipped, the section set visible earlier is hidden again.
        if (recentFlow != null && recentFlow.getChildCount() == 0) {
            if (recentContainer != null) recentContainer.setVisibility(View.GONE);
        } else {
            if (recentFlow != null) animateChildren(recentFlow);
        }
    }


    /**
     * Every child is reset to invisible and 50 px lower, then animated back only while resumed.
     * Start delays grow by 50 ms per index, so child 3 starts at 150 ms and ends at 550 ms.
     */
    public static void animateChildren(FlowLayout flow) {
        if (flow == null) return;
        for (int i = 0; i < flow.getChildCount(); i++) {
            View child = flow.getChildAt(i);
            child.setAlpha(0f);
            child.setTranslationY(50f);
            if (resumed) {
                child.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setDuration(400)
                        .setStartDelay(i * 50)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (context != null) {
            LocalBroadcaster.getInstance(context).unregister(updateReceiver);
            LocalBroadcaster.getInstance(context).unregister(searchReceiver);
            LocalBroadcaster.getInstance(context).unregister(badgeReceiver);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;

        if (newAppsFlow != null)
            for (int i = 0; i < newAppsFlow.getChildCount(); i++)
                newAppsFlow.getChildAt(i).setAlpha(0f);

        if (recentFlow != null)
            for (int i = 0; i < recentFlow.getChildCount(); i++)
                recentFlow.getChildAt(i).setAlpha(0f);
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        if (context != null) updateSections(context);
        if (isAdded()) applyTheme2(getView());
        animateChildren(newAppsFlow);
        animateChildren(recentFlow);
    }
}
