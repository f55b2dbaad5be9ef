/*
 * Shows one launcher category as a dimmed overlay that is blurred on newer Android versions: a
 * centred card with a capitalised title, a menu icon and a four-column grid of that category's
 * apps, or a faint placeholder icon when none remain. The card is built in code, takes its
 * background from ThemeManager when a URL is supplied, and fades and scales in when it opens.
 * Category contents come from the JSON string list stored under MAIN_CAT_LIST in the default
 * preferences. The category's header entry is found, and the app entries after it, up to the next
 * header, become AppEntry rows in the public apps list, which is cleared and refilled before the
 * adapter is notified. Two local broadcast receivers stay registered for the activity's lifetime,
 * and a reload_cat broadcast is sent on destroy when needsReload has been set.
 */
package zennotec.launcher.orbitui.ui.categories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.BillingActionTask;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.customs.DialogDismissClickListener;
import zennotec.launcher.orbitui.ui.fragments.MultiActionClickListener;

import effects.BlurEffects;

import java.util.ArrayList;

import app.category.view.AppEntry;
import app.category.view.BroadcastHandler;
import app.category.view.CategoryAdapter2;
import app.category.view.DragCallback;

import org.json.JSONArray;
import org.json.JSONException;
import zennotec.launcher.orbitui.R;

public class CategoryFullViewActivity extends Activity {

    /**
     * Display name taken from the cat_name extra; the activity finishes at once without it.
     */
    public String catName;
    /**
     * Exact MAIN_CAT_LIST header entry that is looked up first; loadCategoryApps replaces it with
     * the matched header when the category is found by name instead.
     */
    public String catTag;
    public float posX, posY;
    public RecyclerView recyclerView;
    public CategoryAdapter2 adapter;
    /**
     * Refilled in place by loadCategoryApps, so the final reference stays the same across reloads.
     */
    public final ArrayList<AppEntry> apps = new ArrayList<>();
    public int screenWidth;
    public ItemTouchHelper dragHelper;
    /**
     * When true, onDestroy broadcasts reload_cat and then resets the flag.
     */
    public boolean needsReload = false;

    public ImageView emptyView;

    public static final int DEFAULT_INDEX = 0;

    /**
     * A missing, empty or "0" handle is replaced by this process's own user handle string, so keys
     * for the current user compare equal whichever form was stored; for example, ("Games", tag,
     * null) becomes "Games|tag|" followed by that handle's toString().
     */
    public static String buildCategoryKey(String catName, String catTag, String userHandle) {
        if (userHandle == null || userHandle.isEmpty()
                || "0".equals(userHandle)) {
            userHandle = android.os.Process.myUserHandle().toString();
        }
        return catName + "|" + catTag + "|" + userHandle;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which runs later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        catName = getIntent().getStringExtra("cat_name");
        catTag  = getIntent().getStringExtra("cat_tag");
        // Without a category name there is nothing to look up, so the screen closes before any
        // views are built.
        if (catName == null) { finish(); return; }

        int accentColor    = AppUiHelper.getColor1(this);
        int screenHeight   = getResources().getDisplayMetrics().heightPixels;

        FrameLayout root = new FrameLayout(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            root.setBackgroundColor(Color.argb(220, 0, 0, 0));
        } else {
            root.setBackgroundColor(Color.argb(220, 0, 0, 0));
        }
        root.setClipChildren(false);
        root.setClipToPadding(false);

        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);

        // The card takes 95% of the screen width and half its height; on a 1080 by 2400 screen
        // that is 1026 by 1200 pixels.
        int boxWidth  = (int)(screenWidth  * 0.95);
        int boxHeight = (int)(screenHeight * 0.50);
        FrameLayout.LayoutParams boxLp = new FrameLayout.LayoutParams(boxWidth, boxHeight);
        boxLp.gravity = Gravity.CENTER;
        box.setLayoutParams(boxLp);

        box.setClipChildren(false);
        box.setClipToPadding(false);

