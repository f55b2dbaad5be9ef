/*
 * Loads a list of parallax wallpapers from the backend with Volley and turns each JSON entry into
 * a ParallaxItem. It then builds one category chip per distinct category and shows a filtered,
 * optionally shuffled list in a two-column grid with ad slots mixed in. State is shared through
 * allWallpapers (the full parsed list), displayList and adInsertPositions (handed to each new
 * adapter), and currentCategory (which chip is selected). Tapping a wallpaper saves its thumbnail
 * URL in the unlock preferences file and opens the preview screen. A later onResume that finds
 * parallax_set_flag set turns on color sync, loads that thumbnail with Glide and refreshes
 * widgets. onCreateView must run first, because it sets the context field that every other method
 * reads.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import prefs.PrefsUtil;

import androidx.core.graphics.Insets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.ParallaxItem;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.home.HomeFragment2;

import network.RequestQueueProvider;

/**
 * A {@link Fragment} that fetches parallax wallpapers from the backend,
 * displays them in a grid with category filters and native ads, and opens
 * the preview activity. Includes smart color sync.
 */
public class ParallaxWallpaperFragment extends Fragment {

    /**
     * Preferences file holding the unlock set. The same file is opened with this literal name to
     * read and write last_parallax_thumb and parallax_set_flag.
     */
    private static final String PREF_NAME_UNLOCK = "orbit_parallax_unlocks";

    private static final String KEY_UNLOCK_SET = "key_parallax_unlock_set";
    /**
     * The base URL is joined with a relative path, so the endpoint follows whatever WEBSITE_URL
     * holds.
     */
    private static final String PARALLAX_LIST_URL = AppUiHelper.WEBSITE_URL + "api/parallax/list";

    private RecyclerView recyclerView;
    private ParallaxAdapter adapter;
    private BoltWaveProgressView progressBar;
    private LottieAnimationView loadingLottie;
    private TextView errorText;
    private CheckBox checkboxSyncColor;

    private LinearLayout catLin;
    private Context context;
    private Typeface typeface;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    // Native Ad
    private View loadedAdView;

    private NativeAdManager nativeAdManager;

    /**
     * Master list, rebuilt from scratch by parseWallpapers. filterList only reads it, so shuffling
     * never changes its order.
     */
    private final ArrayList<ParallaxItem> allWallpapers = new ArrayList<>();
    /**
     * The same list instance is reused and cleared in place on every filter, and each new adapter
     * receives it.
     */
    private final ArrayList<ParallaxItem> displayList = new ArrayList<>();

    /**
     * Compared by exact string equality with each chip's text to decide which chip is shown as
     * selected.
     */
    private String currentCategory = "#all";
    /**
     * Replaced with a fresh copy on each loadUnlocks call, so it reflects the stored set as of the
     * last create or resume.
     */
    private Set<String> unlockedWalls = new HashSet<>();

    private boolean isNativeAdLoaded = false;

    /**
     * Filled by generateAdPositions and passed by reference to the adapter, so it must be
     * regenerated before the adapter is built.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();

    /**
     * Stays null until a wallpaper has been clicked in this or an earlier session; while null,
     * applyColorsFromThumbnail does nothing.
     */
    private String lastThumbUrl = null;

    /**
     * Static bridges that give outside helper objects access to private state and methods; each
     * takes the fragment explicitly and only forwards or assigns.
     */
    public static void applyAllChanges(ParallaxWallpaperFragment fragment) {
        fragment.applyChangesAll();
    }

    public static int brightenColor(ParallaxWallpaperFragment fragment, int color) {
        return fragment.ensureBrightColor(color);
    }

    public static boolean isNativeAdReady(ParallaxWallpaperFragment fragment) {
        return fragment.isNativeAdLoaded;
    }

    public static void setLoadedAdView(ParallaxWallpaperFragment fragment, NativeAdView nativeAdView) {
        fragment.loadedAdView = nativeAdView;
    }

    public static ParallaxAdapter getAdapter(ParallaxWallpaperFragment fragment) {
        return fragment.adapter;
    }

