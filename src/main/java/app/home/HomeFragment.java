/*
 * Renders the home screen from a stored list of slot strings, lets the user rearrange those slots
 * or act on them by dragging, and edits folders in a dialog. refreshHomeScreen reads the
 * "home_apps_list" preference, seeding it with 19 slots on first run. It blanks uninstalled or
 * hidden apps for display only, then rebuilds homeLayout with either a PyramidLayout or a
 * CircleLayout whose children carry their list index as view id. onDrag, registered on slot views,
 * the root and six menu tiles, turns drops into list swaps, removals or actions on the selected
 * app, then saves the list and calls refreshHomeScreen again. Sizes are percentages of the screen
 * size captured in onAttach, so onAttach must run before onCreateView builds anything.
 */
package app.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.DispatchRunnable;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;
import zennotec.launcher.orbitui.ui.customs.PyramidLayout;
import zennotec.launcher.orbitui.ui.customs.UninstallOtherAppsActivity;
import zennotec.launcher.orbitui.ui.fragments.FragmentClickListener;

import com.google.android.material.imageview.ShapeableImageView;

import app.anim.DialogShowAction;
import app.category.view.IconLoadTask;
import app.shortcut.BackgroundTask;

import app.badge.FolderBadgeCounter;
import broadcast.LocalBroadcaster;
import effects.BlurEffects;
import app.utils.AppIconLoader;
import layouts.CircleLayout;
import prefs.PrefsUtil;
import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends Fragment implements View.OnDragListener {
    /**
     * Layout names are compared case-insensitively against the "home_apps_layout" preference. Only
     * TAG_HONEY_COMB and TAG_CIRCLE produce a grid in refreshHomeScreen; "Grid" and "List" appear
     * only in viewModes.
     */
    private static final String TAG_CIRCLE = "Circle";
    private static final String TAG_GRID = "Grid";
    private static final String TAG_LIST = "List";
    public static final String TAG_HONEY_COMB = "Honey Comb";
    /**
     * Static, so every instance shares it and it outlives this fragment's view. findInnerGroup
     * reads it without an instance, and onCreateView reassigns it on each inflation.
     */
    public static RelativeLayout homeLayout;
    public RelativeLayout dimLayer;
    public ConstraintLayout menuLayout;
    public ConstraintLayout rootLayout;
    public Handler handler;
    /**
     * Pixel dimensions of the display, read in onAttach. Nearly every size below is a percentage
     * of screenWidth computed with integer division; for example, 17% of 1080 is 183.
     */
    public int screenWidth;
    public int screenHeight;
    public long lastClickTime;
    public Context context;
    public float lastX;
    public float lastY;
    public long lastUpdateTime;
    /**
     * Empty honeycomb cells are 19% wide by 17% tall, both measured against screenWidth, so they
     * are slightly wider than the 17% square used for apps, folders and shortcuts. On a 1080-pixel
     * screen that is 205 by 183 against 183 by 183.
     */
    public final int emptyWidthPercentage = 19;
    public final int emptyHeightPercentage = 17;
    public final int widthPercentage = 17;
    public final int heightPercentage = 17;
    /**
     * Tags set on the six menu tiles in onCreateView. onDrag tells the tiles apart by comparing a
     * view's tag against these fields.
     */
    public final String customiseTag = "TAG_CUSTOMISE";
    public final String changeAppTag = "TAG_CHANGE_APP";
    public final String privacyTag = "TAG_PRIVACY_SECURITY";
    public final String appInfoTag = "TAG_APP_INFO";
    public final String removeTag = "TAG_REMOVE";
    public final String uninstallTag = "TAG_UNINSTALL";
    public RelativeLayout customiseButton;
    public RelativeLayout changeAppButton;
    public RelativeLayout privacyButton;
    public RelativeLayout appInfoButton;
    public RelativeLayout removeButton;
    public RelativeLayout uninstallButton;
    public Typeface typeface;
    /**
     * Holds the last translate animation started on a slot during drag enter or exit; each new
     * animation replaces the reference.
     */
    public TranslateAnimation swapAnimation;
    /**
     * Selection read by the customise, change-app, privacy, app-info and uninstall drop actions.
     * The drop handler uses whatever these fields hold at drop time; they start as empty strings
     * and 0.
     */
    public String selectedClassName = "";
    public String selectedPackage = "";
    public int selectedPosition = 0;
    /**
     * Adapter and dialog of the folder dialog most recently opened by showFolderDialog. Each call
     * overwrites both fields.
     */
    public FolderAppsAdapter dialogAdapter;
    public Dialog currentDialog;
    /**
     * Raw list that onCreateView fills with the four layout names in the order honeycomb, circle,
     * grid, list.
     */
    public final ArrayList viewModes = new ArrayList();

    /**
     * Returns the first child of homeLayout that is a ViewGroup but not an ImageView, or null when
     * homeLayout is unset or has no such child. refreshHomeScreen adds the reactor glow and rings
     * as ImageViews before the grid. The ImageView skip therefore lets this method find the
     * PyramidLayout or CircleLayout even when those backgrounds are present.
     */
    public static ViewGroup findInnerGroup() {
        if (homeLayout == null) return null;
        for (int i = 0; i < homeLayout.getChildCount(); i++) {
            View child = homeLayout.getChildAt(i);
            if (!(child instanceof ImageView) && (child instanceof ViewGroup)) {
                return (ViewGroup) child;
            }
        }
        return null;
    }
    
    /**
     * Builds the vertical icon-over-label column used inside the menu tiles. The icon is a square
     * 8% of screenWidth with 1% margins, which is 86 pixels with 10-pixel margins on a 1080-pixel
     * screen. The label is 11sp, centred, has a faint shadow and is ellipsized at the end when cut
     * off. It uses the context field, so onAttach must already have run.
     */
    public final LinearLayout createLabeledIcon(Drawable drawable, String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((screenWidth * 8) / 100, (screenWidth * 8) / 100);
        iconParams.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        imageView.setLayoutParams(iconParams);
        imageView.setImageDrawable(drawable);

        imageView.getDrawable();
        layout.addView(imageView);

        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTypeface(AppUiHelper.getTypeface(context));
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setShadowLayer(1, 1, 1, Color.parseColor("#80000000"));
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(textView);

        return layout;
    }

    
    /**
     * Builds a menu tile background with at most one rounded corner, chosen by position.
     * GradientDrawable reads radii as x/y pairs in the order top-left, top-right, bottom-right,
     * bottom-left. So position 1 rounds the top-left corner, 3 the top-right, 4 the bottom-left
     * and 6 the bottom-right. Positions 2 and 5 get all-zero radii, and any other value sets no
     * radii at all. The radius is 20% of screenWidth, 216 pixels on a 1080-pixel screen.
     */
    public final GradientDrawable createCornerBackground(int position, boolean isTargeted) {
        float tlRadius = (float) (screenWidth * 20 / 100);
        float[] tl = {tlRadius, tlRadius, 0, 0, 0, 0, 0, 0};
        float[] tr = new float[8];
        float[] bl = {0, 0, tlRadius, tlRadius, 0, 0, 0, 0};
        float[] br = {0, 0, 0, 0, 0, 0, tlRadius, tlRadius};
        float[] mid = new float[8];
        float[] bottomCut = {0, 0, 0, 0, tlRadius, tlRadius, 0, 0};
        GradientDrawable background = new GradientDrawable();

        // Exactly one branch applies per call. A position outside 1–6 leaves the drawable with its
        // default square corners but still gets the fill and stroke below.
        if (position == 1) background.setCornerRadii(tl);
        else if (position == 2) background.setCornerRadii(tr);
        else if (position == 3) background.setCornerRadii(bl);
        else if (position == 4) background.setCornerRadii(br);
        else if (position == 5) background.setCornerRadii(mid);
        else if (position == 6) background.setCornerRadii(bottomCut);

        // A targeted tile, meaning the one a drag is currently over, gets the theme colour passed
        // through AppUiHelper.scaleColorKeepAlpha with factor 0.8 and a stroke 1% of screenWidth
        // wide. Any other tile gets a translucent black fill with a stroke half as wide, 10
        // against 5 pixels at 1080.
        if (isTargeted) {
            background.setColor(AppUiHelper.scaleColorKeepAlpha(AppUiHelper.getColor1(context),0.8f));
            background.setStroke(screenWidth / 100, Color.parseColor("#10efefef"));
        } else {
            background.setColor(Color.parseColor("#50000000"));
            background.setStroke(screenWidth / 200, Color.parseColor("#30efefef"));
        }

        return background;
    }


    /**
     * Opens a full-screen translucent dialog that lists one folder's apps in a four-column grid.
     * folderApps is the ",,"-joined entry list stored after the folder name. position is the
     * folder's index in the home list and goes to the create-button listener and the dismiss
     * listener. Those listeners share one appsList instance with the adapter and the
     * ItemTouchHelper callback. The dialog and adapter are stored in currentDialog and
     * dialogAdapter before the dialog is shown.
     */
    public final void showFolderDialog(String folderName, int position, String folderApps) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.layout_dialog_folder_apps);

        Window window = dialog.getWindow();
        // getWindow may return null, in which case all window styling is skipped. The layout flags
        // and the transparent status bar let the dialog content draw across the full screen,
        // behind the system bars.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            AppUiHelper.applyWindowFlags(window);
        }

        TextView folderNameText = dialog.findViewById(R.id.folderNameText);
        folderNameText.setText(folderName);
        folderNameText.setTypeface(typeface);

        RecyclerView recyclerView = dialog.findViewById(R.id.folderAppsRecyclerView);
        // Clipping is turned off on the list and on its direct parent, so children can draw
        // outside their bounds without being cut off.
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);
        View parent = recyclerView.getParent() instanceof View ? (View) recyclerView.getParent() : null;
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            vg.setClipChildren(false);
            vg.setClipToPadding(false);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        ArrayList<String> appsList = new ArrayList<>();
        // Splitting an empty string yields one empty entry, so this guard leaves the list empty
        // for a folder with no apps. Entries are split on ",," because each entry itself contains
        // "//".
        if (!folderApps.isEmpty()) {
            Collections.addAll(appsList, folderApps.split(",,"));
        }

        dialogAdapter = new FolderAppsAdapter(this, context, appsList, dialog);
        recyclerView.setAdapter(dialogAdapter);

        AppDragCallback itemTouchHelperCallback = new AppDragCallback(appsList, dialogAdapter);

        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        View createFolderButton = dialog.findViewById(R.id.createFolderButton);
        createFolderButton.setOnClickListener(new FragmentClickListener(this, position, appsList, dialog));

        CardView card = dialog.findViewById(R.id.folderCard);
        int themeColor = AppUiHelper.getColor1(context);

        // Create dark background and boost it with the theme color slightly
        int baseColor = Color.parseColor("#1C1C1E");

        // Each channel is 85% of the dark base grey plus 15% of the theme colour, truncated to
        // int. With base 28,28,30 and a pure red theme of 255,0,0, red is 23.8 + 38.25 = 62, green
        // 23 and blue 25, all at alpha 204.
        int mixedR = (int) (Color.red(baseColor) * 0.85f + Color.red(themeColor) * 0.15f);
        int mixedG = (int) (Color.green(baseColor) * 0.85f + Color.green(themeColor) * 0.15f);
        int mixedB = (int) (Color.blue(baseColor) * 0.85f + Color.blue(themeColor) * 0.15f);

        int tintedBlackColor = Color.argb(204, mixedR, mixedG, mixedB); // 80% alpha = 204

        card.setCardBackgroundColor(tintedBlackColor);

        // The show action and the cancel listener both receive the card, so their effects act on
        // it. The dismiss listener receives position and the same appsList the grid displays.
        dialog.setOnShowListener(new DialogShowAction(card, 2));

        View.OnClickListener cancelClickListener = new ActionClickListener2(dialog, 14, card);
        dialog.findViewById(R.id.cancelCreateFolderButton).setOnClickListener(cancelClickListener);

        dialog.setOnDismissListener(new PopupDismissListener(this, position, appsList));

        currentDialog = dialog;
        dialog.show();
    }

    /**
     * Rebuilds homeLayout from scratch on every call, which is why drops, removals and folder
     * saves all end by calling it. It returns at once when the fragment has no context or is not
     * added. The typeface and the layout preference are read fresh each time, so changes made
     * elsewhere appear on the next call.
     */
    public final void refreshHomeScreen() {
        if (context == null || !isAdded()) return;
        typeface = AppUiHelper.getTypeface(context);
        // The default "circle" matches TAG_CIRCLE ("Circle") because the layout comparisons below
        // ignore case.
        String layout = MainActivity.getSharedPreferences(context).getString("home_apps_layout", "circle");
 
        // 🔹 1. Clear old views
        for (int i = 0; i < homeLayout.getChildCount(); i++) {
            View child = homeLayout.getChildAt(i);
            // clearAnimation cancels each child's running animation, such as the endless ring
            // rotations, before all children are removed.
            child.clearAnimation(); // Stop rotation if it exists
        }
        homeLayout.removeAllViews();

        // 🔹 2. Setup context and load existing home apps list
        Context context = this.context;
        ArrayList<String> homeAppsList = new ArrayList<>();
        AppPrefs appPrefs = new AppPrefs(context);
        // The flag defaults to true, so a fresh install takes the seeding branch. The flag is
        // cleared before seeding starts, so the branch runs once even if seeding does not finish.
        boolean isHomeFirstTime = MainActivity.getSharedPreferences(context).getBoolean("isHomeFirstTime", true);

        // 🔹 3. Only add specific app shortcuts the FIRST time the user opens the app
        if (isHomeFirstTime) {
            PrefsUtil.putBoolean(context, "isHomeFirstTime", false);
            // Seeds 19 empty markers so the fixed indexes below (2–4 and 6–14) can be filled with
            // List.set. Any index whose app is not found keeps "tag_empty@tag_empty". The seeded
            // list is saved once at the end of this branch; later runs load it instead.
            for (int i = 0; i < 19; i++) {
                homeAppsList.add("tag_empty@tag_empty");
            }

            PackageManager pm = context.getPackageManager();

            // --- Calculate Phone App Dynamically ---
            String phonePkg = null;
            String phoneClass = null;
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            // Slot 7 takes the activity that resolves ACTION_DIAL. When several apps handle the
            // intent and none is the default, resolveActivity can return the system chooser
            // instead of an app. App entries have the form TAG_APP//package//activity class//0.
            ResolveInfo resolveInfoPhone = pm.resolveActivity(dialIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfoPhone != null && resolveInfoPhone.activityInfo != null) {
                phonePkg = resolveInfoPhone.activityInfo.packageName;
                phoneClass = resolveInfoPhone.activityInfo.name;
                homeAppsList.set(7, "TAG_APP" + "//" + phonePkg + "//" + phoneClass + "//" + "0");
            }

            // --- Calculate Messages App Dynamically ---
            String msgPkg = null;
            String msgClass = null;
            Intent msgIntent = new Intent(Intent.ACTION_MAIN);
            msgIntent.addCategory(Intent.CATEGORY_APP_MESSAGING);
            ResolveInfo resolveInfo = pm.resolveActivity(msgIntent, PackageManager.MATCH_DEFAULT_ONLY);

            // Slot 8 takes the default handler of CATEGORY_APP_MESSAGING, or else the first of
            // three fixed packages that has a launch intent. The slot is set only when both the
            // package and the class were found.
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                msgPkg = resolveInfo.activityInfo.packageName;
                msgClass = resolveInfo.activityInfo.name;
            } else {
                // Fall back to known messaging packages
                String[] fallbackMsgPackages = {"com.google.android.apps.messaging", "com.android.mms", "com.samsung.android.messaging"};
                for (String pkg : fallbackMsgPackages) {
                    Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
                    if (launchIntent != null && launchIntent.getComponent() != null) {
                        msgPkg = pkg;
                        msgClass = launchIntent.getComponent().getClassName();
                        break;
                    }
                }
            }

            if (msgPkg != null && msgClass != null) {
                homeAppsList.set(8, "TAG_APP" + "//" + msgPkg + "//" + msgClass + "//" + "0");
            }

            // --- Calculate Google Folder Dynamically ---
            String[] googlePkgs = {
                    "com.google.android.gm",           // Gmail
                    "com.google.android.apps.maps",    // Maps
                    "com.google.android.apps.photos",  // Photos
                    "com.google.android.youtube",      // YouTube
                    "com.google.android.apps.docs"     // Drive
            };

            StringBuilder googleAppsList = new StringBuilder();
            boolean isFirst = true;

            // Builds the seeded folder for slot 9 from the fixed package list. Only packages that
            // have a launch activity are kept, and they are joined with ",," and no leading
            // separator. Each entry is APP_PACK//package//class//label//0. When the label lookup
            // fails, the label falls back to the text after the package's last dot, so a package
            // a.b.c would be labelled c.
            for (String pkg : googlePkgs) {
                Intent googleIntent = pm.getLaunchIntentForPackage(pkg);
                if (googleIntent != null && googleIntent.getComponent() != null) {
                    if (!isFirst) googleAppsList.append(",,");
                    String gClass = googleIntent.getComponent().getClassName();
                    String gLabel;
                    try {
                        gLabel = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        gLabel = pkg.substring(pkg.lastIndexOf(".") + 1);
                    }
                    googleAppsList.append("APP_PACK//").append(pkg).append("//").append(gClass).append("//").append(gLabel).append("//0");
                    isFirst = false;
                }
            }
            // The folder is stored as TAG_FOLDER//name//entries only when at least one package was
            // found; otherwise slot 9 stays empty.
            if (googleAppsList.length() > 0) {
                homeAppsList.set(9, "TAG_FOLDER" + "//" + "Google" + "//" + googleAppsList.toString());
            }

            // --- Calculate Camera App (Index 10) ---
            ResolveInfo camInfo = pm.resolveActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), PackageManager.MATCH_DEFAULT_ONLY);
            // Slot 10 takes the default still-image camera activity, if one resolves.
            if (camInfo != null && camInfo.activityInfo != null) {
                homeAppsList.set(10, "TAG_APP" + "//" + camInfo.activityInfo.packageName + "//" + camInfo.activityInfo.name + "//" + "0");
            }

            // --- Calculate Chrome Browser App (Index 11) ---
            String cPkg = "com.android.chrome";
            // Slot 11 is filled only when the fixed browser package has a launch intent.
            Intent cIntent = pm.getLaunchIntentForPackage(cPkg);
            if (cIntent != null && cIntent.getComponent() != null) {
                String cClass = cIntent.getComponent().getClassName();
                String cLabel = "TAG_APP" + "//" + cPkg + "//" + cClass + "//" + "0";
                homeAppsList.set(11, cLabel);
            }

            // --- Assign Specific App Shortcuts ---
            Map<Integer, String> specificApps = new HashMap<>();
            // Slots 2, 3, 4, 6, 13 and 14 each map to one fixed package and are set only when that
            // package has a launch intent. HashMap iteration order does not matter here because
            // every key is a different index.
            specificApps.put(2, "com.facebook.katana");     // Index 2: Facebook
            specificApps.put(3, "com.instagram.android");   // Index 3: Instagram
            specificApps.put(4, "com.whatsapp");            // Index 4: WhatsApp
            specificApps.put(6, "com.brave.browser");       // Index 6: Brave Browser
            specificApps.put(13, "com.snapchat.android");   // Index 13: Snapchat
            specificApps.put(14, "com.spotify.music");      // Index 14: Spotify

            for (Map.Entry<Integer, String> entry : specificApps.entrySet()) {
                int index = entry.getKey();
                String pkg = entry.getValue();
                Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
                if (launchIntent != null && launchIntent.getComponent() != null) {
                    String className = launchIntent.getComponent().getClassName();
                    String shortcutData = "TAG_APP" + "//" + pkg + "//" + className + "//" + "0";
                    homeAppsList.set(index, shortcutData);
                }
            }

            // --- Assign Google Pay / Wallet App (Index 12) ---
            String[] payPkgs = {"com.google.android.apps.nbu.paisa.user", "com.google.android.apps.walletnfcrel"};
            // Slot 12 takes the first of two packages that has a launch intent. The break stops a
            // later match from overwriting an earlier one.
            for (String pkg : payPkgs) {
                Intent payIntent = pm.getLaunchIntentForPackage(pkg);
                if (payIntent != null && payIntent.getComponent() != null) {
                    String className = payIntent.getComponent().getClassName();
                    String shortcutData = "TAG_APP" + "//" + pkg + "//" + className + "//" + "0";
                    homeAppsList.set(12, shortcutData);
                    break; // Found Google Pay, stop looking
                }
            }

            // Save the pre-filled list
            appPrefs.saveList("home_apps_list", homeAppsList);
        } else {
            // 🔹 4. Load the existing list
            homeAppsList = appPrefs.loadList("home_apps_list");
        }

        // The icon pack name is read once here and passed to every IconLoadTask created below.
        String iconPack = AppUiHelper.getIconPackName(context);
        
        // 🔹 5. Get Hidden (Locked) Apps List
        ArrayList<String> hiddenAppsList = AppUiHelper.getHiddenAppsList(context);

        // 🔹 6. Replace uninstalled apps with "tag_empty@tag_empty"
        for (int i = 0; i < homeAppsList.size(); i++) {
            String data = homeAppsList.get(i);
            String[] parts = data.split("//");

            // Blanks any TAG_APP slot whose package is no longer installed, for this render only.
            // The list is not saved afterwards, so the stored entry stays. Folders and shortcuts
            // are not checked.
            if (parts.length > 1 && "TAG_APP".equalsIgnoreCase(parts[0])) {
                String pkg = parts[1];
                if (!AppUiHelper.isAppInstalled(context, pkg)) {
                    homeAppsList.set(i, "tag_empty@tag_empty");
                }
            }
        }

        // 🔹 7. Replace Hidden (Locked) apps with "tag_empty@tag_empty"
        if (!hiddenAppsList.isEmpty()) {
            // Blanks TAG_APP slots whose package matches any hidden package, ignoring case. As in
            // the step above, only the in-memory copy changes, and apps inside folders are not
            // matched.
            for (int i = 0; i < homeAppsList.size(); i++) {
                String data = homeAppsList.get(i);
                String[] parts = data.split("//");

                if (parts.length > 1 && parts[0].equalsIgnoreCase("TAG_APP")) {
                    String pkg = parts[1];
                    for (String hiddenPkg : hiddenAppsList) {
                        if (pkg.equalsIgnoreCase(hiddenPkg)) {
                            homeAppsList.set(i, "tag_empty@tag_empty");
                            break;
                        }
                    }
                }
            }
        }

        ViewGroup homeGrid;
        // Only the honeycomb and circle layouts build a grid. For any other layout value the
        // method returns here, after homeLayout has already been emptied, so nothing is shown.
        if (layout.equalsIgnoreCase(TAG_HONEY_COMB)) {
            PyramidLayout honeyCombLayout = new PyramidLayout(this.context);
            honeyCombLayout.setTag("honey_comb_lay");
            homeGrid = honeyCombLayout;
        } else if (layout.equalsIgnoreCase(TAG_CIRCLE)) {
            homeGrid = new CircleLayout(this.context);
        } else {
            return;
        }
        homeGrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        homeGrid.removeAllViews();
        // With clipping off on both the grid and homeLayout, scaled icons, badges and animated
        // slots can draw past their parents' bounds.
        homeGrid.setClipChildren(false);
        homeGrid.setClipToPadding(false);
        homeLayout.setClipChildren(false);
        homeLayout.setClipToPadding(false);

        // The grid itself is registered as a drag target, so drag events over the gaps between
        // slots also reach onDrag.
        homeGrid.setOnDragListener(this);
        homeGrid.setOnTouchListener(new ScaleTouchListener(3));

        // --- DUAL-RING ANIMATED ARC REACTOR BACKGROUND ---
        if (layout.equalsIgnoreCase(TAG_CIRCLE)) {
            // The rotating background is built only for the circle layout and only when
            // "arc_reactor_enabled" is set, which defaults to true. Theme image URLs, when
            // present, replace the bundled drawables; a loaded image is left untinted. A fallback
            // drawable is tinted with a theme colour and dimmed.
            int themeColor = AppUiHelper.getColor1(context);
            boolean isArcEnabled = MainActivity.getSharedPreferences(context).getBoolean("arc_reactor_enabled", true);

            if (isArcEnabled) {

                ThemeManager tm = ThemeManager.getInstance(context);

                // --- THE BACKGROUND GLOW (Central Image or Color) ---
                ImageView reactorGlow = new ImageView(context);
                String centralUrl = tm.getWeatherFullNetUrl();
                if (centralUrl != null) {
                    ThemeManager.loadImage(context, centralUrl, reactorGlow);
                    reactorGlow.clearColorFilter();
                } else {
                    reactorGlow.setImageResource(R.drawable.simple_gradient);
                    reactorGlow.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP); // The static theme color
                }
                // The glow is a screenWidth square centred in homeLayout at 30% opacity, for
                // example 1080 by 1080 pixels.
                RelativeLayout.LayoutParams glowParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                glowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                reactorGlow.setLayoutParams(glowParams);
                reactorGlow.setScaleType(ImageView.ScaleType.FIT_CENTER);
                reactorGlow.setAlpha(0.3f);
                homeLayout.addView(reactorGlow);

                // --- 1. THE OUTER/UPPER RING - Rotates Clockwise ---
                ImageView reactorRing1 = new ImageView(context);
                reactorRing1.setTag("ANIM_RING_1"); // Tag for lifecycle onResume()
                String ring1Url = tm.getOr1aUrl();
                if (ring1Url != null) {
                    ThemeManager.loadImage(context, ring1Url, reactorRing1);
                    reactorRing1.clearColorFilter();
                } else {
                    reactorRing1.setImageResource(R.drawable.arc_upper_ring); // Fallback
                    reactorRing1.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP); // Only tint if fallback
                }
                // The outer ring is 47% of screenWidth (507 pixels at 1080) and the inner ring 26%
                // (280 pixels). Both are centred in homeLayout, so they share a centre with the
                // glow.
                int r1Size = (screenWidth * 47) / 100;
                RelativeLayout.LayoutParams r1Params = new RelativeLayout.LayoutParams(r1Size, r1Size);
                r1Params.addRule(RelativeLayout.CENTER_IN_PARENT);
                reactorRing1.setLayoutParams(r1Params);
                reactorRing1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                reactorRing1.setAlpha(ring1Url != null ? 1.0f : 0.3f);
                homeLayout.addView(reactorRing1);

                // The pivot is half the view's own width and height, so the ring spins in place.
                // The linear interpolator keeps the speed constant instead of easing at each turn.
                Animation rotateCW = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateCW.setDuration(60000); // 60 seconds per rotation
                rotateCW.setRepeatCount(Animation.INFINITE);
                rotateCW.setInterpolator(new LinearInterpolator());
                reactorRing1.startAnimation(rotateCW);

                // --- 2. THE INNER/LOWER RING - Rotates Counter-Clockwise ---
                ImageView reactorRing2 = new ImageView(context);
                reactorRing2.setTag("ANIM_RING_2"); // Tag for lifecycle onResume()
                String ring2Url = tm.getOr2Url();
                if (ring2Url != null) {
                    ThemeManager.loadImage(context, ring2Url, reactorRing2);
                    reactorRing2.clearColorFilter();
                } else {
                    reactorRing2.setImageResource(R.drawable.arc_lower_ring); // Fallback
                    int innerColor = AppUiHelper.getColor3(context);
                    reactorRing2.setColorFilter(innerColor, PorterDuff.Mode.SRC_ATOP); // Only tint if fallback
                }
                int r2Size = (screenWidth * 26) / 100;
                RelativeLayout.LayoutParams r2Params = new RelativeLayout.LayoutParams(r2Size, r2Size);
                r2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
                reactorRing2.setLayoutParams(r2Params);
                reactorRing2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                reactorRing2.setAlpha(ring2Url != null ? 1.0f : 0.5f);

                homeLayout.addView(reactorRing2);

                // 🔹 Hardware blur on Android 12+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // RenderEffect exists only from API 31, so on older devices the inner ring is
                    // shown without blur.
                    reactorRing2.setRenderEffect(BlurEffects.createRenderEffect(Shader.TileMode.CLAMP));
                }

                // Same timing as the outer ring but from 0 to -360 degrees, so the inner ring
                // turns the opposite way.
                Animation rotateCCW = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateCCW.setDuration(60000);
                rotateCCW.setRepeatCount(Animation.INFINITE);
                rotateCCW.setInterpolator(new LinearInterpolator());
                reactorRing2.startAnimation(rotateCCW);
            }
        }
        // -----------------------------------------------------

        homeLayout.addView(homeGrid);

        // The grid is added after the glow and rings, so it draws above them and is the child
        // findInnerGroup returns. Each slot view gets its list index as its id, and onDrag reads
        // these ids to swap or clear entries in the stored list, so they must equal list
        // positions. In the circle layout, empty entries produce no view, so there are fewer
        // children than entries while ids still match indexes.
        for (int i = 0; i < homeAppsList.size(); i++) {
            String[] homeAppData = homeAppsList.get(i).split("//");
            String appType = homeAppData[0];

            // Empty entries become visible drop targets only in the honeycomb layout. A cell holds
            // a 19%-by-17% spacer image and a centred 13% square image, neither with a drawable.
            // The cell's tag marks it as an empty target for onDrag.
            if ("tag_empty@tag_empty".equalsIgnoreCase(appType) && homeGrid instanceof PyramidLayout) {
                RelativeLayout emptyRel = new RelativeLayout(context);
                ImageView appIcon = new ImageView(context);

                int emptyWidth = (emptyWidthPercentage * screenWidth) / 100;
                int emptyHeight = (emptyHeightPercentage * screenWidth) / 100;

                appIcon.setLayoutParams(new RelativeLayout.LayoutParams(emptyWidth, emptyHeight));
                emptyRel.setId(i);
                appIcon.setId(View.generateViewId());
                ImageView emptyIcon = new ImageView(context);
                RelativeLayout.LayoutParams emptyLeftMargin = new RelativeLayout.LayoutParams(
                        (screenWidth * 13) / 100,
                        (screenWidth * 13) / 100
                );
                emptyLeftMargin.addRule(RelativeLayout.CENTER_IN_PARENT);
                emptyIcon.setLayoutParams(emptyLeftMargin);

                emptyRel.addView(appIcon);
                emptyRel.addView(emptyIcon);
                emptyRel.setTag("tag_empty@tag_empty");
                emptyRel.setOnDragListener(this);
                homeGrid.addView(emptyRel);
            } else if ("TAG_APP".equalsIgnoreCase(appType)) {
                // Fields come from splitting TAG_APP//package//class//user. Index 1 is the
                // package, index 2 is passed on as appName, and index 3, absent in three-field
                // entries, selects the user profile.
                String pack = homeAppData[1];
                String appName = homeAppData[2];
                String stringUser = homeAppData.length > 3 ? homeAppData[3] : null;
                UserHandle userHandle = AppUiHelper.findUserHandle(context, stringUser);

                RelativeLayout appRel = new RelativeLayout(context);
                // The slot is a 17% square of screenWidth, 183 pixels at 1080. In text-only mode
                // the same params object later gets margins, which still applies because the slot
                // has not yet been added or measured.
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((screenWidth * widthPercentage) / 100, (screenWidth * heightPercentage) / 100);
                appRel.setLayoutParams(iconParams);
                appRel.setId(i);

                // Text-only mode replaces the icon with a two-line centred label scaled to 80%,
                // with a wide shadow in the text colour.
                if (AppUiHelper.isTextOnlyMode(context)) {
                    iconParams.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
                    appRel.setPadding(screenWidth / 100, 0, screenWidth / 100, 0);
                    appRel.setScaleX(0.8f);
                    appRel.setScaleY(0.8f);
                    TextView textViewApp = new TextView(context);
                    textViewApp.setTextColor(AppUiHelper.getTextColor(context));
                    textViewApp.setTypeface(typeface);
                    textViewApp.setSingleLine(false);
                    textViewApp.setMaxLines(2);
                    textViewApp.setGravity(Gravity.CENTER);
                    textViewApp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    textViewApp.setShadowLayer(15, 0, 0, AppUiHelper.getTextColor(context));

                    // The label comes from the app list AllAppsFragment has already loaded, then
                    // from PackageManager, and finally from the stored name. The loop is wrapped
                    // because the shared list may change while it is being read.
                    String finalLabel = appName;
                    boolean found = false;
                    ArrayList<AppInfo> loadedApps = AllAppsFragment.appItems;
                    if (loadedApps != null) {
                        try {
                            for (AppInfo info : loadedApps) {
                                if (info != null && info.packageName != null && info.packageName.equals(pack)) {
                                    finalLabel = info.label;
                                    found = true;
                                    break;
                                }
                            }
                        } catch (Exception ignored) {}
                    }
                    if (!found) {
                        try {
                            PackageManager pm = this.context.getPackageManager();
                            finalLabel = pm.getApplicationLabel(pm.getApplicationInfo(pack, 0)).toString();
                        } catch (PackageManager.NameNotFoundException e) {
                            finalLabel = appName;
                        }
                    }

                    textViewApp.setText(finalLabel);

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    textViewApp.setLayoutParams(lp);
                    textViewApp.setId(View.generateViewId());
                    appRel.addView(textViewApp);
                } else {
                    // In icon mode, a ShapeableImageView of the same 17% size is centred in the
                    // slot and scaled by the user's icon scale. The IconLoadTask is posted to a
                    // Handler on the current thread's looper, so it runs after this rebuild
                    // finishes. AppIconLoader.loadAppIcon also receives the slot and the icon.
                    ShapeableImageView appIcon = new ShapeableImageView(context);
                    RelativeLayout.LayoutParams iconSizeParams = new RelativeLayout.LayoutParams((screenWidth * widthPercentage) / 100, (screenWidth * heightPercentage) / 100);
                    iconSizeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    appIcon.setLayoutParams(iconSizeParams);
                    appIcon.setId(View.generateViewId());

                    appIcon.setScaleX(AppUiHelper.getIconScale(context));
                    appIcon.setScaleY(AppUiHelper.getIconScale(context));

                    appRel.addView(appIcon);

                    new Handler().post(new IconLoadTask(this, pack, appName, iconPack, appIcon, userHandle, 1));

                    AppUiHelper.applyAdaptiveShape(this.context, appIcon);

                    appRel.setClipChildren(false);
                    appRel.setClipToPadding(false);
                    AppIconLoader.loadAppIcon(appRel, appIcon, pack, userHandle);
                }

                // HOME_APPS_STILL_TAG marks the slot as a swap target in onDrag. The keyed tag
                // keeps the user handle's string form, and the content description keeps the
                // package name.
                appRel.setElevation(8f);
                appRel.setClipToOutline(false);
                appRel.setOnDragListener(this);
                appRel.setTag("HOME_APPS_STILL_TAG");
                appRel.setTag(R.id.app_user_tag, userHandle.toString());
                appRel.setContentDescription(pack);
                // The one-element array is a holder for a long-press Runnable, passed to the touch
                // listener. Touch slop is the platform distance a finger may move before a touch
                // counts as movement.
                Runnable[] longPressRunnable = new Runnable[1];

                int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                appRel.setOnTouchListener(new LongPressTouchListener(this, appRel, longPressRunnable, pack, appName, i, userHandle, touchSlop));

                if (AppUiHelper.isTextOnlyMode(context)) {
                    appRel.setBackground(AppUiHelper.createTextOnlyBorder(context));
                }

                homeGrid.addView(appRel);
            } else if ("TAG_FOLDER".equalsIgnoreCase(appType)) {
                // The folder's app list is taken as everything after the second "//" rather than
                // from the split array, because the entries contain "//" themselves. For
                // TAG_FOLDER//Work//APP_PACK//a//b//A//0 the separators are at 10 and 16, so
                // folderApps is APP_PACK//a//b//A//0.
                String folderName = homeAppData[1];
                String originalData = homeAppsList.get(i);
                int firstSeparator = originalData.indexOf("//");
                int folderAppsStartIndex = originalData.indexOf("//", firstSeparator + 2);
                String folderApps = folderAppsStartIndex != -1 ? originalData.substring(folderAppsStartIndex + 2) : "";

                RelativeLayout folderRel = new RelativeLayout(context);
                LinearLayout.LayoutParams folderParams = new LinearLayout.LayoutParams((screenWidth * widthPercentage) / 100, (screenWidth * heightPercentage) / 100);
                folderRel.setLayoutParams(folderParams);
                folderRel.setId(i);

                ArrayList<String> appsList = new ArrayList<>();
                if (!folderApps.isEmpty()) {
                    Collections.addAll(appsList, folderApps.split(",,"));
                }

                // A rounded plate 90% of the slot width sits under up to four mini icons. At 1080
                // pixels the slot is 183 and the plate 164. The grid padding is 164/8 = 20, each
                // cell is (164-40)/2 = 62, the margin is 20/6 = 3, and each icon is (62-6)*0.9 =
                // 50 pixels.
                View backgroundView = new View(context);
                int bgSize = (int) (((screenWidth * widthPercentage) / 100) * 0.9f);
                RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(bgSize, bgSize);
                bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                backgroundView.setLayoutParams(bgParams);
                backgroundView.setBackground(AppUiHelper.createRoundedBackground(context, bgSize / 2, true));
                backgroundView.setAlpha(0.5f);
                backgroundView.setId(View.generateViewId());
                backgroundView.setTag("FOLDER_BACK");

                // A full-size invisible view added first; updateFolderBadge uses it as the anchor
                // for the folder's total badge.
                View badgeAnchorView = new View(context);
                badgeAnchorView.setTag("FOLDER_BADGE_ANCHOR");
                badgeAnchorView.setId(View.generateViewId());
                RelativeLayout.LayoutParams anchorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                folderRel.addView(badgeAnchorView, anchorParams);

                folderRel.addView(backgroundView);

                if (!appsList.isEmpty()) {
                    GridLayout gridLayout = new GridLayout(context);
                    gridLayout.setColumnCount(2);
                    gridLayout.setRowCount(2);
                    RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(bgSize, bgSize);
                    gridParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    int gridPadding = bgSize / 8;
                    gridLayout.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
                    gridLayout.setLayoutParams(gridParams);
                    gridLayout.setClipChildren(false);
                    gridLayout.setClipToPadding(false);

                    int cellWidth = (bgSize - 2 * gridPadding) / 2;
                    int overflowMargin = gridPadding / 6;
                    int finalIconSize = (int) ((cellWidth - 2 * overflowMargin) * 0.9f);

                    String folderIconPack = AppUiHelper.getIconPackName(context);

                    // Shows at most the first four entries, placed row by row in the 2-by-2 grid.
                    // j = 0 to 3 gives cells (0,0), (0,1), (1,0) and (1,1).
                    int maxIcons = Math.min(appsList.size(), 4);
                    for (int j = 0; j < maxIcons; j++) {
                        String appData = appsList.get(j);
                        String[] appParts = appData.split("//");
                        String mPackage = "";
                        String mClass = "";
                        String stringUser = null;

                        // Two entry forms are accepted. APP_PACK//package//class//label//user has
                        // the user at index 4 when present, and package//class//user has it at
                        // index 2. An entry that fits neither leaves the package empty and is
                        // skipped, but it still uses up one of the four positions.
                        if (appParts.length > 0) {
                            if (appParts[0].equals("APP_PACK") && appParts.length >= 4) {
                                mPackage = appParts[1];
                                mClass = appParts[2];
                                if (appParts.length > 4) stringUser = appParts[4];
                            } else if (appParts.length >= 2) {
                                mPackage = appParts[0];
                                mClass = appParts[1];
                                if (appParts.length > 2) stringUser = appParts[2];
                            }
                        }

                        if (!mPackage.isEmpty()) {
                            RelativeLayout appRel1 = new RelativeLayout(context);
                            GridLayout.LayoutParams appParams1 = new GridLayout.LayoutParams();
                            appParams1.width = finalIconSize;
                            appParams1.height = finalIconSize;
                            appParams1.setMargins(overflowMargin, overflowMargin, overflowMargin, overflowMargin);
                            int row = j / 2;
                            int column = j % 2;
                            appParams1.rowSpec = GridLayout.spec(row);
                            appParams1.columnSpec = GridLayout.spec(column);
                            appRel1.setLayoutParams(appParams1);
                            appRel1.setTag("FOLDER_ICON_CONTAINER");

                            ImageView appIcon = new ImageView(context);
                            RelativeLayout.LayoutParams iconParams1 = new RelativeLayout.LayoutParams(finalIconSize, finalIconSize);
                            iconParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                            appIcon.setLayoutParams(iconParams1);

                            UserHandle userHandle = AppUiHelper.findUserHandle(context, stringUser);
                            AppUiHelper.loadFolderIcon(context, mPackage, mClass, folderIconPack, appIcon, userHandle);

                            appRel1.addView(appIcon);
                            gridLayout.addView(appRel1);
                        }
                    }
                    folderRel.addView(gridLayout);
                }

                folderRel.setContentDescription("FOLDER_APPS://".concat(folderApps));

                updateFolderBadge(folderRel, folderApps);

                folderRel.setOnDragListener(this);
                folderRel.setTag("HOME_APPS_STILL_TAG");
                Runnable[] longPressRunnable = new Runnable[1];

                int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                // Folders and shortcuts share ShortcutTouchListener. The last argument is 1 for
                // folders and 0 for shortcuts. The third-from-last argument carries folderApps
                // here and the intent URI for shortcuts.
                folderRel.setOnTouchListener(new ShortcutTouchListener(this, folderRel, longPressRunnable, i, folderName, folderApps, touchSlop, 1));
                homeGrid.addView(folderRel);
            } else if ("SHORTCUT".equalsIgnoreCase(appType)) {
                // Shortcut entries have the form SHORTCUT//name//data, where data is split on the
                // literal |~| and its first part is the intent URI. Only the first two separators
                // are located, so the URI may itself contain "//". An entry without a second
                // separator is skipped and gets no view.
                String originalData = homeAppsList.get(i);
                int firstSeparator = originalData.indexOf("//");
                int nameStart = firstSeparator + 2;
                int intentStart = originalData.indexOf("//", nameStart);

                if (intentStart != -1) {
                    String shortcutName = originalData.substring(nameStart, intentStart);
                    String rawData = originalData.substring(intentStart + 2);
                    String[] rawParts = rawData.split("\\|~\\|");
                    String shortcutIntentUri = rawParts[0];

                    RelativeLayout shortcutRel = new RelativeLayout(context);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((screenWidth * widthPercentage) / 100, (screenWidth * heightPercentage) / 100);
                    shortcutRel.setLayoutParams(iconParams);
                    shortcutRel.setId(i);

                    if (AppUiHelper.isTextOnlyMode(context)) {
                        iconParams.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
                        shortcutRel.setPadding(screenWidth / 100, 0, screenWidth / 100, 0);
                        shortcutRel.setScaleX(0.8f);
                        shortcutRel.setScaleY(0.8f);

                        TextView textViewShortcut = new TextView(context);
                        textViewShortcut.setTextColor(AppUiHelper.getTextColor(context));
                        textViewShortcut.setTypeface(typeface);
                        textViewShortcut.setSingleLine(false);
                        textViewShortcut.setMaxLines(2);
                        textViewShortcut.setGravity(Gravity.CENTER);
                        textViewShortcut.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        textViewShortcut.setText(shortcutName);
                        textViewShortcut.setShadowLayer(15, 0, 0, AppUiHelper.getTextColor(context));

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        textViewShortcut.setLayoutParams(lp);
                        textViewShortcut.setId(View.generateViewId());
                        shortcutRel.addView(textViewShortcut);
                    } else {
                        ShapeableImageView shortcutIcon = new ShapeableImageView(context);
                        RelativeLayout.LayoutParams iconSizeParams = new RelativeLayout.LayoutParams((screenWidth * widthPercentage) / 100, (screenWidth * heightPercentage) / 100);
                        iconSizeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        shortcutIcon.setLayoutParams(iconSizeParams);
                        shortcutIcon.setId(View.generateViewId());
                        shortcutIcon.setPadding(0, 0, 0, 0);
                        shortcutRel.setPadding(0, 0, 0, 0);

                        shortcutIcon.setScaleX(AppUiHelper.getIconScale(context));
                        shortcutIcon.setScaleY(AppUiHelper.getIconScale(context));
                        shortcutRel.addView(shortcutIcon);

                        // The overlay badge sits at the icon's bottom-end corner. It is a quarter
                        // of the slot width with a tenth of it as margin, 45 and 18 pixels at
                        // 1080. It is a white circle holding a black-tinted drawable inset by a
                        // sixth of its size, 7 pixels.
                        ImageView badgeImageView = new ImageView(context);
                        int badgeSize = ((screenWidth * widthPercentage) / 100) / 4;
                        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
                        badgeParams.addRule(RelativeLayout.ALIGN_BOTTOM, shortcutIcon.getId());
                        badgeParams.addRule(RelativeLayout.ALIGN_END, shortcutIcon.getId());
                        int margin = (((screenWidth * widthPercentage) / 100) / 10);
                        badgeParams.setMargins(0, 0, margin, margin);
                        badgeImageView.setLayoutParams(badgeParams);

                        GradientDrawable badgeBackground = new GradientDrawable();
                        badgeBackground.setShape(GradientDrawable.OVAL);
                        badgeBackground.setColor(Color.WHITE);
                        badgeImageView.setBackground(badgeBackground);

                        badgeImageView.setImageResource(R.drawable.apk_package);
                        badgeImageView.setColorFilter(Color.BLACK);
                        int padding = badgeSize / 6;
                        badgeImageView.setPadding(padding, padding, padding, padding);
                        badgeImageView.setElevation(5f);

                        shortcutRel.addView(badgeImageView);

                        // The shortcut icon is resolved by a BackgroundTask run on
                        // AppUiHelper.EXECUTOR, which receives every data part along with the URI.
                        AppUiHelper.EXECUTOR.execute(new BackgroundTask(this, rawParts, shortcutIntentUri, shortcutIcon, 5));

                        AppUiHelper.applyAdaptiveShape(this.context, shortcutIcon);
                    }

                    shortcutRel.setOnDragListener(this);
                    shortcutRel.setTag("HOME_APPS_STILL_TAG");
                    Runnable[] longPressRunnable = new Runnable[1];

                    int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                    shortcutRel.setOnTouchListener(new ShortcutTouchListener(this, shortcutRel, longPressRunnable, i, shortcutName, shortcutIntentUri, touchSlop, 0));
                    homeGrid.addView(shortcutRel);
                }
            }
        }
    } // End of refreshHomeScreen()


    /**
     * Recomputes a folder's combined badge. Any per-cell view with id mini_badge inside the mini
     * grid is hidden. The method sums FolderBadgeCounter counts over every entry in folderApps,
     * not only the four shown, and lets AppIconLoader.positionBadge draw the total against the
     * anchor. It falls back to the plate as anchor and returns without drawing when neither view
     * is present.
     */
    public final void updateFolderBadge(RelativeLayout folderRel, String folderApps) {
        View anchor = folderRel.findViewWithTag("FOLDER_BADGE_ANCHOR");
        if (anchor == null) anchor = folderRel.findViewWithTag("FOLDER_BACK");
        if (anchor == null) return;

        int totalBadge = 0;

        // 1. Loop through the Mini-Grid container to hide ALL individual badges
        for (int i = 0; i < folderRel.getChildCount(); i++) {
            View child = folderRel.getChildAt(i);
            if (child instanceof GridLayout) {
                GridLayout gridLayout = (GridLayout) child;

                // Loop through the slots in the grid
                for (int j = 0; j < gridLayout.getChildCount(); j++) {
                    View cellView = gridLayout.getChildAt(j);

                    if (cellView instanceof RelativeLayout) {
                        RelativeLayout cellRel = (RelativeLayout) cellView;

                        TextView microBadge = cellRel.findViewById(R.id.mini_badge);
                        if (microBadge != null) {
                            microBadge.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // 2. Calculate Total Badge Counter across ALL apps in the folder
        if (!folderApps.isEmpty()) {
            for (String appData : folderApps.split(",,")) {
                String[] appParts = appData.split("//");
                String mPackage = "";

                if (appParts.length > 0) {
                    // The package is at index 1 for APP_PACK entries and index 0 otherwise. The
                    // user serial is at index 4 or index 2 respectively, and a missing serial is
                    // passed as null to findUserHandleOrDefault.
                    if ("APP_PACK".equals(appParts[0]) && appParts.length >= 2) {
                        mPackage = appParts[1];
                    } else if (appParts.length >= 1) {
                        mPackage = appParts[0];
                    }
                }

                if (!mPackage.isEmpty()) {
                    // Extract user serial correctly depending on tag format
                    String userSerial = null;
                    if ("APP_PACK".equals(appParts[0]) && appParts.length > 4) {
                        userSerial = appParts[4];
                    } else if (appParts.length > 2 && !"APP_PACK".equals(appParts[0])) {
                        userSerial = appParts[2];
                    }
                    UserHandle user = AppUiHelper.findUserHandleOrDefault(context, userSerial);
                    totalBadge += FolderBadgeCounter.getBadgeCount(context, mPackage, user);
                }
            }
        }

        // 3. Show the total count on the folder
        int sizeDp = AppUiHelper.dpToPx(context, 3);
        // dpToPx converts 3 dp to pixels, 9 at density 3, and the result is passed as both size
        // arguments.
        AppIconLoader.positionBadge(folderRel, anchor, totalBadge, sizeDp, sizeDp);
    }


    /**
     * Writes a folder's new entry list back to the stored home list and redraws. Entries are
     * joined with ",," and no trailing separator, so [a, b] becomes a,,b and an empty list becomes
     * an empty string. Splitting the old entry with limit 3 isolates the name at index 1. position
     * must be a valid index of the stored list, because get is called on it without a check.
     */
    public final void saveFolderApps(int position, ArrayList<String> appList) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < appList.size(); i++) {
            data.append(appList.get(i));
            if (i < appList.size() - 1) data.append(",,");
        }

        String folderApps = data.toString();
        AppPrefs appPrefs = new AppPrefs(context);
        ArrayList<String> homeAppsList = appPrefs.loadList("home_apps_list");
        String[] parts = homeAppsList.get(position).split("//", 3);
        if (parts.length >= 2) {
            String folderName = parts[1];
            String newFolderData = "TAG_FOLDER//" + folderName + "//" + folderApps;
            homeAppsList.set(position, newFolderData);
            appPrefs.saveList("home_apps_list", homeAppsList);
            refreshHomeScreen();
        }
    }


    /**
     * Keeps the host context and the display size in pixels. Every size calculation in this class
     * reads these values, and the lifecycle runs onAttach before onCreate and onCreateView.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Registers both local receivers with the context from onAttach, one for the "load_home_icons"
     * action and one for the badge-change action. They stay registered until onDestroy, beyond the
     * view's lifetime.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Register receiver to listen for the "load_home_icons" command
        LocalBroadcaster.getInstance(context).registerReceiver(homeIconsReceiver, new IntentFilter("load_home_icons"));
        LocalBroadcaster.getInstance(context).registerReceiver(badgeReceiver, new IntentFilter("zennotec.launcher.orbitui.ACTION_NOTIFICATION_BADGES_CHANGED"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the home layout, sets up the six menu tiles as drag targets with their tags,
        // corner backgrounds and labelled icons, then draws the home slots. The top three tiles
        // place their label 3% of screenHeight below the top, and the bottom three align it to the
        // bottom with the same margin. Each label column is 32% of screenWidth, 345 pixels at
        // 1080.
        View rootView = inflater.inflate(R.layout.layout_home_screen, container, false);
        homeLayout = rootView.findViewById(R.id.homeScreenLayout);
        // This listener is replaced by the GestureTouchListener set near the end of the method,
        // because a view keeps only one touch listener.
        homeLayout.setOnTouchListener(new ScaleTouchListener(1));
        dimLayer = rootView.findViewById(R.id.dimLayer);
        rootLayout = rootView.findViewById(R.id.rootLayout);
        rootLayout.setOnTouchListener(new ScaleTouchListener(2));
        menuLayout = rootView.findViewById(R.id.menu_layout);
        // The dim layer is a solid black oval that starts fully transparent; animateDragMode fades
        // it in and out.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#000000"));
        dimLayer.setBackground(drawable);
        dimLayer.setAlpha(0);
        customiseButton = rootView.findViewById(R.id.customiseRel);
        changeAppButton = rootView.findViewById(R.id.changeAppRel);
        privacyButton = rootView.findViewById(R.id.privacyRel);
        appInfoButton = rootView.findViewById(R.id.appInfoRel);
        removeButton = rootView.findViewById(R.id.removeRel);
        uninstallButton = rootView.findViewById(R.id.uninstallRel);

        customiseButton.setOnDragListener(this);
        changeAppButton.setOnDragListener(this);
        privacyButton.setOnDragListener(this);
        appInfoButton.setOnDragListener(this);
        removeButton.setOnDragListener(this);
        uninstallButton.setOnDragListener(this);

        customiseButton.setTag(customiseTag);
        changeAppButton.setTag(changeAppTag);
        privacyButton.setTag(privacyTag);
        appInfoButton.setTag(appInfoTag);
        removeButton.setTag(removeTag);
        uninstallButton.setTag(uninstallTag);

        customiseButton.setBackground(createCornerBackground(1, false));
        changeAppButton.setBackground(createCornerBackground(2, false));
        privacyButton.setBackground(createCornerBackground(3, false));
        appInfoButton.setBackground(createCornerBackground(4, false));
        removeButton.setBackground(createCornerBackground(5, false));
        uninstallButton.setBackground(createCornerBackground(6, false));

        // getDrawable with a null theme loads the bundled drawable without resolving theme
        // attributes.
        Drawable customiseIcon = this.getResources().getDrawable(R.drawable.themes, null);
        LinearLayout customiseIconLayout = createLabeledIcon(customiseIcon, getString(R.string.customise));
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams((screenWidth * 32) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        customiseIconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rlParams.setMargins(0, (screenHeight * 3) / 100, 0, 0);
        customiseIconLayout.setLayoutParams(rlParams);
        customiseButton.addView(customiseIconLayout);

        Drawable changeAppIcon = this.getResources().getDrawable(R.drawable.arrows_exchange, null);
        LinearLayout changeAppIconLayout = createLabeledIcon(changeAppIcon, getString(R.string.change_app));
        rlParams = new RelativeLayout.LayoutParams((screenWidth * 32) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        changeAppIconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rlParams.setMargins(0, (screenHeight * 3) / 100, 0, 0);
        changeAppIconLayout.setLayoutParams(rlParams);
        changeAppButton.addView(changeAppIconLayout);

        Drawable privacyIcon = this.getResources().getDrawable(R.drawable.lock, null);
        LinearLayout privacyIconLayout = createLabeledIcon(privacyIcon, getString(R.string.privacy_and_security));
        rlParams = new RelativeLayout.LayoutParams((screenWidth * 32) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        privacyIconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rlParams.setMargins(0, (screenHeight * 3) / 100, 0, 0);
        privacyIconLayout.setLayoutParams(rlParams);
        privacyButton.addView(privacyIconLayout);

        Drawable appInfoIcon = this.getResources().getDrawable(R.drawable.app, null);
        LinearLayout appInfoIconLayout = createLabeledIcon(appInfoIcon, getString(R.string.uninstall));
        rlParams = new RelativeLayout.LayoutParams((screenWidth * 32) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appInfoIconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rlParams.setMargins(0, 0, 0, (screenHeight * 3) / 100);
        appInfoIconLayout.setLayoutParams(rlParams);
        appInfoButton.addView(appInfoIconLayout);

        Drawable removeIcon = this.getResources().getDrawable(R.drawable.remove_square, null);
        LinearLayout removeIconLayout = createLabeledIcon(removeIcon, getString(R.string.remove));
        rlParams = new RelativeLayout.LayoutParams((screenWidth * 32) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        removeIconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rlParams.setMargins(0, 0, 0, (screenHeight * 3) / 100);
        removeIconLayout.setLayoutParams(rlParams);
        removeButton.addView(removeIconLayout);

        Drawable uninstallIcon = this.getResources().getDrawable(R.drawable.apps_delete, null);
        LinearLayout uninstallIconLayout = createLabeledIcon(uninstallIcon, getString(R.string.uninstall_app));
        rlParams = new RelativeLayout.LayoutParams((screenWidth * 32) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        uninstallIconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rlParams.setMargins(0, 0, 0, (screenHeight * 3) / 100);
        uninstallIconLayout.setLayoutParams(rlParams);
        uninstallButton.addView(uninstallIconLayout);

        viewModes.add(TAG_HONEY_COMB);
        viewModes.add(TAG_CIRCLE);
        viewModes.add(TAG_GRID);
        viewModes.add(TAG_LIST);
        
        // Applies the user's home scale to the whole slot area on both axes.
        Context ctx = this.context;
        if (homeLayout != null && ctx != null) {
            homeLayout.setScaleX(AppUiHelper.getHomeScale(ctx));
            homeLayout.setScaleY(AppUiHelper.getHomeScale(ctx));
        }
        homeLayout.setOnTouchListener(new GestureTouchListener(this));
        rootLayout.setOnDragListener(this);
        // Drawing happens last because refreshHomeScreen needs homeLayout, and onDrag on the new
        // slots uses the menu tiles bound above.
        refreshHomeScreen();
        return rootView;
    }

    /**
     * Unregisters the receivers registered in onCreate; this is skipped when no context was ever
     * set.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(context != null) {
            LocalBroadcaster.getInstance(context).unregisterReceiver(homeIconsReceiver);
            LocalBroadcaster.getInstance(context).unregisterReceiver(badgeReceiver);
        }
    }

    /**
     * Start point of the current drag, with 0 meaning not yet recorded. Both drop and drag end
     * reset it.
     */
    public float downX = 0, downY = 0;
    public boolean hasMoved = false;

    /**
     * A single drag listener serves slots, empty cells, the grid, rootLayout and the menu tiles.
     * Each action branch checks the dragged view's tag for HOME_APPS_DRAG_TAG, so a drag without
     * that tag is accepted but triggers no action. Returning true for every event keeps this view
     * receiving the rest of the drag.
     */
    @Override
    public final boolean onDrag(View view, DragEvent event) {
        // The local state is the dragged view, cast both to View and to ViewGroup. When it is
        // null, the drop, enter and exit branches return early.
        View dragView = (View) event.getLocalState();
        ViewGroup dragLayout = (ViewGroup) dragView;

        switch (event.getAction()) {
            // Every registered view receives this event, so the six tiles are reset to their
            // untargeted look at the start of each drag.
            case DragEvent.ACTION_DRAG_STARTED:
                Log.e("drag_started", "------");
                customiseButton.setBackground(createCornerBackground(1, false));
                changeAppButton.setBackground(createCornerBackground(2, false));
                privacyButton.setBackground(createCornerBackground(3, false));
                appInfoButton.setBackground(createCornerBackground(4, false));
                removeButton.setBackground(createCornerBackground(5, false));
                uninstallButton.setBackground(createCornerBackground(6, false));
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                // The first location event records the start point. Once the finger moves more
                // than 4% of screenWidth from it on either axis (43 pixels at 1080),
                // PopupHolder.dismissPopup is called.
                if (downX == 0) downX = event.getX();
                if (downY == 0) downY = event.getY();

                float thresolde = (screenWidth * 4) / 100;
                if (event.getX() > downX + thresolde || event.getX() < downX - thresolde ||
                        event.getY() > downY + thresolde || event.getY() < downY - thresolde) {
                    PopupHolder.dismissPopup();
                }

                break;

            case DragEvent.ACTION_DROP:
                if (dragView == null) {
                    return true;
                }
                downX = 0;
                downY = 0;
                // Slot onto slot: the entries at the two views' ids swap places in the stored
                // list. The list is then saved and the screen rebuilt, and the break ends handling
                // of this drop.
                if (view.getTag() == "HOME_APPS_STILL_TAG" && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    int draggedPosition = ((RelativeLayout) dragView).getId();
                    int targetPosition = ((RelativeLayout) view).getId();

                    if (view.getTag() == "HOME_APPS_STILL_TAG" && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                        AppPrefs appPrefs = new AppPrefs(context);
                        ArrayList<String> homeAppsList = appPrefs.loadList("home_apps_list");
                        Collections.swap(homeAppsList, targetPosition, draggedPosition);
                        appPrefs.saveList("home_apps_list", homeAppsList);
                        refreshHomeScreen();
                        break;
                    }
                }

                // Customise tile: starts EditIconActivity for the current selection. The label
                // comes from PackageManager, or is the unknown-app string when the package is not
                // found. compareString follows ComponentName's string form,
                // ComponentInfo{package/class}.
                if (view.getTag() == customiseTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    customiseButton.setBackground(createCornerBackground(1, false));
                    PackageManager packageManager = context.getApplicationContext().getPackageManager();
                    ApplicationInfo applicationInfo = null;
                    try {
                        applicationInfo = packageManager.getApplicationInfo(selectedPackage, 0);
                    } catch (PackageManager.NameNotFoundException ignored) {

                    }
                    String appLabel = applicationInfo != null ? String.valueOf(packageManager.getApplicationLabel(applicationInfo)) : context.getString(R.string.unknown_app);
                    Intent intent = new Intent(context, EditIconActivity.class);
                    intent.putExtra("appname", appLabel);
                    intent.putExtra("launchname", selectedClassName);
                    intent.putExtra("packagename", selectedPackage);
                    intent.putExtra("compareString", "ComponentInfo{" + selectedPackage + "/" + selectedClassName + "}");
                    context.startActivity(intent);
                }

                // Change-app tile: restores the tile's look and opens the app picker for
                // selectedPosition.
                if (view.getTag() == changeAppTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    changeAppButton.setBackground(createCornerBackground(2, false));
                    PopupHolder.showAppPicker(context, selectedPosition);
                }

                // Privacy tile: shows a dialog whose enable and cancel texts both use
                // AppLockClickListener, told apart by the values 0 and 1.
                if (view.getTag() == privacyTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    privacyButton.setBackground(createCornerBackground(3, false));
                    Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.layout_dialog_privacy_and_security);

                    ConstraintLayout dialogLayout = dialog.findViewById(R.id.dialogPrivacyCon);
                    GradientDrawable backDrawable = AppUiHelper.createRoundedBackground(context, (screenWidth * 2) / 100, true);
                    dialogLayout.setBackground(backDrawable);

                    TextView dialogText = dialog.findViewById(R.id.privacyAndSecurityDailogText);
                    TextView enableText = dialog.findViewById(R.id.enableText);
                    TextView cancelText = dialog.findViewById(R.id.cancelText);

                    dialogText.setTypeface(typeface);
                    enableText.setTypeface(typeface);
                    cancelText.setTypeface(typeface);

                    enableText.setOnClickListener(new AppLockClickListener(this, dialog, 0));
                    cancelText.setOnClickListener(new AppLockClickListener(this, dialog, 1));
                    dialog.show();
                }

                // App-info tile: opens the system details page for selectedPackage. When no
                // activity handles that, it falls back to the general list of applications.
                if (view.getTag() == appInfoTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    appInfoButton.setBackground(createCornerBackground(4, false));
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + selectedPackage));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        context.startActivity(intent);
                    }
                }

                // Remove tile: overwrites the dragged slot's entry with the empty marker, saves
                // and redraws. The app leaves the home screen without being uninstalled.
                if (view.getTag() == removeTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    removeButton.setBackground(createCornerBackground(5, false));
                    int draggedPosition = ((RelativeLayout) dragView).getId();
                    AppPrefs appPrefs = new AppPrefs(context);
                    ArrayList<String> homeAppsList = appPrefs.loadList("home_apps_list");
                    if (homeAppsList.size() >= draggedPosition) {
                        homeAppsList.set(draggedPosition, "tag_empty@tag_empty");
                        appPrefs.saveList("home_apps_list", homeAppsList);
                        refreshHomeScreen();
                    }
                }

                // Uninstall tile: hands selectedPackage to UninstallOtherAppsActivity under the
                // "package_name" extra.
                if (view.getTag() == uninstallTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    uninstallButton.setBackground(createCornerBackground(6, false));
                    Intent intent = new Intent(context, UninstallOtherAppsActivity.class);
                    intent.putExtra("package_name", selectedPackage);
                    context.startActivity(intent);
                }

                // Drop on an empty honeycomb cell: the cell is highlighted, then the dragged entry
                // is swapped with the empty marker. The app moves into that cell, and its old
                // position becomes empty.
                if (dragLayout.getTag() == "HOME_APPS_DRAG_TAG" && view.getTag() == "tag_empty@tag_empty") {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius((screenWidth * 3) / 100);
                    drawable.setColor(Color.parseColor("#20fbfbfb"));
                    drawable.setStroke(screenWidth / 200, Color.parseColor("#50fbfbfb"));
                    view.setBackground(drawable);

                    int draggedPosition = ((RelativeLayout) dragView).getId();
                    int targetPosition = ((RelativeLayout) view).getId();
                    AppPrefs appPrefs = new AppPrefs(context);
                    ArrayList<String> homeAppsList = appPrefs.loadList("home_apps_list");
                    Collections.swap(homeAppsList, targetPosition, draggedPosition);
                    appPrefs.saveList("home_apps_list", homeAppsList);
                    refreshHomeScreen();
                }
                break;

            // Drag end reaches every listening view, and each one's background is cleared to
            // transparent. animateDragMode(false) restores the background views, and a
            // DispatchRunnable is posted to the dragged view. The popup is made touchable again
            // and scheduled to dismiss after 3000 ms, replacing any earlier pending dismissal.
            case DragEvent.ACTION_DRAG_ENDED:

                downX = 0;
                downY = 0;
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius((screenWidth * 3) / 100);
                drawable.setColor(Color.parseColor("#00000000"));
                drawable.setStroke(screenWidth / 200, Color.parseColor("#00000000"));
                view.setBackground(drawable);

                animateDragMode(context, false);
                View localView = (View) event.getLocalState();
                if (localView != null) {
                    try {
                        localView.post(new DispatchRunnable(24, dragView));
                    } catch (Exception ignored) {

                    }
                }
                if (PopupHolder.popupWindow != null) {
                    PopupHolder.popupWindow.setTouchable(true);
                    PopupHolder.popupWindow.update();
                }
                PopupHolder.handler.removeCallbacks(PopupHolder.dismissRunnable);
                PopupHolder.handler.postDelayed(PopupHolder.dismissRunnable, 3000);

                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                if (dragView == null) {
                    return true;
                }
                // Slot entered: a 200 ms translate animation starts on the target slot and holds
                // its end position. The exit branch below plays an animation back to offset 0.
                if (view.getTag() == "HOME_APPS_STILL_TAG" && dragView.getTag() == "HOME_APPS_DRAG_TAG") {

                    int[] dragViewLocation = new int[2];
                    dragView.getLocationInWindow(dragViewLocation);
                    int[] homeScreenLocation = new int[2];
                    dragView.getLocationInWindow(homeScreenLocation);

                    int dragViewStartX = dragViewLocation[0] - homeScreenLocation[0];
                    int dragViewStartY = dragViewLocation[1] - homeScreenLocation[1];

                    int[] newTargetLocation = new int[2];
                    view.getLocationInWindow(newTargetLocation);

                    int[] homeScreenLocatione = new int[2];
                    dragView.getLocationInWindow(homeScreenLocatione);

                    int newTargetX = newTargetLocation[0] - homeScreenLocation[0];
                    int newTargetY = newTargetLocation[1] - homeScreenLocatione[1];

                    int deltaX = dragViewStartX - newTargetX;
                    int deltaY = dragViewStartY - newTargetY;

                    swapAnimation = new TranslateAnimation(0, deltaX, 0, deltaY);
                    swapAnimation.setDuration(200);
                    swapAnimation.setFillEnabled(true);
                    swapAnimation.setFillAfter(true);

                    swapAnimation.setFillEnabled(true);

                    view.startAnimation(swapAnimation);
                }

                // Empty cell entered: it gets the same translucent highlight the drop uses, and
                // the exit branch clears it again.
                if (dragLayout.getTag() == "HOME_APPS_DRAG_TAG" && view.getTag() == "tag_empty@tag_empty") {
                    drawable = new GradientDrawable();
                    drawable.setCornerRadius((screenWidth * 3) / 100);
                    drawable.setColor(Color.parseColor("#20fbfbfb"));
                    drawable.setStroke(screenWidth / 200, Color.parseColor("#50fbfbfb"));
                    view.setBackground(drawable);
                }
                // Menu tile entered: the tile is redrawn in its targeted style, and the matching
                // exit branch restores the plain style.
                if (view.getTag() == customiseTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    customiseButton.setBackground(createCornerBackground(1, true));
                }

                if (view.getTag() == changeAppTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    changeAppButton.setBackground(createCornerBackground(2, true));

                }

                if (view.getTag() == privacyTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    privacyButton.setBackground(createCornerBackground(3, true));
                }

                if (view.getTag() == appInfoTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    appInfoButton.setBackground(createCornerBackground(4, true));
                }

                if (view.getTag() == removeTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    removeButton.setBackground(createCornerBackground(5, true));
                }

                if (view.getTag() == uninstallTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    uninstallButton.setBackground(createCornerBackground(6, true));
                }

                break;

            case DragEvent.ACTION_DRAG_EXITED:
                if (dragView == null) {
                    return true;
                }

                // Slot exited: the slot is animated from the computed offset back to 0 over 200 ms
                // and held there.
                if (view.getTag() == "HOME_APPS_STILL_TAG" && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    int[] location = new int[2];
                    dragView.getLocationInWindow(location);
                    int[] locationp = new int[2];
                    dragView.getLocationInWindow(locationp);
                    int startX = location[0] - locationp[0];
                    int startY = location[1] - locationp[1];
                    int[] location1 = new int[2];
                    view.getLocationInWindow(location1);
                    int[] locationa = new int[2];
                    dragView.getLocationInWindow(locationa);
                    int endX = location1[0] - locationp[0];
                    int endY = location1[1] - locationa[1];
                    swapAnimation = new TranslateAnimation(startX - endX, 0, startY - endY, 0);
                    swapAnimation.setDuration(200);
                    swapAnimation.setFillAfter(true);
                    view.startAnimation(swapAnimation);
                }

                if (dragLayout.getTag() == "HOME_APPS_DRAG_TAG" && view.getTag() == "tag_empty@tag_empty") {
                    drawable = new GradientDrawable();
                    drawable.setCornerRadius((screenWidth * 3) / 100);
                    drawable.setColor(Color.parseColor("#00000000"));
                    drawable.setStroke(screenWidth / 200, Color.parseColor("#00000000"));
                    view.setBackground(drawable);
                }
                if (view.getTag() == customiseTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    customiseButton.setBackground(createCornerBackground(1, false));
                }

                if (view.getTag() == changeAppTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    changeAppButton.setBackground(createCornerBackground(2, false));

                }

                if (view.getTag() == privacyTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    privacyButton.setBackground(createCornerBackground(3, false));
                }

                if (view.getTag() == appInfoTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    appInfoButton.setBackground(createCornerBackground(4, false));
                }

                if (view.getTag() == removeTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    removeButton.setBackground(createCornerBackground(5, false));
                }

                if (view.getTag() == uninstallTag && dragView.getTag() == "HOME_APPS_DRAG_TAG") {
                    uninstallButton.setBackground(createCornerBackground(6, false));
                }

                break;
        }

        return true;
    }

    /**
     * Switches the screen in and out of drag mode. true scales the HomeFragment2 background views
     * up to 1.3, fades its icons and widgets out, and reveals menuLayout tinted with the theme
     * colour, together with the dim layer. The six tiles start at zero height and grow after a 500
     * ms delay. false reverses this, except that the centre badge returns to 0.8, and runs
     * DispatchRunnable(23, this) once the menu has faded out over 400 ms.
     */
    public final void animateDragMode(Context context, boolean inDragMode) {
        if (inDragMode) {
            if (HomeFragment2.wallpaperView != null) {
                // Successive animate() calls on one view return the same ViewPropertyAnimator, so
                // scaleX and scaleY run together as one animation.
                HomeFragment2.wallpaperView.animate().scaleX(1.3f);
                HomeFragment2.wallpaperView.animate().scaleY(1.3f);
            }

            if (HomeFragment2.wallpaperAccentView != null) {
                HomeFragment2.wallpaperAccentView.animate().scaleX(1.3f);
                HomeFragment2.wallpaperAccentView.animate().scaleY(1.3f);
            }

            if (HomeFragment2.pulseHolder != null) {
                HomeFragment2.pulseHolder.animate().scaleX(1.3f);
                HomeFragment2.pulseHolder.animate().scaleY(1.3f);
            }

            if (HomeFragment2.topBackgroundView != null) {
                HomeFragment2.topBackgroundView.animate().scaleX(1.3f);
                HomeFragment2.topBackgroundView.animate().scaleY(1.3f);
                HomeFragment2.topBackgroundView.animate().alpha(0);
            }

            if (HomeFragment2.glowIcon != null) {
                HomeFragment2.glowIcon.animate().scaleX(1.3f);
                HomeFragment2.glowIcon.animate().scaleY(1.3f);
                HomeFragment2.glowIcon.animate().alpha(0);
            }

            if (HomeFragment2.topWidgetHolder != null) {
                HomeFragment2.topWidgetHolder.animate().alpha(0f).setDuration(300);
            }

            if (HomeFragment2.bottomWidgetHolder != null) {
                HomeFragment2.bottomWidgetHolder.animate().alpha(0f).setDuration(300);
            }

            if (HomeFragment2.centerBadge != null) {
                HomeFragment2.centerBadge.animate().alpha(0);
            }

            if (HomeFragment2.menuIcon != null) HomeFragment2.menuIcon.animate().alpha(0);
            if (HomeFragment2.weatherIcon != null) HomeFragment2.weatherIcon.animate().alpha(0);
            if (HomeFragment2.musicIcon != null) HomeFragment2.musicIcon.animate().alpha(0);
            if (HomeFragment2.phoneIcon != null) HomeFragment2.phoneIcon.animate().alpha(0);
            if (HomeFragment2.cameraIcon != null) HomeFragment2.cameraIcon.animate().alpha(0);
            if (HomeFragment2.sideIconFive != null) HomeFragment2.sideIconFive.animate().alpha(0);
            if (HomeFragment2.mailIcon != null) HomeFragment2.mailIcon.animate().alpha(0);

            if (HomeFragment2.vaultIcon != null) HomeFragment2.vaultIcon.animate().alpha(0);

            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.setAlpha(0);
            // MULTIPLY tints menuLayout's existing background with the theme colour, so the layout
            // must have a background for this call to work.
            menuLayout.getBackground().setColorFilter(AppUiHelper.getColor1(context), PorterDuff.Mode.MULTIPLY);
            menuLayout.animate().alpha(1).setDuration(400);
            // Opacity animation
            dimLayer.setAlpha(0);
            dimLayer.animate().alpha(1);

            // 👉 Animate each button sliding in
            customiseButton.setScaleY(0f);
            customiseButton.animate().setStartDelay(500).scaleY(1f);

            changeAppButton.setScaleY(0f);
            changeAppButton.animate().setStartDelay(500).scaleY(1f);

            privacyButton.setScaleY(0f);
            privacyButton.animate().setStartDelay(500).scaleY(1f);

            appInfoButton.setScaleY(0f);
            appInfoButton.animate().setStartDelay(500).scaleY(1f);

            removeButton.setScaleY(0f);
            removeButton.animate().setStartDelay(500).scaleY(1f);

            uninstallButton.setScaleY(0f);
            uninstallButton.animate().setStartDelay(500).scaleY(1f);
        } else {
            if (HomeFragment2.glowIcon != null) {
                HomeFragment2.glowIcon.animate().alpha(1);
                HomeFragment2.glowIcon.animate().scaleX(1.0f);
                HomeFragment2.glowIcon.animate().scaleY(1.0f);
            }

            if (HomeFragment2.topBackgroundView != null) {
                HomeFragment2.topBackgroundView.animate().alpha(1);
                HomeFragment2.topBackgroundView.animate().scaleX(1.0f);
                HomeFragment2.topBackgroundView.animate().scaleY(1.0f);
            }

            if (HomeFragment2.wallpaperView != null) {
                HomeFragment2.wallpaperView.animate().scaleX(1.0f);
                HomeFragment2.wallpaperView.animate().scaleY(1.0f);
            }

            if (HomeFragment2.wallpaperAccentView != null) {
                HomeFragment2.wallpaperAccentView.animate().scaleX(1.0f);
                HomeFragment2.wallpaperAccentView.animate().scaleY(1.0f);
            }

            if (HomeFragment2.pulseHolder != null) {
                HomeFragment2.pulseHolder.animate().scaleX(1.0f);
                HomeFragment2.pulseHolder.animate().scaleY(1.0f);
            }
            if (HomeFragment2.centerBadge != null) {
                HomeFragment2.centerBadge.animate().alpha(0.8f);
            }

            if (HomeFragment2.menuIcon != null) HomeFragment2.menuIcon.animate().alpha(1);
            if (HomeFragment2.weatherIcon != null) HomeFragment2.weatherIcon.animate().alpha(1);
            if (HomeFragment2.musicIcon != null) HomeFragment2.musicIcon.animate().alpha(1);
            if (HomeFragment2.phoneIcon != null) HomeFragment2.phoneIcon.animate().alpha(1);
            if (HomeFragment2.cameraIcon != null) HomeFragment2.cameraIcon.animate().alpha(1);
            if (HomeFragment2.sideIconFive != null) HomeFragment2.sideIconFive.animate().alpha(1);
            if (HomeFragment2.mailIcon != null) HomeFragment2.mailIcon.animate().alpha(1);

            if (HomeFragment2.topWidgetHolder != null) {
                HomeFragment2.topWidgetHolder.animate().alpha(1f).setDuration(600);
            }

            if (HomeFragment2.bottomWidgetHolder != null) {
                HomeFragment2.bottomWidgetHolder.animate().alpha(1f).setDuration(600);
            }

            if (HomeFragment2.vaultIcon != null) HomeFragment2.vaultIcon.animate().alpha(1);

            dimLayer.animate().alpha(0);

            menuLayout.animate().alpha(0).withEndAction(new DispatchRunnable(23, this)).setDuration(400);


        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request code 101, only the first result decides which message is shown; an empty
        // results array counts as denied.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission granted. Please click the shortcut again to call.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Permission denied. Cannot make the call.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts fresh infinite rotations on the rings found by tag, with the same 60-second timing
     * and directions refreshHomeScreen uses. Nothing happens when the rings are absent, as in the
     * honeycomb layout or with the reactor disabled.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (homeLayout != null) {
            View ring1 = homeLayout.findViewWithTag("ANIM_RING_1");
            View ring2 = homeLayout.findViewWithTag("ANIM_RING_2");

            if (ring1 != null) {
                Animation cw = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                cw.setDuration(60000);
                cw.setRepeatCount(Animation.INFINITE);
                cw.setInterpolator(new LinearInterpolator());
                ring1.startAnimation(cw);
            }
            if (ring2 != null) {
                Animation ccw = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                ccw.setDuration(60000);
                ccw.setRepeatCount(Animation.INFINITE);
                ccw.setInterpolator(new LinearInterpolator());
                ring2.startAnimation(ccw);
            }
        }
    }

    // Local receivers bound to this fragment instance
    public final LauncherBroadcastReceiver homeIconsReceiver = new LauncherBroadcastReceiver(this, 1);
    /**
     * Both receivers are created with the instance, so they exist before onCreate registers them.
     * They differ only in the integer passed: 1 for the receiver on "load_home_icons" and 0 for
     * the one on the badge action.
     */
    public final LauncherBroadcastReceiver badgeReceiver = new LauncherBroadcastReceiver(this, 0);
}
