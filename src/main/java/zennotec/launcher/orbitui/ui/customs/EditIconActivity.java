/*
 * Shows the alternate icons for one app component so the user can pick one. It is started with
 * extras naming the package, the launch activity and a component string. onCreate collects the
 * app's own icon plus an icon from each icon pack (found through two launcher theme intent
 * actions) that maps the component. It fills icons and iconEntries, hands icons to IconAdapter as
 * a four-column grid, and adds one clickable row per pack that leads to IconClickListener. In
 * line-icons mode it only shows a translucent dialog with a close button and loads no icons.
 * getAppIconId resolves a pack's drawable id through IconPackManager's shared cache.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.IconAdapter;

public class EditIconActivity extends Activity {
    /**
     * Set only in the regular branch of onCreate; the per-pack rows are sized from it.
     */
    public int screenWidth;

    /**
     * IconEntry records for the app's own icon and for each pack that yielded a drawable.
     */
    public ArrayList iconEntries;
    public RelativeLayout containerLayout;
    /**
     * Drawables shown in the grid; index 0 is always the app's own icon, which may be null when
     * both icon lookups fail.
     */
    public ArrayList icons;
    public RecyclerView iconRecycler;
    public TextView titleView, subtitleView;

    /**
     * Static, so every instance shares these values and each regular onCreate overwrites them from
     * the new intent.
     */
    public static String packageName, launchName, compareString;
    public EditIconActivity activity;
    public Typeface typeface;
    public boolean ready = true;
    public LinearLayout iconContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // In this branch the activity window is made transparent and only the dialog below is
        // shown; the icon lists, recycler and typeface field stay unset.
        if (AppUiHelper.isLineIconsMode(this)) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setContentView(R.layout.activity_edit_icon);

            // Make activity background transparent via the RelativeLayout
            RelativeLayout containerLayout = findViewById(R.id.relativeLayout);
            if (containerLayout != null) containerLayout.setBackgroundColor(Color.TRANSPARENT);

            // Get screen dimensions
            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            // Create and customize dialog (imported XML holder is the dialog window)
            Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.notification_permission_holder);
            // With cancel and outside-touch both disabled, neither the back key nor a tap outside
            // dismisses the dialog, leaving the close button as the way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // The dialog is 85% of the screen width, e.g. 1080 px wide screen gives a 918 px
                // dialog, with height following its content.
                window.setLayout((int) (screenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                AppUiHelper.applyWindowFlags(window);
            }

            // Inner views for dialog-specific styling
            ConstraintLayout rootLayout = dialog.findViewById(R.id.rootLayout);
            LinearLayout dialogContainer = dialog.findViewById(R.id.dialog_container);
            TextView tvHeader = dialog.findViewById(R.id.tv_header);
            TextView btnClose = dialog.findViewById(R.id.btn_close);

            if (dialogContainer != null) {
                GradientDrawable dialogBg = new GradientDrawable();
                // Rounded panel: 20 dp corners, black fill at alpha 200 of 255, and a 1 dp white
                // stroke at alpha 100.
                dialogBg.setCornerRadius(AppUiHelper.dpToPx(this, 20));
                dialogBg.setColor(Color.argb(200, 0, 0, 0));
                dialogBg.setStroke(AppUiHelper.dpToPx(this, 1), Color.argb(100, 255, 255, 255));
                dialogContainer.setBackground(dialogBg);
            }

            if (tvHeader != null) tvHeader.setTypeface(AppUiHelper.getTypeface(this));

            if (btnClose != null) {
                btnClose.setTypeface(AppUiHelper.getTypeface(this));
                // The close button is handed this activity, mode 2 and the dialog through
                // ActionClickListener2.
                btnClose.setOnClickListener(new ActionClickListener2(activity, 2, dialog));
            }

            if (rootLayout != null) {
                rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
            }

            dialog.show();

        } else {

            setContentView(R.layout.activity_edit_icon);

            // Stored in the field rather than a local because the row-building loop at the end
            // reads it.
            this.screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;

            typeface = AppUiHelper.getTypeface(activity);
            this.getSharedPreferences("Mypref", MODE_PRIVATE);

            // Fully transparent background on the main container
            RelativeLayout rootLayout = findViewById(R.id.relativeLayout);
            // A rounded background in a fully transparent colour, so the window behind shows
            // through.
            rootLayout.setBackground(AppUiHelper.createRoundedBackground(activity, 0x00000000, false));

            iconEntries = new ArrayList();
            icons = new ArrayList();

            LinearLayout dialogLayout = findViewById(R.id.windowframe);
            iconContainer = findViewById(R.id.icon_container);

            iconRecycler = findViewById(R.id.applist);
            subtitleView = findViewById(R.id.info);
            titleView = findViewById(R.id.title);
            // Hidden at first and shown again once the icon list is non-empty.
            titleView.setVisibility(View.GONE);
            containerLayout = findViewById(R.id.container_layout);

            Bundle b = getIntent().getExtras();
            // Without extras there is no component to show, so the activity finishes and returns
            // before any lookup runs.
            if (b == null) { finish(); return; }

            compareString = b.getString("compareString");
            launchName = b.getString("launchname");
            packageName = b.getString("packagename");

            Log.e("Compname", compareString);

            icons = new ArrayList();
            ArrayList iconPacks = new ArrayList();
            // The two result lists are concatenated without removing duplicates, so a pack
            // answering both actions, or with several matching activities, appears more than once.
            iconPacks.addAll(queryPackagesForAction("org.adw.launcher.THEMES"));
            iconPacks.addAll(queryPackagesForAction("com.arc.launcher.themes"));

            titleView.setTypeface(typeface);
            subtitleView.setTypeface(typeface);

            Drawable app = null;
            // The activity's own icon is tried first; the application icon is the fallback when
            // the component can't be found.
            try {
                app = getPackageManager().getActivityIcon(new ComponentName(packageName, launchName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (app == null) {
                try {
                    app = getPackageManager().getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Added even when null, so the app's own slot always comes first in the grid.
            icons.add(app);

            PackageManager pm = this.getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                // If the package lookup above failed, ai is null and this read throws; the empty
                // catch then skips the entry, so iconEntries can have one fewer item than icons.
                int iconResourceId = ai.icon;
                IconEntry fp = new IconEntry();
                // For these entries packageName holds the component string and label holds the app
                // package or pack package; iconIndex is a resource id.
                fp.packageName = compareString;
                fp.label = packageName;
                fp.iconIndex = iconResourceId;
                iconEntries.add(fp);
            } catch (Exception e) { }

            for (int i = 0; i < iconPacks.size(); i++) {
                // Resetting forces getIconDrawable to load this pack afresh; getAppIconId on the
                // next line then finds the same pack cached and does not reload it.
                IconPackManager.reset();
                Drawable app2 = IconPackManager.getIconDrawable(this, (String) iconPacks.get(i), packageName, launchName, null);
                int iconResourceId = getAppIconId((String) iconPacks.get(i), packageName, launchName);
                // Only packs that return a drawable add a grid icon and an entry, so grid
                // positions after the first need not match indexes in iconPacks.
                if (app2 != null) {
                    icons.add(app2);
                    // Rebuilt in the same ComponentInfo{package/activity} form the launching click
                    // listener passes in, replacing the value read from the extras.
                    compareString = "ComponentInfo{" + packageName + "/" + launchName + "}";
                    IconEntry fp = new IconEntry();
                    fp.packageName = compareString;
                    fp.label = (String) iconPacks.get(i);
                    fp.iconIndex = iconResourceId;
                    iconEntries.add(fp);
                }
            }

            // icons already holds the own-icon slot from above, so once this line is reached the
            // title is shown.
            if (icons.size() > 0) { titleView.setVisibility(View.VISIBLE); }

            IconAdapter gridAdapter = new IconAdapter(this, (Object) activity, (ArrayList) icons, 2);
            // The icons are shown as a four-column grid. IconAdapter receives mode 2.
            iconRecycler.setLayoutManager(new GridLayoutManager(this, 4));
            iconRecycler.setAdapter(gridAdapter);

            // Rows are built for every pack in iconPacks order, so the index i given to
            // IconClickListener refers to iconPacks, not to the grid.
            for (int i = 0; i < iconPacks.size(); i++) {
                String iconPack = (String) iconPacks.get(i);
                LinearLayout iconcontainer2 = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                iconcontainer2.setLayoutParams(params);
                iconcontainer2.setOrientation(LinearLayout.HORIZONTAL);

                ImageView imageview = new ImageView(this);
                // Icon side is 13% of screen width with 3% margins and the label is offset by 5%;
                // on a 1080 px screen that is a 140 px icon, 32 px margins and a 54 px offset.
                int size = screenWidth * 13 / 100;
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
                int margin = screenWidth * 3 / 100;
                iconParams.setMargins(margin, margin, margin, margin);
                imageview.setLayoutParams(iconParams);

                TextView tv = new TextView(this);
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvParams.setMargins(screenWidth * 5 / 100, 0, 0, 0);
                tv.setLayoutParams(tvParams);
                tv.setTextColor(Color.parseColor("#fbfbfb"));
                tv.setTypeface(typeface);

                // A pack named Default_APP, compared ignoring case, gets the bundled default image
                // and text here.
                if (iconPack.equalsIgnoreCase("Default_APP")) {
                    imageview.setImageResource(R.drawable.bottomsheet_apply_theme_default);
                    tv.setText(R.string.use_Default_app);
                } else {
                    Drawable app2 = null;
                    try { app2 = getPackageManager().getApplicationIcon(iconPack); } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
                    imageview.setImageDrawable(app2);
                    PackageManager pm2 = getApplicationContext().getPackageManager();
                    ApplicationInfo ai2 = null;
                    try {
                        ai2 = pm2.getApplicationInfo(iconPack, PackageManager.GET_META_DATA);
                        tv.setText(pm2.getApplicationLabel(ai2));
                    } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
                }

                // This lookup runs for every pack after the if/else and sets the image again, to
                // null when the package is not found, and replaces the label when the package is
                // found.
                Drawable app2 = null;
                try { app2 = getPackageManager().getApplicationIcon(iconPack); } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
                imageview.setImageDrawable(app2);

                PackageManager pm3 = getApplicationContext().getPackageManager();
                ApplicationInfo ai3 = null;
                try {
                    ai3 = pm3.getApplicationInfo(iconPack, PackageManager.GET_META_DATA);
                    tv.setText(pm3.getApplicationLabel(ai3));
                } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

                iconcontainer2.addView(imageview);
                iconcontainer2.addView(tv);
                iconContainer.addView(iconcontainer2);
                iconcontainer2.setGravity(android.view.Gravity.CENTER_VERTICAL);
                iconcontainer2.setOrientation(LinearLayout.HORIZONTAL);
                // Each row's listener gets the whole pack list and its own index.
                iconcontainer2.setOnClickListener(new IconClickListener(this, iconPacks, i));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Resolves the drawable resource id of the given component in an icon pack,
     * using the mappings loaded by {@link IconPackManager}.
     */
    private int getAppIconId(String appPkgName, String packageName, String launchName) {
        // Returns 0 to mean no resource; the "default_app" match here is case-sensitive, unlike
        // the check in onCreate.
        if (appPkgName == null || appPkgName.isEmpty() || appPkgName.equals("default_app")) {
            return 0;
        }

        // The load and both lookups run under one lock so another caller can't swap the cached
        // pack between them.
        synchronized (IconPackManager.lock) {
            if (!IconPackManager.loaded || !appPkgName.equals(IconPackManager.iconPackPackage)) {
                IconPackManager.loadIconPack(this, appPkgName);
            }

            // A failed load leaves iconPackPackage null, so this also returns 0 when the pack
            // could not be read.
            if (!appPkgName.equals(IconPackManager.iconPackPackage) || IconPackManager.iconPackResources == null) {
                return 0;
            }

            String componentKey = "ComponentInfo{" + packageName + "/" + launchName + "}";
            String drawableName = IconPackManager.componentDrawables.get(componentKey);

            // getIdentifier itself gives 0 when the mapped name has no drawable in the pack.
            if (drawableName != null) {
                return IconPackManager.iconPackResources.getIdentifier(drawableName, "drawable", appPkgName);
            }

            // Fall back to a drawable named after the component, lower-cased with '.' and '/' as '_'
            int start = componentKey.indexOf("{") + 1;
            int end = componentKey.indexOf("}", start);
            // end is greater than start unless nothing sits between the braces, which happens only
            // when both names concatenate to an empty string.
            if (end > start) {
                // Example: ComponentInfo{com.example.app/com.example.app.Main} yields
                // com_example_app_com_example_app_main, lower-cased with the default locale.
                String derivedName = componentKey.substring(start, end).toLowerCase(Locale.getDefault())
                        .replace(".", "_").replace("/", "_");
                int id = IconPackManager.iconPackResources.getIdentifier(derivedName, "drawable", appPkgName);
                if (id > 0) {
                    return id;
                }
            }

            // Neither the mapped name nor the derived name exists in the pack.
            return 0;
        }
    }

    /**
     * Query packages that handle a given intent action.
     */
    public final ArrayList queryPackagesForAction(String actionIntent) {
        PackageManager pm = this.getPackageManager();
        ArrayList resultPackages = new ArrayList();
        int flags = PackageManager.GET_META_DATA;
        // Each matching activity yields one package entry, so the list can repeat a package.
        List resolved = pm.queryIntentActivities(new Intent(actionIntent), flags);

        if (resolved != null) {
            for (int i = 0; i < resolved.size(); i++) {
                ResolveInfo info = (ResolveInfo) resolved.get(i);
                // activityInfo is read directly; entries whose package is null are left out.
                String pkgName = info.activityInfo.packageName;
                if (pkgName != null) {
                    resultPackages.add(pkgName);
                }
            }
        }
        return resultPackages;
    }
}