    public static Context getFragmentContext(ParallaxWallpaperFragment fragment) {
        return fragment.context;
    }

    public static void setNativeAdLoaded(ParallaxWallpaperFragment fragment, boolean loaded) {
        fragment.isNativeAdLoaded = loaded;
    }

    public static View getLoadedAdView(ParallaxWallpaperFragment fragment) {
        return fragment.loadedAdView;
    }

    public static void onCategorySelected(ParallaxWallpaperFragment fragment, String s, View view) {
        fragment.processCategorySelected(s, view);
    }

    public static void onSyncColorToggled(ParallaxWallpaperFragment fragment, CompoundButton compoundButton, boolean isChecked) {
        fragment.processSyncColorToggled(compoundButton, isChecked);
    }

    public static void onSyncPreferenceChanged(ParallaxWallpaperFragment fragment, SharedPreferences sharedPreferences, String s) {
        fragment.processSyncPreferenceChanged(sharedPreferences, s);
    }

    public static void onWallpaperSelected(ParallaxWallpaperFragment fragment, ParallaxItem parallaxItem) {
        fragment.onWallpaperClicked(parallaxItem);
    }

    public static void onWallpaperResponse(ParallaxWallpaperFragment fragment, JSONObject response) {
        fragment.processWallpaperResponse(response);
    }

    public static void onFetchError(ParallaxWallpaperFragment fragment, com.android.volley.VolleyError error) {
        fragment.processFetchError(error);
    }