        ThemeManager tm = ThemeManager.getInstance(this);
        String bgUrl = tm.getCategoryFullViewBoxBackUrl();
        // A theme background URL replaces the default card drawable entirely; otherwise a
        // translucent black rounded card gets a 1dp border in the accent colour at partial alpha.
        if (bgUrl != null) {
            ThemeManager.loadImageToBackground(this, bgUrl, box, boxWidth, boxHeight);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.argb(102, 0, 0, 0));
            gd.setStroke(dpToPx(1), Color.argb(150,
                    Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor)));
            gd.setCornerRadius(dpToPx(20));
            box.setBackground(gd);
        }

        box.setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(24));

        FrameLayout headerRow = new FrameLayout(this);
        LinearLayout.LayoutParams hdrLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hdrLp.bottomMargin = dpToPx(16);
        headerRow.setLayoutParams(hdrLp);

        Typeface tf = AppUiHelper.getTypeface(this);

        TextView titleTv = new TextView(this);
        // Only the first character is upper-cased, so "games" becomes "Games" and the rest keeps
        // its original case.
        String displayName = (catName != null && !catName.isEmpty())
                ? catName.substring(0, 1).toUpperCase() + catName.substring(1) : catName;
        titleTv.setText(displayName);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleTv.setTextColor(AppUiHelper.getTextColor(this));
        titleTv.setTypeface(tf, Typeface.BOLD);
        titleTv.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tlp.gravity = Gravity.CENTER;
        titleTv.setLayoutParams(tlp);
        headerRow.addView(titleTv);

        ImageView dotsIcon = new ImageView(this);
        try {
            // Resolved by name at run time; if no such drawable exists, the id is 0 and the icon
            // is left without an image.
            int resId = getResources().getIdentifier("d_dots", "drawable", getPackageName());
            if (resId != 0) dotsIcon.setImageResource(resId);
        } catch (Exception ignored) {}
        dotsIcon.setColorFilter(Color.parseColor("#BBBBBB"));
        int iconSize = dpToPx(24);
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(iconSize, iconSize);
        ilp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        ilp.rightMargin = dpToPx(8);
        dotsIcon.setLayoutParams(ilp);
        dotsIcon.setOnClickListener(new ClickDispatcher(12, this));
        headerRow.addView(dotsIcon);
        box.addView(headerRow);

        recyclerView = new RecyclerView(this);
        LinearLayout.LayoutParams rvLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        rvLp.weight = 1f;
        recyclerView.setLayoutParams(rvLp);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setPadding(0, 0, 0, dpToPx(16));

        int columns     = 4;
        int cellSpacing = dpToPx(12);
        int sidePadding = dpToPx(32);
        // Cell size example: for a 1026 px card at density 3, side padding is 96 and spacing is 36
        // times 4, or 144, so (1026 - 96 - 144) / 4 = 196 px per cell after integer division.
        int cellSizePx  = (boxWidth - sidePadding - cellSpacing * columns) / columns;
        GridLayoutManager glm = new GridLayoutManager(this, columns);
        recyclerView.setLayoutManager(glm);

        adapter      = new CategoryAdapter2(this, cellSizePx);
        recyclerView.setAdapter(adapter);

        DragCallback dragCb = new DragCallback(this);
        // Dragging of grid cells goes through DragCallback, which receives this activity.
        dragHelper = new ItemTouchHelper(dragCb);
        dragHelper.attachToRecyclerView(recyclerView);

        emptyView = new ImageView(this);
        emptyView.setImageResource(R.drawable.ic_category_empty);
        emptyView.setColorFilter(Color.WHITE);
        emptyView.setAlpha(0.2f);
        int emptySize = dpToPx(60);
        LinearLayout.LayoutParams emptyLp = new LinearLayout.LayoutParams(emptySize, emptySize);
        emptyLp.gravity = Gravity.CENTER;
        emptyLp.weight = 1f; // Shares the remaining height with recyclerView
        // Both children have weight 1, but loadCategoryApps sets one of them to GONE, and a gone
        // view takes no space, so the visible one gets the full height.
        emptyView.setLayoutParams(emptyLp);

        box.addView(emptyView); // Add first
        box.addView(recyclerView); // Add second

        root.addView(box);

        // Taps on the dim backdrop go to MultiActionClickListener; the card has its own click
        // listener, so taps inside it are consumed there and do not reach the root.
        root.setOnClickListener(new MultiActionClickListener(this, box, root, 6));

        box.setOnClickListener(new DialogDismissClickListener(2));

        setContentView(root);

        // Posted so the task runs after the card has been attached and laid out.
        box.post(new BillingActionTask(this, root, box, 6));

        // The window blur calls here are limited to Android 12 (API 31, S) or later; older
        // versions only get the dark backdrop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            BlurEffects.applyBlur(getWindow());
            BlurEffects.applyBlurAttributes(getWindow().getAttributes());
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }

        // Start state for the opening animation: invisible at 90% size, then it grows to full size
        // and opacity over 300 ms with deceleration.
        box.setAlpha(0f);
        box.setScaleX(0.9f);
        box.setScaleY(0.9f);
        box.animate()
                .scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(300).setInterpolator(new DecelerateInterpolator(1.5f)).start();

        // Registered before the first load; onDestroy unregisters both using the same instances.
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, new IntentFilter("reload_cat"));
        LocalBroadcastManager.getInstance(this).registerReceiver(badgeReceiver,
                new IntentFilter("zennotec.launcher.orbitui.ACTION_NOTIFICATION_BADGES_CHANGED"));

        // Called last because it uses adapter, recyclerView and emptyView, which are all created
        // above.
        loadCategoryApps();
    }

    public final void loadCategoryApps() {
        Context context = this;
        final SharedPreferences sp  = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor ed = sp.edit();
        ArrayList<String> listz = new ArrayList<>();

        // The sentinel default marks a missing list and leaves listz empty, which later ends in
        // finish().
        String pdata = sp.getString("MAIN_CAT_LIST", "NOPREFSAVED");
        if (!pdata.matches("NOPREFSAVED")) {
            try {
                JSONArray jsonArray = new JSONArray(pdata);
                for (int i = 0; i < jsonArray.length(); i++) {
                    listz.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                // Malformed JSON is treated like a missing list, so the category is not found and
                // the screen closes.
                listz = new ArrayList<>();
            }
        }
        String search = catTag;
        apps.clear();

        int startIndex = -1;
        if (search != null) {
            // An exact match against the stored header string is tried first.
            startIndex = listz.indexOf(search);
        }

        // Fallback by name: for header entries, the text after the first // is trimmed and
        // compared without case, so catName "games" matches a header ending in "// Games ". On a
        // match, catTag is updated to that header.
        if (startIndex == -1) {
            for (int i = 0; i < listz.size(); i++) {
                String entry = listz.get(i);
                if (entry != null && entry.startsWith("CAT_NAME")) {
                    String entryName = "";
                    String[] parts = entry.split("//", 2);
                    if (parts.length > 1) {
                        entryName = parts[1].trim();
                    }
                    if (catName.trim().equalsIgnoreCase(entryName)) {
                        catTag = entry;
                        startIndex = i;
                        break;
                    }
                }
            }
        }

        // Neither the tag nor the name matched a header, so nothing is shown and the activity
        // closes.
        if (startIndex == -1) {
            finish();
            return;
        }

        PackageManager pm = getPackageManager();
        // Entries after the header belong to this category until the next CAT_NAME header; entries
        // with other prefixes are skipped.
        for (int ci = startIndex + 1; ci < listz.size(); ci++) {
            String itm = listz.get(ci);
            if (itm.startsWith("CAT_NAME")) break;
            String appData = null;
            if (itm.startsWith("APP_PACK")) {
                try {
                    // Drops the first ten characters, which are the eight-character APP_PACK
                    // prefix plus two more; the rest is split on ## into package, activity class
                    // and optional fields.
                    appData = itm.substring(10);
                    String[] dta = appData.split("##");
                    if (dta.length >= 2) {
                        // Uninstalled or hidden packages are left out without changing the stored
                        // list.
                        if (!AppUiHelper.isAppInstalled(this, dta[0])) continue;
                        if (AppUiHelper.getHiddenAppsList(this).contains(dta[0])) continue;

                        String actName = dta[1];
                        String appName = dta[0];
                        try {
                            ApplicationInfo appInfo = pm.getApplicationInfo(dta[0], 0);
                            // The system label replaces the package name as the default; if the
                            // lookup fails, the package name stays.
                            appName = pm.getApplicationLabel(appInfo).toString();
                        } catch (Exception e) {}

                        // With four or more fields, the third is a custom label. With exactly
                        // three, the third is a label unless it looks like a user handle, meaning
                        // it starts with UserHandle or is a possibly negative integer. So
                        // "com.x##com.x.Main##10" keeps the system label and takes 10 as the
                        // handle.
                        if (dta.length >= 4) {
                            appName = dta[2];
                        } else if (dta.length >= 3) {
                            boolean dta2IsHandle = dta[2] != null && (dta[2].startsWith("UserHandle") || dta[2].matches("-?\\d+"));
                            if (!dta2IsHandle) {
                                appName = dta[2];
                            }
                        }

                        // The handle comes from the fourth field, or from a three-field entry's
                        // third field when that looks like a handle; otherwise it stays null.
                        String userHandleStr = null;
                        if (dta.length >= 4) {
                            userHandleStr = dta[3];
                        } else if (dta.length >= 3) {
                            boolean dta2IsHandle = dta[2] != null && (dta[2].startsWith("UserHandle") || dta[2].matches("-?\\d+"));
                            if (dta2IsHandle) {
                                userHandleStr = dta[2];
                            }
                        }

                        AppEntry item = new AppEntry();
                        item.packageName = dta[0];
                        item.className   = actName;
                        item.label     = appName;
                        item.userHandle = userHandleStr;
                        // Keeps the full stored entry string, prefix included, next to the parsed
                        // fields.
                        item.extra       = itm;
                        apps.add(item);
                    }
                } catch (Exception e) {

                }
            }
        }

        // Update and notify
        adapter.notifyDataSetChanged();

    // Only one of the grid and the placeholder is visible at a time, and that choice also decides
    // which of the two weighted views gets the height.
    if (apps.isEmpty()) {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    } else {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}

    /**
     * Created when the activity object is constructed, before onCreate registers them, each with
     * this activity and 0 or 1; one is registered for reload_cat and the other for the badge
     * action.
     */
    public final BroadcastHandler reloadReceiver = new BroadcastHandler(this, 0);
    public final BroadcastHandler badgeReceiver  = new BroadcastHandler(this, 1);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering before the send below means this activity's own reloadReceiver does not
        // get the reload_cat it sends.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(badgeReceiver);
        if (needsReload) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reload_cat"));
            needsReload = false;
        }
    }

    /**
     * Back finishes the activity directly instead of using the superclass handling.
     */
    @Override
    public final void onBackPressed() { finish(); }

    public final int dpToPx(int dp) {
        // The result is truncated toward zero: 1 dp at density 1.5 gives 1 px, and 20 dp at
        // density 2.75 gives 55 px.
        return (int)(dp * getResources().getDisplayMetrics().density);
    }
}
