/*
 * Lets the user choose how launcher icons are drawn: stock icons, the built-in line-icon set
 * (shown as "Orbit"), or an installed third-party icon pack, plus a corner shape used in default
 * mode when the adaptive switch is on. onCreate restores the saved choice into MODE,
 * selectedPackage, packTitle and isLineIconsMode, wires the listeners, then builds the shape list,
 * the mode highlighting and a preview grid, in that order. Mode buttons, the switch and shape taps
 * all change these shared fields, redraw the affected views and reveal the hidden Apply button.
 * applySettings writes the fields to preferences, clears the icon caches, refreshes the launcher
 * views and closes the screen.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.IconPackManager;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import com.google.android.material.imageview.ShapeableImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import androidx.core.view.WindowCompat;
import app.billing.LineIconUtils;
import listeners.InsetsListener;
import listeners.ThemeItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class IconPackActivity2 extends AppCompatActivity {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    public GridLayout iconGrid;

    /**
     * Holds exactly one of "DEFAULT", "ORBIT" or "THIRD_PARTY", compared with equals throughout,
     * so a new mode needs matching branches in updateUi, populateGrid, setDefaultSectionVisible
     * and showThemePicker.
     */
    public String MODE = "DEFAULT";
    /**
     * "default_app" marks that no third-party pack is chosen; selectMode resets to it for DEFAULT
     * only, and applySettings writes whatever value is here.
     */
    public String selectedPackage = "default_app";
    /**
     * Text for the preview header and the third-party row label; it is a package label, a package
     * name, or a fixed title passed by a mode button.
     */
    public String packTitle = "Default";
    /**
     * True only while MODE is "ORBIT"; onCreate and selectMode keep the two in step, and
     * applySettings saves this flag rather than MODE.
     */
    public boolean isLineIconsMode = false;

    public IconPackActivity2 mContext;
    public LinearLayout packLayout, layoutThirdParty, shapeContainer;

    public View rowThirdParty;

    public Button applyButton;
    /**
     * Captured once in onCreate, before updateUi can replace the button background with bg_btn, so
     * the original can be put back later.
     */
    public Drawable applyButtonDrawable;
    /**
     * Raw list filled from queryIntentActivities and cast to List<ResolveInfo> where it is read;
     * populateGrid queries again only when it is null or empty.
     */
    public List launcherActivities = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_pack_activity_2);
        mContext = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Draws behind the status and navigation bars; the InsetsListener set on the root view
        // further down supplies the padding this removes.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        iconGrid = findViewById(R.id.iconGrid);
        
        packLayout = findViewById(R.id.pack_layout);
        layoutThirdParty = findViewById(R.id.layout_third_party);
        shapeContainer = findViewById(R.id.shape_container);
        
        rowThirdParty = findViewById(R.id.row_third_party);
        // The row's icon, label and radio are the only third-party views that updateUi changes
        // when it shows the selected pack.
        thirdPartyIcon = rowThirdParty.findViewById(R.id.icon);
        thirdPartyLabel = rowThirdParty.findViewById(R.id.label);
        thirdPartyRadio = rowThirdParty.findViewById(R.id.radio);

        defaultOption = findViewById(R.id.default_option);
        orbitOption = findViewById(R.id.orbit_option);
        thirdPartyOption = findViewById(R.id.third_party_option);

        titleView = findViewById(R.id.title);
        defaultHint = findViewById(R.id.default_hint);

        
        adaptiveSwitch = findViewById(R.id.adaptive_icon_switch);
        
        // The parent view is kept so that hiding it hides the whole row around the switch, not
        // just the control.
        if (adaptiveSwitch != null && adaptiveSwitch.getParent() instanceof View) {
            switchContainer = (View) adaptiveSwitch.getParent();
        }
        // Same idea for the shape list: updateUi and setDefaultSectionVisible hide this enclosing
        // section, and setDefaultSectionVisible falls back to the container itself when it is
        // missing.
        if (shapeContainer != null && shapeContainer.getParent() instanceof View) {
             shapeSection = (View) shapeContainer.getParent();
        }

        findViewById(R.id.back).setOnClickListener(click -> finish());

        applyButton = findViewById(R.id.apply);
        // Must run before updateUi, which can swap the background for the "enable always" style.
        applyButtonDrawable = applyButton.getBackground();
        applyButton.setOnClickListener(click -> applySettings());
        applyButton.setBackgroundTintList(ColorStateList.valueOf(IconUtils.getColor1(mContext)));

        // Stays hidden until the user changes something; showApplyButton brings it in with an
        // animation.
        applyButton.setVisibility(View.GONE);

        Typeface typeface = IconUtils.getTypeface(mContext);
        ((TextView) findViewById(R.id.heading)).setTypeface(typeface);
        ((TextView) findViewById(R.id.switch_label_main)).setTypeface(typeface);
        ((TextView) findViewById(R.id.default_hint)).setTypeface(typeface);
        ((TextView) findViewById(R.id.switch_label_personalize)).setTypeface(typeface);
        ((TextView) findViewById(R.id.title)).setTypeface(typeface);
        ((TextView) findViewById(R.id.default_option)).setTypeface(typeface);
        ((TextView) findViewById(R.id.orbit_option)).setTypeface(typeface);
        ((TextView) findViewById(R.id.third_party_option)).setTypeface(typeface);
        ((TextView) findViewById(R.id.apply)).setTypeface(typeface);
        ((TextView) findViewById(R.id.grid_title)).setTypeface(typeface);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(26));

        Intent resolverIntent = new Intent(Intent.ACTION_MAIN, null);
        resolverIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Queried once here and reused by each populateGrid call, so apps installed while the
        // screen is open do not show in the preview.
        launcherActivities = mContext.getPackageManager().queryIntentActivities(resolverIntent, 0);

        // The line-icon flag takes precedence over any saved pack name. Otherwise "default_app" or
        // an empty name gives DEFAULT, and any other name gives THIRD_PARTY with that package as
        // the pack.
        if (IconUtils.isLineIconsMode(mContext)) {
            MODE = "ORBIT";
            isLineIconsMode = true;
            packTitle = "Orbit";
        } else {
            String selectedPackage1 = IconUtils.getIconPackName(mContext);
            this.selectedPackage = selectedPackage1;
            if (selectedPackage1.equals("default_app") || this.selectedPackage.isEmpty()) {
                MODE = "DEFAULT";
                packTitle = "Default";
            } else {
                MODE = "THIRD_PARTY";
                packTitle = selectedPackage1;
                // The title starts as the package name, so if the application lookup throws, for
                // example because the pack is no longer installed, the raw package name is shown.
                try {
                    PackageManager pm = getPackageManager();
                    packTitle = pm.getApplicationInfo(selectedPackage1, 0).loadLabel(pm).toString();
                } catch (Exception ignored) {
                }
            }
            isLineIconsMode = false;
        }

        // setDefaultSectionVisible does nothing unless MODE is already "DEFAULT", so a saved
        // third-party or Orbit mode leaves these sections to updateUi.
        boolean isAdaptive = MainActivity.getSharedPreferences(mContext).getBoolean("is_adaptive_icon", false);
        adaptiveSwitch.setChecked(isAdaptive);
        setDefaultSectionVisible(isAdaptive);

        defaultOption.setOnClickListener(v -> selectMode("DEFAULT", "Default"));
        orbitOption.setOnClickListener(v -> selectMode("ORBIT", "Orbit"));
        // Keeps the current selectedPackage. Coming from DEFAULT it is still "default_app", so the
        // row shows the launcher's own icon until a pack is picked.
        thirdPartyOption.setOnClickListener(v -> selectMode("THIRD_PARTY", "Third Party"));
        
        if(rowThirdParty != null) {
            // The radio is display-only; updateUi always checks it, and taps fall through to the
            // row, which opens the picker.
            rowThirdParty.setOnClickListener(v -> showThemePicker());
            thirdPartyRadio.setClickable(false); // Handle by row click
        }

        // Turning the switch on always offers Apply. Turning it off offers Apply only in DEFAULT
        // mode, because the section shown or hidden here belongs to that mode.
        adaptiveSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setDefaultSectionVisible(isChecked);
            if (MODE.equals("DEFAULT") || isChecked) {
               showApplyButton();
            }
        });

        
        // Shapes are built before updateUi decides section visibility. The grid comes last because
        // it reads the mode fields set above.
        setupShapeOptions();
        updateUi();
        populateGrid();
    }


    public TextView defaultOption, orbitOption, thirdPartyOption, titleView, defaultHint;

    public ImageView thirdPartyIcon;
    public TextView thirdPartyLabel;
    public android.widget.RadioButton thirdPartyRadio;

    public androidx.appcompat.widget.SwitchCompat adaptiveSwitch;
    public View switchContainer;
    public View shapeSection;

    /**
     * Rebuilds the whole list on every call, because the highlight is set only at inflation time.
     * Shape strings read "family//topLeft//topRight//bottomRight//bottomLeft", and the default
     * value is the Circle string.
     */
    public final void setupShapeOptions() {
        shapeContainer.removeAllViews();
        String shapeString = MainActivity.getSharedPreferences(mContext).getString("adaptive_shape_string", "0//90//90//90//90");
        
        addShapeOption("Circle", "0//90//90//90//90", shapeString);
        addShapeOption("Square", "0//10//10//10//10", shapeString);
        addShapeOption("Rounded", "0//20//20//20//20", shapeString);
        addShapeOption("Squircle", "0//40//40//40//40", shapeString);
        addShapeOption("Teardrop", "0//90//17//90//90", shapeString);
        addShapeOption("Cylinder", "0//90//90//32//32", shapeString);
        addShapeOption("Cut", "1//41//41//69//69", shapeString);
    }

    /**
     * An option is highlighted only when its string equals the saved one exactly, so a saved
     * string with other spacing or numbers highlights nothing.
     */
    public final void addShapeOption(String name, String shape, String currentShape) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_color, shapeContainer, false);
        ShapeableImageView iv = v.findViewById(R.id.shape_preview);
        TextView tv = v.findViewById(R.id.shape_name);
        tv.setText(name);
        tv.setTypeface(IconUtils.getTypeface(mContext));
        
        if (currentShape != null && currentShape.equals(shape)) {
            tv.setTextColor(Color.WHITE);
            android.graphics.drawable.GradientDrawable coloredBg = new android.graphics.drawable.GradientDrawable();
            coloredBg.setColor(IconUtils.getColor1(mContext));
            coloredBg.setCornerRadius(IconUtils.dpToPx(mContext, 8));
            v.setBackground(coloredBg);
            iv.setStrokeWidth(4f);
            iv.setStrokeColor(ColorStateList.valueOf(Color.WHITE));
        } else {
            tv.setTextColor(Color.WHITE);
            v.setBackground(null);
            iv.setStrokeWidth(0f);
        }

        // Saves the shape to preferences right away, before Apply is pressed, then rebuilds the
        // list to move the highlight and redraws the preview grid with the new shape.
        v.setOnClickListener(v1 -> {
            MainActivity.getSharedPreferences(mContext).edit().putString("adaptive_shape_string", shape).apply();
            showApplyButton();
            setupShapeOptions();
            populateGrid();
        });

        shapeContainer.addView(v);
        // The shared adaptive shape is applied first and then replaced by this option's own
        // corners, so each preview shows its own shape. A string that fails to parse leaves the
        // shared shape in place.
        try {
            IconUtils.applyAdaptiveShape(mContext, iv);
            android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
            drawable.setColor(android.graphics.Color.DKGRAY);
            iv.setImageDrawable(drawable);

            float tl, tr, bl, br;
            String[] split = shape.split("//");
            // The first field is passed as the Material corner family, so 0 gives rounded corners
            // and 1 gives cut corners, as in "Cut".
            int bias = Integer.parseInt(split[0]);
            // Each corner value is divided by 180 and capped at 0.5 of the view size. For example
            // 90 gives 0.5 for a circle, 10 gives about 0.056 for a nearly square tile, and 41 and
            // 69 give about 0.228 and 0.383.
            tl = Math.min(0.50f, Integer.parseInt(split[1]) / 180.0f);
            tr = Math.min(0.50f, Integer.parseInt(split[2]) / 180.0f);
            br = Math.min(0.50f, Integer.parseInt(split[3]) / 180.0f);
            bl = Math.min(0.50f, Integer.parseInt(split[4]) / 180.0f);

            // The corners take tl, tr, br, bl in that order; keep this pairing if the shape
            // strings change.
            ShapeAppearanceModel.Builder builder = iv.getShapeAppearanceModel().toBuilder();
            builder.setTopLeftCorner(bias, new RelativeCornerSize(tl));
            builder.setTopRightCorner(bias, new RelativeCornerSize(tr));
            builder.setBottomRightCorner(bias, new RelativeCornerSize(br));
            builder.setBottomLeftCorner(bias, new RelativeCornerSize(bl));
            iv.setShapeAppearanceModel(builder.build());
        } catch (Exception ignored) {
        }
    }

    /**
     * Redraws the highlight, swaps the sections, offers Apply and refreshes the preview. Choosing
     * ORBIT keeps the last selectedPackage, and applySettings still writes it as the pack name.
     */
    private void selectMode(String mode, String title) {
        MODE = mode;
        packTitle = title;
        isLineIconsMode = mode.equals("ORBIT");
        if (mode.equals("DEFAULT")) selectedPackage = "default_app";
        
        updateUi();
        showApplyButton();
        populateGrid();
    }

    /**
     * The selected button gets the bg_btn_second shape tinted with the accent colour, and an
     * unselected one gets no background.
     */
    public final void setHighlighted(TextView btn, boolean selected) {
        if (selected) {
            btn.setBackgroundResource(R.drawable.bg_btn_second);
            btn.getBackground().setTint(IconUtils.getColor1(mContext));
        } else {
            btn.setBackground(null);
        }
    }

    /**
     * Sets the three mode buttons, which body section is shown, and the Apply button's text and
     * style, all from MODE alone; call it after every MODE change.
     */
    public final void updateUi() {
        setHighlighted(defaultOption, MODE.equals("DEFAULT"));
        setHighlighted(orbitOption, MODE.equals("ORBIT"));
        setHighlighted(thirdPartyOption, MODE.equals("THIRD_PARTY"));
        if (MODE.equals("THIRD_PARTY")) {
            packLayout.setVisibility(View.GONE);
            layoutThirdParty.setVisibility(View.VISIBLE);
            
            thirdPartyLabel.setText(packTitle);
            thirdPartyLabel.setTypeface(IconUtils.getTypeface(mContext));
            thirdPartyRadio.setButtonTintList(ColorStateList.valueOf(IconUtils.getColor1(mContext)));
            thirdPartyRadio.setChecked(true);

            Drawable icon = null;
            try {
                // Shows the pack app's icon, or the launcher's round icon while no pack is chosen.
                // If the lookup fails, the system default app icon is shown.
                if (!selectedPackage.equals("default_app")) {
                    icon = mContext.getPackageManager().getApplicationIcon(selectedPackage);
                } else {
                    icon = mContext.getDrawable(R.drawable.ic_launcher_round);
                }
            } catch (Exception ignored) {
            }
            if (icon != null) {
                thirdPartyIcon.setImageDrawable(icon);
            } else {
                thirdPartyIcon.setImageResource(android.R.drawable.sym_def_app_icon);
            }
        } else {
            packLayout.setVisibility(View.VISIBLE);
            layoutThirdParty.setVisibility(View.GONE);
            
            // Adjust visibility of personalize section
            int personalizeVisibility = MODE.equals("DEFAULT") ? View.VISIBLE : View.GONE;
            if (switchContainer != null) switchContainer.setVisibility(personalizeVisibility);
            if (defaultHint != null) defaultHint.setVisibility(personalizeVisibility);
            if (shapeSection != null) shapeSection.setVisibility(personalizeVisibility);
        }
        if (applyButton != null) {
            if (MODE.equals("ORBIT") || MODE.equals("THIRD_PARTY")) {
                // When isAlwaysEnabled is false in Orbit or third-party mode, the button reads
                // "enable always" on the plain bg_btn background with black text. Its tint is
                // cleared so the accent colour does not cover that background.
                if (IconUtils.isAlwaysEnabled(mContext)) {
                    applyButton.setText(R.string.apply);
                    if (applyButtonDrawable != null) applyButton.setBackground(applyButtonDrawable);
                    applyButton.setBackgroundTintList(ColorStateList.valueOf(IconUtils.getColor1(mContext)));
                    applyButton.setTextColor(Color.WHITE);
                } else {
                    applyButton.setText(R.string.enable_always);
                    applyButton.setBackgroundResource(R.drawable.bg_btn);
                    applyButton.setTextColor(Color.BLACK);
                    applyButton.setBackgroundTintList(null);
                }
            } else {
                applyButton.setText(R.string.apply);
                if (applyButtonDrawable != null) applyButton.setBackground(applyButtonDrawable);
                applyButton.setBackgroundTintList(ColorStateList.valueOf(IconUtils.getColor1(mContext)));
                applyButton.setTextColor(Color.WHITE);
            }
        }
    }


    /**
     * Does nothing outside DEFAULT mode. Otherwise it hides the hint and the best available shape
     * view: the cached section, then the container's parent, then the container.
     */
    public final void setDefaultSectionVisible(boolean visible) {
        if (!MODE.equals("DEFAULT")) return;
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (defaultHint != null) defaultHint.setVisibility(visibility);
        
        if (shapeSection != null) {
            shapeSection.setVisibility(visibility);
        } else if (shapeContainer != null && shapeContainer.getParent() instanceof View) {
            ((View)shapeContainer.getParent()).setVisibility(visibility);
        } else if (shapeContainer != null) {
            shapeContainer.setVisibility(visibility);
        }
    }

    /**
     * Animates only when the button is not yet visible, so repeated calls do nothing. It slides up
     * by its own height while fading in; before the first layout its height is 0, so it only fades
     * in.
     */
    public final void showApplyButton() {
        View btn = findViewById(R.id.apply);
        if (btn.getVisibility() != View.VISIBLE) {
            btn.setVisibility(View.VISIBLE);
            btn.setAlpha(0f);
            btn.setTranslationY(btn.getHeight());
            btn.animate().alpha(1f).translationY(0f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        }
    }


    /**
     * Sets the header before the early return, then rebuilds up to four preview tiles. The width
     * is a fifth of the screen, for example 1080 / 5 = 216 px each.
     */
    public final void populateGrid() {
        TextView previewHeader = titleView;
        if (previewHeader != null) previewHeader.setText(packTitle);

        iconGrid.removeAllViews();
        if (mContext == null || isFinishing()) return;

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int itemWidth = screenWidth / 5;

        if (launcherActivities == null || launcherActivities.isEmpty()) {
            Intent resolverIntent = new Intent(Intent.ACTION_MAIN, null);
            resolverIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launcherActivities = mContext.getPackageManager().queryIntentActivities(resolverIntent, 0);
        }

        List<ResolveInfo> display = new ArrayList<>();
        // For a chosen pack, the first pass keeps up to four activities in query order that the
        // pack has a drawable for. If only one matches, it is followed by the first three other
        // activities; entries already added are skipped.
        if (MODE.equals("THIRD_PARTY") && !selectedPackage.equals("default_app")) {
            // Resetting first means these lookups run against the currently selected pack.
            IconPackManager.reset();
            // Precache check: only show apps that HAVE a matching drawable
            for (ResolveInfo info : (List<ResolveInfo>) launcherActivities) {
                if (display.size() >= 4) break;
                String pkg = info.activityInfo.packageName;
                String cls = info.activityInfo.name;
                
                if (IconPackManager.getIconDrawable(mContext, selectedPackage, pkg, cls, null) != null) {
                    display.add(info);
                }
            }
            
            // Fill up with other apps if fewer than four matched
            if (display.size() < 4) {
                for (ResolveInfo info : (List<ResolveInfo>) launcherActivities) {
                    if (display.size() >= 4) break;
                    if (!display.contains(info)) display.add(info);
                }
            }
        } else {
            // Default and Orbit modes just take the first four activities, or fewer if fewer
            // exist.
            for (int i = 0; i < Math.min(4, launcherActivities.size()); i++) {
                display.add((ResolveInfo) launcherActivities.get(i));
            }
        }

        // These values are copied before the loop so every background loader gets the mode, pack
        // and switch state as they were when this grid was built.
        String currentMode = MODE;
        String currentPack = selectedPackage;
        boolean currentLineIcons = isLineIconsMode;
        boolean isPreviewAdaptive = adaptiveSwitch != null && adaptiveSwitch.isChecked();

        for (int i = 0; i < display.size(); i++) {
            ResolveInfo resolveInfo = display.get(i);
            String pkg = resolveInfo.activityInfo.packageName;
            String cls = resolveInfo.activityInfo.name;
            
            CharSequence labelSeq = resolveInfo.loadLabel(mContext.getPackageManager());
            String label = (labelSeq != null) ? labelSeq.toString() : pkg;

            LinearLayout container = new LinearLayout(mContext);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(android.view.Gravity.CENTER);
            // Tile i goes to row i / 4 and column i % 4 with weight 1. With at most four tiles,
            // they all share row 0 and spread across the columns.
            GridLayout.LayoutParams glp = new GridLayout.LayoutParams(
                    GridLayout.spec(i / 4),
                    GridLayout.spec(i % 4, 1f));
            glp.width = itemWidth;
            glp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            glp.setMargins(8, 24, 8, 8);
            container.setLayoutParams(glp);

            ShapeableImageView iconView = new ShapeableImageView(mContext);
            // 50 dp converted to pixels, for example 50 * 2.75 = 137 px on a 2.75 density screen;
            // the int cast drops the fraction.
            int size = (int) (50 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(size, size);
            iconView.setLayoutParams(ivlp);
            
            // Placeholder until the real icon is loaded
            iconView.setImageDrawable(mContext.getDrawable(android.R.drawable.sym_def_app_icon));

            TextView labelView = new TextView(mContext);
            labelView.setText(label);
            labelView.setTextColor(Color.WHITE);
            labelView.setTextSize(12);
            labelView.setGravity(android.view.Gravity.CENTER);
            labelView.setSingleLine(true);

            container.addView(iconView);
            container.addView(labelView);
            iconGrid.addView(container);

            // Load the real icon in the background
            IconUtils.EXECUTOR.execute(new IconPreviewLoader(this, currentMode, currentPack, getApplicationContext(), pkg, cls, resolveInfo, currentLineIcons, iconView, isPreviewAdaptive));
        }
    }

    /**
     * Writes the override flag, the line-icon flag and the pack name before the caches are cleared
     * and the views refreshed, so the refresh reads the new settings.
     */
    public final void applySettings() {
        MainActivity.getSharedPreferences(mContext).edit().putBoolean("user_icon_override", true).apply();
        IconUtils.setLineIconsMode(mContext, isLineIconsMode);
        IconUtils.setIconPackName(mContext, selectedPackage);
        // An actual third-party pack always stores the adaptive flag as false. Default and Orbit
        // modes store whatever the switch shows.
        if ((!selectedPackage.equals("default_app") && !isLineIconsMode)) {
            MainActivity.getSharedPreferences(mContext).edit().putBoolean("is_adaptive_icon", false).apply();
        } else {
            MainActivity.getSharedPreferences(mContext).edit().putBoolean("is_adaptive_icon", adaptiveSwitch.isChecked()).apply();
        }
        Toast.makeText(mContext, getString(R.string.icon_pack_applied), Toast.LENGTH_SHORT).show();
        // Clears the general icon cache, the line-icon cache and the pack lookups so nothing drawn
        // with the old settings is reused.
        if (IconUtils.ICON_CACHE != null) IconUtils.ICON_CACHE.evictAll();
        LineIconUtils.clearCache();
        IconPackManager.reset();
        WidgetRefresher.refreshIcons(mContext);
        WidgetRefresher.refreshWidgets(mContext);
        WidgetRefresher.refreshViews(mContext);
        finish();
    }

    /**
     * In DEFAULT and THIRD_PARTY modes this opens a bottom sheet listing the activities that
     * answer either of two theme-pack intent actions, merged into one list in that order. The
     * click listener receives the sheet so it can act on it when an item is chosen.
     */
    public final void showThemePicker() {
        if (MODE.equals("DEFAULT") || MODE.equals("THIRD_PARTY")) {
            BottomSheetDialog themeDialog = new BottomSheetDialog(mContext);
            themeDialog.setContentView(R.layout.dialog_choose_theme);
            RecyclerView recyclerView = themeDialog.findViewById(R.id.apps_grid);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            android.content.pm.PackageManager packageManager = mContext.getPackageManager();
            List<ResolveInfo> themeInfosAdw = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), android.content.pm.PackageManager.GET_META_DATA);
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(new Intent("com.teslacoilsw.launcher.THEME"), android.content.pm.PackageManager.GET_META_DATA);
            themeInfosAdw.addAll(resolveInfos);
            IconAdapter mAdapter = new IconAdapter(this, themeInfosAdw, new ThemeItemClickListener(this, 6, themeDialog), 0);
            recyclerView.setAdapter(mAdapter);
            themeDialog.show();
        } else {
             // In Orbit mode it instead opens a translucent dialog that back and outside taps
             // cannot dismiss; only its close button does.
             int width = mContext.getResources().getDisplayMetrics().widthPixels;
             Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
             dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
             dialog.setContentView(R.layout.layout_dialog_8);
             dialog.setCancelable(false);
             dialog.setCanceledOnTouchOutside(false);
             
             Window window = dialog.getWindow();
             if (window != null) {
                 window.setBackgroundDrawableResource(android.R.color.transparent);
                 // The dialog takes 85% of the screen width, for example 1080 * 0.85 = 918 px, and
                 // its height wraps its content.
                 int targetWidth = (int) (width * 0.85);
                 window.setLayout(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                 window.setGravity(android.view.Gravity.CENTER);
                 
                 int margin = IconUtils.dpToPx(mContext, 16);
                 // 16 dp of padding on every side of the decor view keeps the content off the
                 // screen edges.
                 window.getDecorView().setPadding(margin, margin, margin, margin);
                 IconUtils.applyWindowFlags(window);
             }
             
             ConstraintLayout content = dialog.findViewById(R.id.main);
             LinearLayout title_layout = dialog.findViewById(R.id.title_layout);
             TextView title = dialog.findViewById(R.id.dialog_title);
             TextView close = dialog.findViewById(R.id.btn_close);
             
             if (title_layout != null) {
                 android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
                 drawable.setCornerRadius(IconUtils.dpToPx(mContext, 20));
                 // The title area is a rounded black panel at alpha 200 with a faint white 1 dp
                 // outline. The dimmer behind it is black at alpha 120.
                 drawable.setColor(Color.argb(200, 0, 0, 0));
                 drawable.setStroke(IconUtils.dpToPx(mContext, 1), Color.argb(100, 255, 255, 255));
                 title_layout.setBackground(drawable);
             }
             
             if (title != null) title.setTypeface(IconUtils.getTypeface(mContext));
             if (close != null) {
                 close.setTypeface(IconUtils.getTypeface(mContext));
                 close.setOnClickListener(v -> dialog.dismiss());
             }
             
             if (content != null) content.setBackgroundColor(Color.argb(120, 0, 0, 0));
             dialog.show();
        }
    }
}