    /**
     * Needs no fragment instance because it only touches the view and insets it is given.
     */
    public static WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat windowInsets) {
        return processApplyInsets(view, windowInsets);
    }

    // ──────────────────────────────────────────────────────────────────
    // Lifecycle
    // ──────────────────────────────────────────────────────────────────

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_parallax_wallpaper, container, false);
        // Captured once here and used by every later method and by the static bridges.
        context = requireContext();

        typeface = AppUiHelper.getTypeface(context);

        // Apply window insets for edge-to-edge layout
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.root), new CompositeCallbackHandler(2));

        // UI component binding
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingLottie = view.findViewById(R.id.loadingLottie);
        errorText = view.findViewById(R.id.errorText);
        progressBar = view.findViewById(R.id.download_progress);
        progressBar.setWaveColor(context.getColor(R.color.orbit));
        catLin = view.findViewById(R.id.catLin);
        errorText.setTypeface(typeface);

        // Smart Color Sync toggle
        checkboxSyncColor = view.findViewById(R.id.checkboxSyncColor);
        // The checkbox may be missing from the layout; the listeners are registered only when it
        // exists, which is why onDestroyView checks for null.
        if (checkboxSyncColor != null) {
            checkboxSyncColor.setTypeface(typeface);
            if (AppUiHelper.isColorSyncEnabled(context)) {
                checkboxSyncColor.setChecked(true);
            }
            // Writing the preference triggers the listener below, but that listener sees the
            // checkbox already matches and does nothing, so no loop forms.
            checkboxSyncColor.setOnCheckedChangeListener((buttonView, isChecked) -> {
                PrefsUtil.putBoolean(context, "wallpaper_color_sync", isChecked);
            });

            // Keep the checkbox in sync with changes made elsewhere
            preferenceChangeListener = (sharedPrefs, key) -> {
                if ("wallpaper_color_sync".equals(key)) {
                    // A missing key counts as enabled.
                    boolean newValue = sharedPrefs.getBoolean(key, true);
                    // Comparing first avoids calling setChecked needlessly, which would fire the
                    // change listener and write the same value back.
                    if (checkboxSyncColor.isChecked() != newValue) {
                        checkboxSyncColor.setChecked(newValue);
                    }
                }
            };
            MainActivity.getSharedPreferences(context)
                    .registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }

        // Grid layout setup
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // The lookup is given the same span count of 2 as the grid, so full-width rows can span
        // both columns.
        layoutManager.setSpanSizeLookup(new WallpaperSpanLookup(this, 2));
        recyclerView.setLayoutManager(layoutManager);


        // Initial Data Load
        loadUnlocks();
        // Mode 0 is MODE_PRIVATE. This is the PREF_NAME_UNLOCK file opened by its literal name.
        SharedPreferences p = context.getSharedPreferences("orbit_parallax_unlocks", 0);
        // Restores the thumbnail saved by an earlier click, so color sync can work before any new
        // selection is made.
        lastThumbUrl = p.getString("last_parallax_thumb", null);
        // When offline, no request is made and the error text is shown straight away; nothing here
        // retries later.
        if (AppUiHelper.isNetworkAvailable(context)) {
            fetchWallpapers();
        } else {
            showError();
        }

        return view;
    }

    // Consumes the system bar insets, keeping only half of the top inset
    private static WindowInsetsCompat processApplyInsets(View view, WindowInsetsCompat windowInsets) {
        // Only the top inset is halved; for example, a 48 px top inset gives 24 px of padding,
        // while left, right and bottom are used whole.
        Insets insets = windowInsets.getInsets(7);
        view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
        // Returning CONSUMED stops child views from applying the same insets again.
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Unregisters the SharedPreferences listener and releases the native ad.
     */
    @Override
    public void onDestroyView() {
        // Non-null only if the checkbox existed in onCreateView, so this exactly mirrors the
        // registration.
        if (preferenceChangeListener != null) {
            MainActivity.getSharedPreferences(context )
                    .unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        if (nativeAdManager != null) {
            // The manager exists only if an ad load was attempted, which does not happen for
            // premium users or during the grace period.
            nativeAdManager.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Syncs the color sync checkbox, refreshes the unlock state and handles
     * a pending parallax wallpaper set.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Check settings color sync in real-time
        if (checkboxSyncColor != null) {
            // Re-read on every resume because the setting may have changed on another screen while
            // this one was paused.
            boolean syncEnabled = AppUiHelper.isColorSyncEnabled(context );
            if (checkboxSyncColor.isChecked() != syncEnabled) {
                checkboxSyncColor.setChecked(syncEnabled);
            }
        }

        // Refresh lock status
        loadUnlocks();
        // Rebinds rows so newly unlocked wallpapers update. The adapter is still null if no fetch
        // has succeeded yet.
        if (adapter != null) adapter.notifyDataSetChanged();

        SharedPreferences p = context.getSharedPreferences("orbit_parallax_unlocks", 0);
        // A one-shot signal: it is cleared right away, so the toast, color sync and widget refresh
        // below happen once per set.
        boolean isSet = p.getBoolean("parallax_set_flag", false);

        if (isSet) {
            // Cleared before the work below, so a crash or a second resume cannot repeat it.
            p.edit().putBoolean("parallax_set_flag", false).apply();

            // Auto-enable color sync
            AppUiHelper.setColorSyncEnabled(context, true);
            MainActivity.setBackgroundMode(context, 2);
            Toast.makeText(context, getString(R.string.msg_wallpaper_set_success), Toast.LENGTH_SHORT).show();

            // Update latest set thumbnail url
            lastThumbUrl = p.getString("last_parallax_thumb", null);

            // Immediately apply theme colors to the active session
            if (AppUiHelper.isColorSyncEnabled(context)) {
                applyColorsFromThumbnail();
            }

            WidgetRefresher.notifyGridChanged(context);
        }
    }

    // ──────────────────────────────────────────────────────────────────
    // Data Fetch
    // ──────────────────────────────────────────────────────────────────

    private void fetchWallpapers() {
        loadingLottie.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);

        // Method 0 is a GET in Volley. One forwarder class is passed as both the success and error
        // listener, and it routes to processWallpaperResponse or processFetchError.
        com.android.volley.Request jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(
                0, PARALLAX_LIST_URL, null,
                new ParallaxCallbackForwarder(this),
                new ParallaxCallbackForwarder(this)
        );
        // Five-second initial timeout and two retries, so at most three attempts; with a
        // multiplier of 1.0, Volley doubles the timeout on each retry (5 s, 10 s, 20 s).
        jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 2, 1.0f));
        RequestQueueProvider.getInstance(context).addToRequestQueue(jsonRequest);
    }

    private void processWallpaperResponse(JSONObject response) {
        // The response can arrive after the fragment is detached, when views and resources must
        // not be touched.
        if (!isAdded() || getContext() == null) return;
        try {
            // A missing success flag counts as false. The list is still parsed if data is present,
            // so a body holding only data works. A body with success true but no data throws,
            // which is handled as an error.
            boolean success = response.has("success") && response.getBoolean("success");
            if (success) {
                parseWallpapers(response.getJSONArray("data"));
            } else if (response.has("data")) {
                parseWallpapers(response.getJSONArray("data"));
            } else {
                showError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showError();
        }
    }

    private void processFetchError(com.android.volley.VolleyError error) {
        if (!isAdded() || getContext() == null) return;
        showError();
    }

    private void parseWallpapers(JSONArray dataArray) throws JSONException {
        allWallpapers.clear();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject obj = dataArray.getJSONObject(i);

            // optString returns an empty string for a missing key, so id, url and depthUrl can be
            // empty rather than null.
            String id = obj.optString("_id");
            String title = obj.optString("title", "Untitled");
            String category = obj.optString("category", "Unknown");
            String url = obj.optString("original_path");
            String depthUrl = obj.optString("depth_path");

            // The thumbnail falls back in order: thumbnail_path, then thumbnail, then the original
            // image URL.
            String thumbUrl = obj.optString("thumbnail_path");
            if (thumbUrl.isEmpty()) thumbUrl = obj.optString("thumbnail");
            if (thumbUrl.isEmpty()) thumbUrl = url;

            // Relative paths get the site base added; for example, uploads/a.jpg becomes
            // WEBSITE_URL plus uploads/a.jpg. Absolute http or https URLs are kept as they are.
            if (!url.startsWith("http")) url = AppUiHelper.WEBSITE_URL + url;
            if (!depthUrl.startsWith("http")) depthUrl = AppUiHelper.WEBSITE_URL + depthUrl;
            // An empty thumbnail is left empty rather than becoming the bare base URL; this can
            // only happen when the original path was empty too.
            if (!thumbUrl.isEmpty() && !thumbUrl.startsWith("http")) thumbUrl = AppUiHelper.WEBSITE_URL + thumbUrl;

            boolean isPaid = obj.optBoolean("isPaid", false);
            // When wall_price is present it overrides isPaid: only a value equal to free, ignoring
            // case, is free, so FREE is free but 0 is paid.
            if (obj.has("wall_price")) {
                isPaid = !"free".equalsIgnoreCase(obj.getString("wall_price"));
            }

            ParallaxItem item = new ParallaxItem();
            item.id = id;
            item.title = title;
            item.category = category;
            item.originalUrl = url;
            item.depthUrl = depthUrl;
            item.thumbUrl = thumbUrl;
            item.isPaid = isPaid;
            item.downloads = obj.optInt("downloads", 0);

            allWallpapers.add(item);
        }

        // Categories are built before filtering so the chips exist when the grid first appears.
        setupCategories();
        filterList("#all");

        // Hides the loader only on this success path; error paths hide it through showError.
        loadingLottie.setVisibility(View.GONE);

        // Load the native ad once the list is shown
        loadNativeAd();
    }

    // ──────────────────────────────────────────────────────────────────
    // Native Ad
    // ──────────────────────────────────────────────────────────────────

    private void loadNativeAd() {
        // Guards against ad loading after detach, since parsing can finish late.
        if (!isAdded()) return;

        boolean isPro = AppUiHelper.isPremium(context);
        boolean isNoAdProvided = InterstitialAdHelper.isGracePeriodActive(context);

        // No request is made for premium users or during the grace period, so isNativeAdLoaded
        // stays false and no ad view is set.
        if (isPro || isNoAdProvided) return;

        // The manager is created once and reused across reloads until onDestroyView destroys it.
        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }

        nativeAdManager.loadAd(
                context,
                "ca-app-pub-0000000000000000/0000000000",
                new AdLoadCallback(this, 2)
        );
    }

    // ──────────────────────────────────────────────────────────────────
    // Categories & Filters
    // ──────────────────────────────────────────────────────────────────

    private void setupCategories() {
        if (!isAdded() || getContext() == null) return;

        catLin.removeAllViews();
        // LinkedHashSet drops duplicates and keeps first-seen order, so the two pseudo categories
        // always come first, followed by categories in list order. Names that differ only in case
        // still give separate chips.
        Set<String> categorySet = new LinkedHashSet<>();
        categorySet.add("#all");
        categorySet.add("#shuffle all");

        for (ParallaxItem item : allWallpapers) {
            if (item.category != null) {
                categorySet.add(item.category);
            }
        }

        // Padding and margin come from dimension resources, so they scale with the device.
        int paddingLR = getResources().getDimensionPixelSize(R.dimen._15ssp);
        int paddingTB = getResources().getDimensionPixelSize(R.dimen._10ssp);
        int margin = getResources().getDimensionPixelSize(R.dimen._4sdp);

        for (String cat : categorySet) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(margin, 0, margin, 0);
            textView.setLayoutParams(params);
            textView.setText(cat);
            textView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTypeface(typeface);
            textView.setMaxLines(1);
            textView.setBackgroundResource(R.drawable.bg_ranked);
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text));
            // Sets the initial selection; updateCategoryStyles recomputes it after clicks.
            textView.setSelected(cat.equals(currentCategory));

            textView.setOnClickListener(new WallpaperClickListener(this, 3, cat));

            catLin.addView(textView);
        }
        updateCategoryStyles();
    }

    private void updateCategoryStyles() {
        // The cast holds because setupCategories, which clears catLin first, is the only code
        // adding children.
        for (int i = 0; i < catLin.getChildCount(); i++) {
            TextView catTxt = (TextView) catLin.getChildAt(i);
            String catText = catTxt.getText().toString();
            catTxt.setSelected(catText.equals(currentCategory));
        }
    }

    private void processCategorySelected(String category, View view) {
        currentCategory = category;
        updateCategoryStyles();
        filterList(category);
    }

    private void filterList(String category) {
        displayList.clear();
        // Both pseudo categories show every wallpaper. Only the shuffle one reorders, and it
        // shuffles displayList, not the master list, so a fresh shuffle happens on each tap.
        if (category.equals("#all") || category.equals("#shuffle all")) {
            displayList.addAll(allWallpapers);
            if (category.equals("#shuffle all")) {
                Collections.shuffle(displayList);
            }
        } else {
            for (ParallaxItem item : allWallpapers) {
                // Matching ignores case. category is never null here because parsing uses a
                // default.
                if (item.category.equalsIgnoreCase(category)) {
                    displayList.add(item);
                }
            }
        }

        // Inject ad slots
        generateAdPositions(displayList.size());
        // A new adapter is made on every filter, which resets the scroll position to the top.
        adapter = new ParallaxAdapter(this, displayList, adInsertPositions);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The first ad goes at index 6, then every 10 from 16. For example, 30 items give 6, 16, 26; 7
     * items give only 6; 6 or fewer give none.
     */
    private void generateAdPositions(int itemsSize) {
        adInsertPositions.clear();
        if (itemsSize > 6) adInsertPositions.add(6);
        for (int i = 16; i < itemsSize; i += 10) {
            adInsertPositions.add(i);
        }
    }

    // ──────────────────────────────────────────────────────────────────
    // Smart Color Sync from Thumbnails
    // ──────────────────────────────────────────────────────────────────

    private void processSyncPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Same logic as the listener lambda in onCreateView; a missing key counts as enabled.
        if ("wallpaper_color_sync".equals(key)) {
            boolean newValue = sharedPrefs.getBoolean(key, true);
            if (checkboxSyncColor.isChecked() != newValue) {
                checkboxSyncColor.setChecked(newValue);
            }
        }
    }

    private void processSyncColorToggled(CompoundButton compoundButton, boolean isChecked) {
        PrefsUtil.putBoolean(context, "wallpaper_color_sync", isChecked);
    }

    // Apply everything

    private void applyChangesAll() {

        // Any exception from the pulse view setup is swallowed, so the widget notifications below
        // always run.
        try {
            HomeFragment2.setupPulseView(context);
        }catch (Exception e){}

        // Each notification is sent separately, so every widget aspect is refreshed even if only
        // the wallpaper changed.
        WidgetRefresher.notifyWallpaperChanged(context);
        WidgetRefresher.notifyIconPackChanged(context);
        WidgetRefresher.notifyIconShapeChanged(context);
        WidgetRefresher.notifyClockWidgetChanged(context);
        WidgetRefresher.notifyTimeStyleChanged(context);
        WidgetRefresher.notifyColorChanged(context);
        WidgetRefresher.notifyCornerRadiusChanged(context);
        WidgetRefresher.notifyWidgetColorChanged(context);
        WidgetRefresher.notifyGridChanged(context);
    }

    private void applyColorsFromThumbnail() {
        if (lastThumbUrl == null) return;

        // Glide.with(this) ties the load to the fragment lifecycle, so it stops if the fragment is
        // destroyed first.
        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(lastThumbUrl)
                .into(new WallpaperBitmapTarget(1, this));
    }

    /**
     * Raises saturation to at least 0.35 and clamps value to 0.65–0.98, leaving hue unchanged. For
     * example, S 0.2 and V 0.5 become 0.35 and 0.65, and V 1.0 becomes 0.98. The input alpha is
     * dropped and the result is fully opaque.
     */
    private int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // Enhance saturation if dull
        if (hsv[1] < 0.35f) hsv[1] = 0.35f;

        // Keep brightness between 0.65 and 0.98
        if (hsv[2] < 0.65f) hsv[2] = 0.65f;
        else if (hsv[2] > 0.98f) hsv[2] = 0.98f;

        return Color.HSVToColor(hsv);
    }

    // ──────────────────────────────────────────────────────────────────
    // Unlock & Preview
    // ──────────────────────────────────────────────────────────────────

    private void loadUnlocks() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        // Copied into a new HashSet so the set held by SharedPreferences is never changed through
        // this field. A missing key gives an empty set.
        unlockedWalls = new HashSet<>(prefs.getStringSet(KEY_UNLOCK_SET, new HashSet<>()));
    }

    private boolean isUnlocked(ParallaxItem item) {
        // Free items, premium users, or ids in the stored unlock set count as unlocked. A paid
        // item with an empty id counts as unlocked only if an empty string was stored.
        return !item.isPaid || AppUiHelper.isPremium(context) || unlockedWalls.contains(item.id);
    }

    // Open the preview activity
    private void onWallpaperClicked(ParallaxItem item) {
        // Remember the thumbnail URL for color sync once the wallpaper is set
        SharedPreferences p = context.getSharedPreferences(PREF_NAME_UNLOCK, 0);
        // Falls back to the original image when there is no thumbnail, so the stored value matches
        // the thumb extra sent below.
        String dataUrl = (item.thumbUrl == null || item.thumbUrl.isEmpty()) ? item.originalUrl : item.thumbUrl;
        // Saved before the preview opens, so a resume that finds parallax_set_flag can read the
        // URL back.
        p.edit().putString("last_parallax_thumb", dataUrl).apply();

        Intent intent = new Intent(context, ParallaxPreviewActivity.class);
        intent.putExtra("id", item.id);
        intent.putExtra("title", item.title);
        intent.putExtra("original", item.originalUrl);
        intent.putExtra("depth", item.depthUrl);
        intent.putExtra("thumb", (item.thumbUrl == null || item.thumbUrl.isEmpty()) ? item.originalUrl : item.thumbUrl);
        intent.putExtra("isPaid", item.isPaid);
        startActivity(intent);
    }

    private void showError() {
        // Hides the loader and shows the error text only; the grid and any earlier adapter are
        // left as they are.
        loadingLottie.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }
}
