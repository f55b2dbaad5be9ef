/*
 * Fetches live wallpapers from the server with one POST request, shows them in a two-column grid
 * with native ad slots placed among them, and builds a row of category chips that filter the list.
 * onCreateView loads the unlocked-path set and last thumbnail URL from a private preferences file,
 * then starts vollyGetWallpapers when the network is up. A successful response fills
 * wallListSingles, computes ad positions, installs a fresh adapter, starts an ad load and rebuilds
 * the chips. Each chip click filters that cached list into a new adapter that shares the one
 * adInsertPositions list. onResume rereads the unlocked set and consumes a one-shot flag that
 * switches the launcher into live-wallpaper mode and refreshes widgets; the static helpers let
 * separate callback classes reach private state.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;
import androidx.core.content.ContextCompat;
import prefs.PrefsUtil;
import app.home.HomeFragment2;
import network.RequestQueueProvider;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import network.JsonPostRequest;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveWallpaperFragment extends Fragment {

    /**
     * Endpoint built from the shared website base; vollyGetWallpapers posts to it and expects a
     * JSON object with "success" and a "msg" array.
     */
    private static final String LIVE_WALL_URL = AppUiHelper.WEBSITE_URL + "api/get/livewall";

    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;

    /**
     * Private preferences file holding the unlocked-path set, "last_live_thumb",
     * "live_wall_set_flag" and "seen_live_intro"; it is separate from the main preferences in the
     * sharedPreferences field.
     */
    private static final String PREF_NAME_UNLOCK = "orbit_live_wall_unlocks";
    private static final String KEY_UNLOCK_SET = "key_live_unlock_set";

    private View liveWallpaperNativeAdView;
    private Context context;
    private int screenWidth;
    private RecyclerView recyler_view;
    private boolean singleTap = true;
    private TextView unableToGetWallpaper;
    /**
     * Full unfiltered list from the last response; category filters copy from it into new lists,
     * so its order is the server order.
     */
    private ArrayList<WallpaperItem> wallListSingles = new ArrayList<>();
    private LottieAnimationView circleProgressBar;
    private BoltWaveProgressView boltWaveProgressView;
    private LiveWallpaperAdapter wallpaperAdapter;
    private LinearLayout cat_lin;
    /**
     * Label of the selected chip; updateCategoryStyles compares it to chip text case-sensitively,
     * while onCategoryClicked filters ignoring case.
     */
    private String CURRENT_CAT = "";
    private CheckBox checkboxSyncColor;
    private NativeAdManager nativeAdManager;
    /**
     * One list instance reused for the fragment's lifetime: generateAdPositions clears and refills
     * it and every adapter receives this same reference, so regenerating also changes what an
     * older adapter would see.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();
    /**
     * Becomes true only when the ad callback receives a non-null ad, and is reset to false while
     * the interstitial grace period is active.
     */
    private boolean isLiveNativeAdLoaded = false;
    private Typeface typeface;
    private String lastThumbUrl = null;
    /**
     * Kept in a field so onDestroyView can unregister exactly the listener that was registered; it
     * stays null when the layout has no sync checkbox.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    private SharedPreferences sharedPreferences;

    /**
     * Copied from the stored set because Android forbids modifying the set getStringSet returns;
     * reloaded in onCreateView and onResume.
     */
    private Set<String> unlockedWalls = new HashSet<>();

    // Static helpers exposing the fragment's private state and operations.

    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        // 7 is the system bars type mask; half the top inset, as in onCreateView.
        Insets systemBars = insets.getInsets(7);
        view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
        // Returning CONSUMED stops the insets from reaching child views, so this padding is the
        // only inset handling under the view.
        return WindowInsetsCompat.CONSUMED;
    }

    public static Context getContextOf(LiveWallpaperFragment fragment) {
        return fragment.context;
    }

    public static LiveWallpaperAdapter getWallpaperAdapter(LiveWallpaperFragment fragment) {
        return fragment.wallpaperAdapter;
    }

    public static View getLiveWallpaperNativeAdView(LiveWallpaperFragment fragment) {
        return fragment.liveWallpaperNativeAdView;
    }

    public static void setLiveWallpaperNativeAdView(LiveWallpaperFragment fragment, View nativeAdView) {
        fragment.liveWallpaperNativeAdView = nativeAdView;
    }

    public static boolean getLiveNativeAdLoaded(LiveWallpaperFragment fragment) {
        return fragment.isLiveNativeAdLoaded;
    }

    public static void setLiveNativeAdLoaded(LiveWallpaperFragment fragment, boolean loaded) {
        fragment.isLiveNativeAdLoaded = loaded;
    }

    public static boolean isSingleTap(LiveWallpaperFragment fragment) {
        return fragment.singleTap;
    }

    public static void setSingleTap(LiveWallpaperFragment fragment, boolean singleTap) {
        fragment.singleTap = singleTap;
    }

    public static String getLastThumbUrl(LiveWallpaperFragment fragment) {
        return fragment.lastThumbUrl;
    }

    public static void setLastThumbUrl(LiveWallpaperFragment fragment, String lastThumbUrl) {
        fragment.lastThumbUrl = lastThumbUrl;
    }

    public static int brightenColor(LiveWallpaperFragment fragment, int color) {
        return fragment.ensureBrightColor(color);
    }

    public static void refreshAllChanges(LiveWallpaperFragment fragment) {
        fragment.applyChangesAll();
    }

    public static void forwardSyncColorChanged(LiveWallpaperFragment fragment, CompoundButton buttonView, boolean isChecked) {
        // Same write as the checkbox listener in onCreateView; the registered preference listener
        // then mirrors it back onto the checkbox.
        PrefsUtil.putBoolean(fragment.context, "wallpaper_color_sync", isChecked);
    }

    public static void forwardPreferenceChanged(LiveWallpaperFragment fragment, SharedPreferences sharedPreferences, String key) {
        // The listener registered in onCreateView holds the check; it exists only with the checkbox.
        if (fragment.preferenceChangeListener != null) {
            fragment.preferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, key);
        }
    }

    public static void forwardCategoryClick(LiveWallpaperFragment fragment, String category, View view) {
        fragment.onCategoryClicked(category);
    }

    public static void markIntroSeen(SharedPreferences sharedPreferences, Dialog introDialog, View view) {
        // apply() writes asynchronously; once stored, showIntroDialog returns early on every later
        // view creation.
        sharedPreferences.edit().putBoolean("seen_live_intro", true).apply();
        introDialog.dismiss();
    }

    public static void forwardWallpapersLoaded(LiveWallpaperFragment fragment, JSONObject response) {
        fragment.onWallpapersLoaded(response);
    }

    public static void forwardWallpapersError(LiveWallpaperFragment fragment, VolleyError error) {
        fragment.onWallpapersError(error);
    }

    public static void reloadWallService(Context context) {
        // Sends only the action string, with no extras, so any receiver filtering on
        // "wallpaper_refresh" gets the same bare signal.
        Intent native_intent = new Intent("wallpaper_refresh");
        context.sendBroadcast(native_intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livwall_fragment, container, false);
        // Captured once here; the other methods use this field, so they rely on onCreateView
        // having run first.
        context = requireContext();
        // Kept only to size the close button's corner radius in the intro dialog.
        screenWidth = (int) context.getResources().getDisplayMetrics().widthPixels;
        sharedPreferences = MainActivity.getSharedPreferences(context);
        typeface = AppUiHelper.getTypeface(context);
        ConstraintLayout main = view.findViewById(R.id.main);

        ViewCompat.setOnApplyWindowInsetsListener(main, (v, insets) -> {
            // 7 is the system bars type mask
            Insets systemBars = insets.getInsets(7);
            v.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        recyler_view = view.findViewById(R.id.recyler_view);
        unableToGetWallpaper = view.findViewById(R.id.unableToGetWallpaper);
        unableToGetWallpaper.setTypeface(typeface);
        circleProgressBar = view.findViewById(R.id.circleProgressBar);
        boltWaveProgressView = view.findViewById(R.id.boltWaveProgressView);
        boltWaveProgressView.setWaveColor(context.getColor(R.color.colorPrimary));
        cat_lin = view.findViewById(R.id.cat_lin);

        checkboxSyncColor = view.findViewById(R.id.checkbox_sync_color);


        // A layout without the checkbox skips all sync wiring, and onResume then skips the re-sync
        // as well.
        if (checkboxSyncColor != null) {
            checkboxSyncColor.setTypeface(typeface);

            if (AppUiHelper.isWallpaperColorSyncEnabled(context)) {
                checkboxSyncColor.setChecked(true);
            }

            // Only writes the preference; the listener below reacts to that write, and its
            // equality check keeps the round trip from doing anything more.
            checkboxSyncColor.setOnCheckedChangeListener((buttonView, isChecked) -> {
                PrefsUtil.putBoolean(context, "wallpaper_color_sync", isChecked);
            });

            preferenceChangeListener = (sharedPreferences, key) -> {
                if ("wallpaper_color_sync".equals(key)) {
                    // A missing key is read as true here.
                    boolean currentValue = sharedPreferences.getBoolean(key, true);
                    if (checkboxSyncColor.isChecked() != currentValue) {
                        checkboxSyncColor.setChecked(currentValue);
                    }
                }
            };
            this.sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);

        // Copy of the stored set, so later edits never touch the set the preferences object
        // returned.
        unlockedWalls = new HashSet<>(sp.getStringSet(KEY_UNLOCK_SET, new HashSet<>()));
        // Null when nothing was stored yet, in which case applyColorsFromThumbnail returns without
        // loading.
        lastThumbUrl = sp.getString("last_live_thumb", null);


        // Offline, the spinner is hidden and the failure text shown; no request is retried from
        // this point.
        if (AppUiHelper.isNetworkAvailable(context)) {
            vollyGetWallpapers();
        } else {
            circleProgressBar.setVisibility(View.GONE);
            unableToGetWallpaper.setVisibility(View.VISIBLE);
        }

        // Runs whatever the network outcome, and returns early once the intro has been marked
        // seen.
        showIntroDialog();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Both checks are needed: the listener exists only with the checkbox, and the preferences
        // are set only after onCreateView ran.
        if (preferenceChangeListener != null && sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The setting may have changed while the fragment was paused, so the box is re-synced on
        // each resume.
        if (checkboxSyncColor != null) {
            boolean currentSetting = AppUiHelper.isWallpaperColorSyncEnabled(context);
            if (checkboxSyncColor.isChecked() != currentSetting) {
                checkboxSyncColor.setChecked(currentSetting);
            }
        }

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        // Reread because unlocks can be stored while the fragment is paused; the adapter is then
        // told to rebind every cell.
        unlockedWalls = new HashSet<>(sp.getStringSet(KEY_UNLOCK_SET, new HashSet<>()));
        if (wallpaperAdapter != null) wallpaperAdapter.notifyDataSetChanged();
        boolean successFlag = sp.getBoolean("live_wall_set_flag", false);
        if (successFlag) {
            // The flag is cleared before acting, so the success path runs once per stored true
            // value even if onResume repeats.
            sp.edit().putBoolean("live_wall_set_flag", false).apply();
            AppUiHelper.setLiveWallpaperActive(context, true);
            MainActivity.setBackgroundMode(context, 2);
            Toast.makeText(context, getString(R.string.live_wallpaper_set_successfully), Toast.LENGTH_SHORT).show();
            // Colors come from the stored thumbnail URL only when color sync is on; the widget
            // wallpaper refresh runs either way.
            if (AppUiHelper.isWallpaperColorSyncEnabled(context)) applyColorsFromThumbnail();
            WidgetRefresher.applyWallpaperChanges(context);
        }
    }

    public void vollyGetWallpapers() {
        // Empties the cache before the request; onWallpapersLoaded clears it again before
        // refilling, so duplicates cannot build up.
        wallListSingles.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("myval", "YOUR_API_KEY");
        JSONObject messageObject = new JSONObject(map);
        // method 1 is POST
        JsonObjectRequest obreq = new JsonPostRequest(1, LIVE_WALL_URL, messageObject, new LiveWallpaperCallback(this), new LiveWallpaperCallback(this), 0);

        // Volley timing: the first attempt times out after 3000 ms, then one retry whose timeout
        // grows by 3000 × 1.0 to 6000 ms.
        obreq.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        RequestQueueProvider.getInstance(context).addToRequestQueue(obreq);
    }

    private void onWallpapersLoaded(JSONObject response) {
        // The response can arrive after the fragment detached, when context, views and resources
        // are no longer usable.
        if (!isAdded() || getContext() == null) return;
        try {
            // A false "success" changes nothing: the spinner stays visible and no failure text
            // appears.
            if (response.getBoolean("success")) {
                JSONArray msgArray = response.getJSONArray("msg");
                wallListSingles.clear();
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject wallObj = msgArray.getJSONObject(i);
                    // getString throws if a key is missing, which jumps to the catch: items parsed
                    // before that entry stay in the list but no adapter or chips are built.
                    String wall_path = wallObj.getString("wall_path");
                    String wall_category = wallObj.getString("wall_category");
                    String wall_thum = wallObj.getString("wall_thum");
                    String wall_price = wallObj.getString("wall_price");
                    // The size value is discarded, but the key must still be present or the whole
                    // parse stops as described above.
                    wallObj.getString("wall_size");

                    WallpaperItem item = new WallpaperItem(
                            wall_path,
                            wall_category,
                            wall_thum,
                            wall_price
                    );
                    // The download count is optional and defaults to 0 when absent or not a
                    // number.
                    item.downloads = wallObj.optInt("downloads", 0);
                    wallListSingles.add(item);
                }

                // For 30 items this yields positions 6 and 20; the next, 34, is past the end.
                generateAdPositions(wallListSingles.size());

                // The adapter gets the cached list itself, not a copy, together with the shared
                // position list.
                wallpaperAdapter = new LiveWallpaperAdapter(this, wallListSingles, adInsertPositions);

                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                recyler_view.setLayoutManager(gridLayoutManager);
                recyler_view.setAdapter(wallpaperAdapter);
                gridLayoutManager.setSpanSizeLookup(new WallpaperSpanLookup(this, 1));
                circleProgressBar.setVisibility(View.GONE);

                // Started after the grid is shown, so cells appear first and the loaded flag flips
                // later.
                loadLiveWallpaperNativeAd();

                // Chips are derived from the parsed items, so they must be built after the list is
                // filled.
                setupCategoriesForLiveWalls();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same detachment guard as onWallpapersLoaded.
     */
    private void onWallpapersError(VolleyError error) {
        if (!isAdded() || getContext() == null) return;
        // A timeout or no connection gives no networkResponse; the failure text is shown then too.
        if (error != null) {
            unableToGetWallpaper.setVisibility(View.VISIBLE);
            circleProgressBar.setVisibility(View.GONE);
        }
    }

    private boolean hasUnlockedWallsInList() {
        // In always-enabled mode this returns false, so no "#unlocked" chip appears even though
        // isWallUnlocked treats every wallpaper as unlocked.
        if (AppUiHelper.isAlwaysEnabled(context)) return false;
        for (WallpaperItem wall : wallListSingles) {
            // Only wallpapers in the current response count; a stored path the server no longer
            // lists does not add the chip.
            if (unlockedWalls.contains(wall.path)) return true;
        }
        return false;
    }

    private boolean isWallUnlocked(String wallPath) {
        // Always-enabled mode unlocks everything; otherwise a wallpaper counts as unlocked only
        // when its exact path is in the stored set.
        if (AppUiHelper.isAlwaysEnabled(context)) return true;
        return unlockedWalls != null && unlockedWalls.contains(wallPath);
    }

    private void updateCategoryStyles() {
        // Non-TextView children are skipped; selection follows an exact, case-sensitive text match
        // against CURRENT_CAT.
        for (int i = 0; i < cat_lin.getChildCount(); i++) {
            View child = cat_lin.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                String text = tv.getText().toString();
                tv.setSelected(text.equals(CURRENT_CAT));
            }
        }
    }

    /**
     * Chip order is "#all", an optional "#unlocked", "#shuffle all", then server categories in
     * first-seen order; e.g. categories Nature, City, Nature give #all, #shuffle all, Nature,
     * City.
     */
    private void setupCategoriesForLiveWalls() {
        if (!isAdded() || getContext() == null) return;

        // Cleared first so a repeated successful load does not append a second row of chips.
        cat_lin.removeAllViews();

        ArrayList<String> catList = new ArrayList<>();
        for (WallpaperItem item : wallListSingles) {
            catList.add(item.category);
        }
        // LinkedHashSet drops duplicate categories while keeping first-appearance order.
        Set<String> uniqueCatSet = new LinkedHashSet<>(catList);
        catList.clear();

        catList.add("#all");

        boolean showUnlocked = hasUnlockedWallsInList();
        if (showUnlocked) {
            catList.add("#unlocked");
        }
        catList.add("#shuffle all");

        catList.addAll(uniqueCatSet);

        // Reset on each rebuild to match the new adapter, which shows the full list.
        CURRENT_CAT = "#all";

        int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen._12_recl_txt_pad_hor);
        int paddingVertical = getResources().getDimensionPixelSize(R.dimen._8_recl_txt_pad_ver);
        int margin = getResources().getDimensionPixelSize(R.dimen._4_recl_txt_mar);

        for (String cat : catList) {
            TextView catTextView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            catTextView.setLayoutParams(params);
            catTextView.setText(cat);
            catTextView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            catTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            catTextView.setTypeface(typeface);
            catTextView.setMaxLines(1);

            // The selector drawable and color list switch appearance on the selected state set
            // just below and in updateCategoryStyles.
            catTextView.setBackgroundResource(R.drawable.cat_back_selector);
            catTextView.setTextColor(ContextCompat.getColorStateList(context, R.color.cat_foreground_selector));
            catTextView.setSelected(cat.equals(CURRENT_CAT));

            cat_lin.addView(catTextView);

            // Mode 2 of the shared click listener class, carrying this chip's own label.
            catTextView.setOnClickListener(new WallpaperClickListener(this, 2, cat));
        }
        updateCategoryStyles();
    }

    /**
     * Builds a new list each time rather than filtering in place, so wallListSingles keeps its
     * order and contents.
     */
    private void onCategoryClicked(String category) {
        CURRENT_CAT = category;
        updateCategoryStyles();
        ArrayList<WallpaperItem> filteredList = new ArrayList<>();
        // The special labels are tested first, so a server category spelled like one of them, in
        // any case, is never used as a category filter.
        if (CURRENT_CAT.equalsIgnoreCase("#all")) {
            filteredList.addAll(wallListSingles);
        } else if (CURRENT_CAT.equalsIgnoreCase("#unlocked")) {
            for (WallpaperItem wall : wallListSingles) {
                if (unlockedWalls.contains(wall.path)) {
                    filteredList.add(wall);
                }
            }
        } else if (CURRENT_CAT.equalsIgnoreCase("#shuffle all")) {
            filteredList.addAll(wallListSingles);
            // A fresh shuffle on every click, so tapping "#shuffle all" again gives a new order.
            Collections.shuffle(filteredList);
        } else {
            for (WallpaperItem item : wallListSingles) {
                // Ordinary categories match ignoring case, so "nature" and "Nature" items share
                // one chip's results.
                if (CURRENT_CAT.equalsIgnoreCase(item.category)) {
                    filteredList.add(item);
                }
            }
        }
        // Ad positions follow the filtered size; a filter with 6 or fewer items gets no ads.
        generateAdPositions(filteredList.size());
        wallpaperAdapter = new LiveWallpaperAdapter(this, filteredList, adInsertPositions);
        recyler_view.setAdapter(wallpaperAdapter);
    }

    // Ads go after the 6th item, then every 14 items starting at 20.
    private void generateAdPositions(int dataSize) {
        adInsertPositions.clear();
        if (dataSize > 6) adInsertPositions.add(6);
        // Example: 50 items give 6, 20, 34 and 48; exactly 6 items give an empty list.
        for (int i = 20; i < dataSize; i += 14) adInsertPositions.add(i);
    }

    private void loadLiveWallpaperNativeAd() {
        // Three early exits: detached fragment, always-enabled mode (flag left as is), and grace
        // period (flag forced false).
        if (!isAdded()) return;
        if (AppUiHelper.isAlwaysEnabled(context)) return;
        if (InterstitialAdHelper.isGracePeriodActive(context)) {
            isLiveNativeAdLoaded = false;
            return;
        }

        // Created lazily once and reused by later loads in the same view.
        if (nativeAdManager == null) nativeAdManager = new NativeAdManager();
        nativeAdManager.loadAd(
                context,
                "YOUR_NATIVE_AD_UNIT_ID",
                (nativeAd, errorMessage) -> {
                    // The callback may fire after the fragment detached; the ad is then destroyed
                    // rather than kept.
                    if (!isAdded()) {
                        if (nativeAd != null) nativeAd.destroy();
                        return;
                    }
                    isLiveNativeAdLoaded = (nativeAd != null);
                }
        );
    }

    private void applyChangesAll() {
        try {
            // Any pulse-view setup failure is swallowed so the widget refreshes below still run.
            HomeFragment2.setupPulseView(context);
        } catch (Exception ignored) {
        }
        // Each WidgetRefresher step runs in this fixed order, ending with the wallpaper refresh.
        WidgetRefresher.applyStyleChanges(context);
        WidgetRefresher.applyColorChanges(context);
        WidgetRefresher.applyFontChanges(context);
        WidgetRefresher.applyIconChanges(context);
        WidgetRefresher.applyLayoutChanges(context);
        WidgetRefresher.applyBackgroundChanges(context);
        WidgetRefresher.applyWidgetChanges(context);
        WidgetRefresher.applyDockChanges(context);
        WidgetRefresher.applyWallpaperChanges(context);
    }

    private void applyColorsFromThumbnail() {
        // The field guards first, then the value is reread from the file, which may hold a newer
        // URL than the one loaded in onCreateView.
        if (lastThumbUrl == null) return;
        SharedPreferences cache = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        lastThumbUrl = cache.getString("last_live_thumb", null);
        if (lastThumbUrl == null) return;
        // Glide.with(this) ties the load to the fragment's lifecycle; the bitmap goes to
        // WallpaperBitmapTarget in mode 0.
        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(lastThumbUrl)
                .into(new WallpaperBitmapTarget(0, this));
    }

    /**
     * Keeps hue, raises saturation to at least 0.35 and clamps brightness into 0.65 to 0.98; black
     * becomes roughly RGB 166,108,108. HSVToColor returns full alpha, so input alpha is dropped.
     */
    private int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[1] < 0.35f) hsv[1] = 0.35f;
        if (hsv[2] < 0.65f) hsv[2] = 0.65f;
        else if (hsv[2] > 0.98f) hsv[2] = 0.98f;
        return Color.HSVToColor(hsv);
    }

    private void showIntroDialog() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        // The seen flag lives in the unlock preferences file, not in the main preferences.
        boolean isSeen = sharedPreferences.getBoolean("seen_live_intro", false);
        if (isSeen) return;

        Context context = requireContext();

        final Dialog introDialog = new Dialog(context);
        introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        introDialog.setContentView(R.layout.dialog_app_lock_intro);
        introDialog.setCancelable(true);
        introDialog.setCanceledOnTouchOutside(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        // Each side is 80% of the screen, e.g. 1080 × 2400 px gives an 864 × 1920 px dialog.
        int dialogWidth = (int) (displayWidth * 0.80);
        int dialogHeight = (int) (displayHeight * 0.80);

        if (introDialog.getWindow() != null) {
            introDialog.getWindow().setLayout(dialogWidth, dialogHeight);
            // A transparent window background lets the layout's own gradient show without the
            // default dialog frame.
            introDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        LinearLayout layout_dialog = introDialog.findViewById(R.id.layout_dialog);
        TextView textView1 = introDialog.findViewById(R.id.textView1);
        TextView textView2 = introDialog.findViewById(R.id.textView2);
        TextView closeText = introDialog.findViewById(R.id.close);
        introDialog.findViewById(R.id.allow);

        // The gradient runs top-left to bottom-right between two primary shades, with square
        // corners.
        if (layout_dialog != null) {

            Context ctx = this.context;

            int primary = ctx.getColor(R.color.colorPrimary_1);
            int primary2 = ctx.getColor(R.color.colorPrimary_2);

            int[] gradientColors = {primary, primary2};

            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    gradientColors
            );

            gradientDrawable.setCornerRadius(0f);

            layout_dialog.setBackground(gradientDrawable);
        }

        if (textView1 != null) textView1.setTypeface(typeface);
        if (textView2 != null) textView2.setTypeface(typeface);

        if (closeText != null) {
            closeText.setTypeface(typeface);

            GradientDrawable closeDrawable = new GradientDrawable();
            int baseColor = this.context.getColor(R.color.colorPrimary);
            int alphaColor = AppUiHelper.withAlpha(baseColor, 50);
            closeDrawable.setColor(alphaColor);

            // The radius is 15% of the screen width, e.g. 162 px on a 1080 px wide screen, larger
            // than a typical button's half-height.
            int optimizedScreenWidth = screenWidth * 15 / 100;
            closeDrawable.setCornerRadius(optimizedScreenWidth);

            closeText.setBackground(closeDrawable);

            // Mode 1 receives the unlock preferences read at the top of this method, the same file
            // whose seen flag is checked there.
            closeText.setOnClickListener(new WallpaperClickListener(sharedPreferences, 1, introDialog));
        }

        // Cancelling with back or an outside touch sets no seen flag in this method, so only a
        // path that stores the flag stops the dialog from returning.
        introDialog.show();
    }
}
