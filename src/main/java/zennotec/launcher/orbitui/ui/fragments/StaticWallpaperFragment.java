/*
 * Shows a grid of downloadable static wallpapers fetched from a server, with category chips,
 * interleaved native ad slots and checkboxes that store wallpaper colour-sync and blur
 * preferences. onCreateView finds the views and starts the network request; the success callback
 * parses the list into wallListSingles, builds the three-column grid and then the category chips,
 * and the chips rebuild the adapter through filterWallpapersByCategory. Ad slot positions live in
 * adInsertPositions, which is shared with each new adapter and refilled before every rebuild. The
 * static helpers give other classes access to the private bitmap, dialog and ad-flag operations.
 * The loading dialog closes only once both isAdFinished and isProcessFinished are true.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.home.HomeFragment2;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import com.android.volley.NetworkResponse;
import network.JsonPostRequest;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import prefs.PrefsUtil;
import network.RequestQueueProvider;

public class StaticWallpaperFragment extends Fragment {

    /**
     * View type for ordinary wallpaper cells; VIEW_TYPE_AD marks the ad rows that the span lookup
     * stretches across the grid.
     */
    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;
    Context context;
    String RANDOM_NAME;
    RecyclerView recyler_view;
    /**
     * Master list of every parsed wallpaper. "#all" hands this exact list to the adapter, while
     * shuffle and category views work on copies.
     */
    ArrayList<WallpaperItem> wallListSingles = new ArrayList<>();


    /**
     * Endpoint that vollyGetWallpapers posts to, built from the shared site base URL.
     */
    private String WALL_URL = AppUiHelper.WEBSITE_URL + "api/get";

    /**
     * Name of the active chip filter. Set to "#all" when chips are built and after a click on the
     * count-bearing "#all (n)" chip.
     */
    String CURRENT_CAT = "";


    WallpaperAdapter wallpaperAdapter;
    LinearLayout cat_lin;
    Typeface typeface;


    CheckBox checkboxSyncColor, checkboxBlur;

    LottieAnimationView progressBar;

    LinearLayout containerBox;


    /**
     * Simple press feedback: scale down on press, then scale back.
     */
    private void animateButtonPress(View view) {
        // Shrinks the view to 90% over 150 ms, and the end action restores it over another 150 ms,
        // so one press takes about 300 ms in total.
        view.animate()
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(150)
                .withEndAction(() -> {

                    resetButtonScale(view);
                })
                .start();
    }

    static void resetButtonScale(View view) {
        // Static so it can be called without a fragment instance. It restores full scale from
        // whatever scale the view has now.
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(150)
                .start();
    }

    /**
     * Non-null only while a dialog from showAdLoadingDialog is open. dismissAdLoadingDialogSafely
     * always sets it back to null.
     */
    private Dialog adLoadingDialog;
    private NativeAdManager nativeAdManager;
    private View wallpaperNativeAdView;
    /**
     * Chip currently shown as selected, kept so the next click can clear its selected state.
     */
    private TextView selectedCategoryTextView = null;
    /**
     * Written by the ad callback through setNativeAdLoaded and read through getNativeAdLoaded. It
     * is reset to false while the ad grace period is active.
     */
    private boolean isWallpaperNativeAdLoaded = false;

    int screenWidth;
    int screenHeight;

    // Download-related fields
    DownloadWallpaperTask downloadBitmap;
    BoltWaveProgressView downloadProgressView;
    RelativeLayout root_layout;
    SeekBar seekbarDim;
    TextView labelDimValue;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;


    TextView unableToGetWallpaper;
    // Flags for sequential ad and wallpaper loading
    private boolean isAdFinished = false;
    private boolean isProcessFinished = false;
    /**
     * Grid positions where ad rows go. The list is cleared and refilled in place by
     * generateAdPositions, and the same instance is passed to every adapter.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();

    boolean singleTap = true;


    /**
     * Blurs a Bitmap using RenderScript.
     *
     * @param context Context for RenderScript.
     * @param bitmap  Input Bitmap.
     * @param radius  Blur radius (0–25).
     * @return Blurred Bitmap.
     */
    private Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {

        try {

            // The blur writes into this second bitmap, and the input allocation only reads from
            // the source.
            Bitmap outputBitmap = Bitmap.createBitmap(bitmap);
            RenderScript renderScript = RenderScript.create(context);
            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // ScriptIntrinsicBlur accepts radii up to 25, so larger requests are capped there. The
            // blurWallpaper helper always asks for 20.
            blurScript.setRadius(Math.min(25f, radius)); // Ensure radius is valid for RenderScript
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(outputBitmap);
            // Releases the RenderScript context on success. If an exception is thrown, control
            // jumps to the catch block before this line runs.
            renderScript.destroy();
            return outputBitmap;
        } catch (Exception e) {

            // Any failure during allocation or the blur returns the input bitmap unchanged, so
            // callers always get a usable bitmap.
            return bitmap; // Return original on failure
        }
    }

    /**
     * Checks if both ad and wallpaper processing have finished and dismisses the dialog.
     */
    private synchronized void checkAndDismissDialog() {
        // synchronized so that a check racing with the flag setters sees both values together. The
        // dismissal is posted to the main looper because dialogs must be closed on the UI thread.
        if (isAdFinished && isProcessFinished) {
            new Handler(Looper.getMainLooper()).post(this::dismissAdLoadingDialogLater);
        }
    }

    /**
     * Scales the bitmap to cover the target size and crops the centered part.
     * Returns the original bitmap if the sizes are invalid or scaling fails.
     */
    private Bitmap cropBitmapFromCenterAndScreenSize(Bitmap bitmap, int targetWidth, int targetHeight) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > 0 && height > 0 && targetWidth > 0 && targetHeight > 0) {
                float bitmapRatio = (float) width / height;
                float targetW = targetWidth;
                float targetH = targetHeight;
                int scaledHeight;
                int scaledWidth;
                // Scale so the bitmap covers the target in both directions, then cut away the
                // overflow. For example, a 1000x500 image (ratio 2) and a 1080x1920 target (ratio
                // 0.5625) take the else branch: scaled to 3840x1920, offsetX = (3840-1080)/2 =
                // 1380, offsetY = 0, so a centred 1080x1920 crop comes back.
                if (targetW / targetH > bitmapRatio) {
                    // Math.max(1, ...) keeps a very extreme aspect ratio from producing a zero
                    // size, which createScaledBitmap would reject.
                    scaledHeight = Math.max(1, (int) (targetW / bitmapRatio));
                    scaledWidth = targetWidth;
                } else {
                    scaledWidth = Math.max(1, (int) (targetH * bitmapRatio));
                    scaledHeight = targetHeight;
                }
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                if (scaledBitmap == null) {
                    return bitmap;
                }
                int offsetX = Math.max(0, (scaledWidth - targetWidth) / 2);
                int offsetY = Math.max(0, (scaledHeight - targetHeight) / 2);
                // Rounding in the casts can leave the scaled side a pixel short of the target.
                // These min calls keep the crop inside the scaled bitmap.
                int cropWidth = Math.min(targetWidth, scaledWidth - offsetX);
                int cropHeight = Math.min(targetHeight, scaledHeight - offsetY);
                if (cropWidth > 0 && cropHeight > 0) {
                    return Bitmap.createBitmap(scaledBitmap, offsetX, offsetY, cropWidth, cropHeight);
                }
                return scaledBitmap;
            }
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            Log.e("StaticWallpaper", "cropBitmapFromCenterAndScreenSize failed", e);
            return bitmap;
        }
    }

    /**
     * Helper method to dismiss the ad loading dialog.
     */
    private void dismissAdLoadingDialogLater() {
        dismissAdLoadingDialogSafely();
    }

    private void dismissAdLoadingDialogSafely() {
        if (adLoadingDialog == null) {
            return;
        }
        try {
            if (adLoadingDialog.isShowing()) {
                adLoadingDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.w("StaticWallpaper", "Dialog already detached while dismissing", e);
        } catch (Exception e) {
            Log.w("StaticWallpaper", "Unexpected dialog dismiss failure", e);
        } finally {
            // Cleared in finally, so a second call, or one after a failed dismiss, returns at the
            // null check.
            adLoadingDialog = null;
        }
    }

    /**
     * Works in HSV and keeps the hue: saturation is raised to at least 0.35, and value is clamped
     * to 0.65–0.98. For example, mid gray (saturation 0, value about 0.5) becomes saturation 0.35
     * and value 0.65. Because gray converts with hue 0, the result is a muted red.
     */
    private int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[1] < 0.35f) hsv[1] = 0.35f;
        if (hsv[2] < 0.65f) hsv[2] = 0.65f;
        else if (hsv[2] > 0.98f) hsv[2] = 0.98f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Filters wallpapers based on the selected category.
     *
     * @param category The selected category or "#all".
     */
    private void filterWallpapersByCategory(String category) {
        ArrayList<WallpaperItem> filteredList = new ArrayList<>();
        // Category names compare case-insensitively. Every branch refills the ad positions for the
        // list it shows before creating a new adapter, which then replaces the one on the
        // RecyclerView.
        if (category.equalsIgnoreCase("#all")) {
            generateAdPositions(wallListSingles.size());
            wallpaperAdapter = new WallpaperAdapter(this, wallListSingles, adInsertPositions);
        } else if (category.equalsIgnoreCase("#shuffle all")) {
            filteredList.addAll(wallListSingles);
            // Shuffles a copy, so the master list keeps server order for "#all". Each tap on this
            // chip produces a new order.
            Collections.shuffle(filteredList);
            generateAdPositions(filteredList.size());
            wallpaperAdapter = new WallpaperAdapter(this, filteredList, adInsertPositions);
        } else {
            for (WallpaperItem wallpaper : wallListSingles) {
                if (wallpaper.category.equalsIgnoreCase(category)) {
                    filteredList.add(wallpaper);
                }
            }
            generateAdPositions(filteredList.size());
            wallpaperAdapter = new WallpaperAdapter(this, filteredList, adInsertPositions);
        }
        recyler_view.setAdapter(wallpaperAdapter);
    }

    /**
     * Generates the positions for ad insertion in the RecyclerView.
     *
     * @param totalWallpapers The total number of wallpapers.
     */
    private void generateAdPositions(int totalWallpapers) {
        // Ads go at position 6 when there are more than 6 items, then every 30 positions starting
        // at 36. For 70 wallpapers that gives [6, 36, 66]; for 6 it gives none; for 37 it gives
        // [6, 36].
        adInsertPositions.clear();
        if (totalWallpapers > 6) {
            adInsertPositions.add(6);
        }
        for (int i = 36; i < totalWallpapers; i += 30) {

            adInsertPositions.add(i);
        }
    }

    // Pads the root layout by the system bar insets, using half of the top inset.
    static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
        Insets systemBarInsets = insets.getInsets(7);
        // Side and bottom insets are applied in full, but only half the top inset is applied.
        // Returning CONSUMED stops the insets from reaching child views.
        view.setPadding(systemBarInsets.left, systemBarInsets.top / 2, systemBarInsets.right, systemBarInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    private void onSyncColorChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the checkbox state straight into preferences. onSyncPreferenceChanged and
        // onResume bring the checkbox back in line when the value changes elsewhere.
        PrefsUtil.putBoolean(context, "wallpaper_color_sync", isChecked);
    }

    private void onSyncPreferenceChanged(SharedPreferences prefs, String key) {
        if ("wallpaper_color_sync".equals(key)) {
            // A missing key reads as enabled. The equality check means setChecked fires only on a
            // real change, so the checkbox listener does not rewrite an identical value.
            boolean newValue = prefs.getBoolean(key, true);
            if (checkboxSyncColor.isChecked() != newValue) {
                checkboxSyncColor.setChecked(newValue);
            }
        }
    }

    private void onBlurChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsUtil.putBoolean(context, "wallpaper_blurr_sync", isChecked);
    }

    private void onCategoryClicked(ArrayList<String> categories, int index, TextView categoryTextView, View v) {
        CURRENT_CAT = categories.get(index);
        // The first chip's label carries a count, as in "#all (42)", so any label containing
        // "#all" becomes the plain "#all" filter. "#shuffle all" does not contain that substring
        // and passes through unchanged.
        if (categories.get(index).contains("#all")) {
            CURRENT_CAT = "#all";
        }
        filterWallpapersByCategory(CURRENT_CAT);
        if (selectedCategoryTextView != null) {
            selectedCategoryTextView.setSelected(false);
        }
        categoryTextView.setSelected(true);
        selectedCategoryTextView = categoryTextView;
    }

    /**
     * Handles the successful response from fetching wallpapers.
     *
     * @param response The JSON response from the server.
     */
    private void handleWallpapersResponse(JSONObject response) {
        // Network callbacks can arrive after the fragment is detached, and every step below needs
        // its views and context.
        if (!isAdded() || getContext() == null) {
            return;
        }
        try {
            // A response without success=true changes nothing.
            if (response.getBoolean("success")) {
                JSONArray ava_apks = response.getJSONArray("msg");
                // Each entry must have all five string keys read here, or getString throws. That
                // jumps to the catch block, and entries parsed before the failure stay in
                // wallListSingles.
                for (int i = 0; i < ava_apks.length(); i++) {
                    JSONObject jsonObject = ava_apks.getJSONObject(i);
                    String wall_path = jsonObject.getString("wall_path");
                    String wall_category = jsonObject.getString("wall_category");
                    String wall_thum = jsonObject.getString("wall_thum");
                    jsonObject.getString("wall_size");
                    String wall_price = jsonObject.getString("wall_price");

                    if (AppUiHelper.isPremiumUser(context)) {
                        // For premium users, every price is replaced with "free" before the item
                        // is built.
                        wall_price = "free";
                    }
                    WallpaperItem wallpaper = new WallpaperItem(wall_path, wall_category, wall_thum, wall_price);
                    wallpaper.downloads = jsonObject.optInt("downloads", 0);
                    wallListSingles.add(wallpaper);
                }

                wallpaperAdapter = new WallpaperAdapter(this, wallListSingles, adInsertPositions);

                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                recyler_view.setLayoutManager(layoutManager);
                recyler_view.setAdapter(wallpaperAdapter);
                // Fills the shared ad position list after the adapter already holds a reference to
                // it.
                generateAdPositions(wallListSingles.size());

                // Set up GridLayoutManager to handle full width for ad items
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Ad rows fill the whole row of three, and wallpapers take one cell each.
                        if (wallpaperAdapter.getItemViewType(position) == VIEW_TYPE_AD) {
                            return 3; // Span all 3 columns
                        }
                        return 1; // Span 1 column for wallpapers

                    }
                });

                recyler_view.setAdapter(wallpaperAdapter);
                progressBar.setVisibility(View.GONE);
                // Builds the chips, which also rebuilds the adapter through
                // filterWallpapersByCategory("#all"). The ad request starts only after the grid
                // exists.
                setupCategoriesFromWallpapers(wallListSingles);
                loadWallpaperNativeAd();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed payload hides the spinner without showing the error text.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles errors when fetching wallpapers.
     *
     * @param error The request error containing the error information.
     */
    private void handleWallpapersError(VolleyError error) {
        if (!isAdded() || getContext() == null || error == null) {
            return;
        }
        // Any request failure shows the error text and hides the spinner. A null error is ignored.
        unableToGetWallpaper.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // The server's error body is decoded with the platform default charset, only for the
            // log.
            String responseBody = new String((byte[]) response.data);
            Log.e("server_error", responseBody);
        }
    }

    private void loadWallpaperNativeAd() {
        if (AppUiHelper.isPremiumUser(context)) {
            return;
        }
        // While the grace period is active, no ad is requested and the loaded flag is forced off
        // so no ad view is shown.
        if (InterstitialAdHelper.isGracePeriodActive(context)) {
            isWallpaperNativeAdLoaded = false;
            return;
        }

        // Created once and reused across loads. onDestroyView destroys it.
        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        nativeAdManager.loadNativeAd(context, adUnitId, new AdLoadCallback(this, 0));
    }

    private void setupCategoriesFromWallpapers(List<WallpaperItem> wallpapers) {
        if (!isAdded() || getContext() == null) {
            return;
        }

        // LinkedHashSet keeps first-seen order and drops exact duplicates. Names that differ only
        // in case become separate chips, although filtering treats them alike.
        Set<String> uniqueCategories = new LinkedHashSet<>();

        for (WallpaperItem wallpaper : wallpapers) {
            uniqueCategories.add(wallpaper.category);
        }

        ArrayList<String> categories = new ArrayList<>();

        // The fixed chips always come first: "#all" with the total count, then shuffle, then the
        // server categories.
        categories.add("#all (" + wallpapers.size() + ")");
        categories.add("#shuffle all");
        categories.addAll(uniqueCategories);

        CURRENT_CAT = "#all";
        int padH = getResources().getDimensionPixelSize(R.dimen.category_pad_h);
        int padV = getResources().getDimensionPixelSize(R.dimen.category_pad_v);
        int margin = getResources().getDimensionPixelSize(R.dimen.category_margin);

        for (int i = 0; i < categories.size(); i++) {
            final int index = i;
            TextView categoryTextView = new TextView(context);
            LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(margin, 0, margin, 0);
            categoryTextView.setLayoutParams(params);
            categoryTextView.setText(categories.get(i));
            categoryTextView.setPadding(padH, padV, padH, padV);
            categoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            categoryTextView.setTypeface(typeface);
            categoryTextView.setMaxLines(1);
            categoryTextView.setBackgroundResource(R.drawable.rounded);
            categoryTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
            // The "#all" chip starts out selected to match the initial "#all" filter applied
            // below.
            if (i == 0) {
                categoryTextView.setSelected(true);
                selectedCategoryTextView = categoryTextView;
            } else {
                categoryTextView.setSelected(false);
            }
            // Each listener captures the list and its own index and view, so a click needs no
            // lookup.
            categoryTextView.setOnClickListener(v -> onCategoryClicked(
                    categories,
                    index,
                    categoryTextView,
                    v
            ));
            cat_lin.addView(categoryTextView);
        }
        // Shows the unfiltered grid with ad positions computed for the full list.
        filterWallpapersByCategory("#all");
    }

    private void showAdLoadingDialog() {
        if (!isAdded() || getContext() == null) {
            return;
        }

        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_download_loading, null);

        adLoadingDialog = new Dialog(context);
        adLoadingDialog.setContentView(dialogView);
        // The dialog cannot be dismissed by back or outside taps. Only the dismiss path through
        // checkAndDismissDialog or onDestroyView closes it.
        adLoadingDialog.setCancelable(false);

        if (adLoadingDialog.getWindow() != null) {
            adLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        adLoadingDialog.show();

        // The label is looked up after show(), and a layout without this id is tolerated.
        TextView label = dialogView.findViewById(R.id.dialog_label);
        if (label != null) {
            label.setTypeface(typeface);
            label.setText(R.string.showing_ad);
        }
    }

    // Static helpers exposing the fragment's private state and operations.

    public static int brightenColor(StaticWallpaperFragment fragment, int color) {
        return fragment.ensureBrightColor(color);
    }

    public static void showAdDialog(StaticWallpaperFragment fragment) {
        fragment.showAdLoadingDialog();
    }

    public static boolean getNativeAdLoaded(StaticWallpaperFragment fragment) {
        return fragment.isWallpaperNativeAdLoaded;
    }

    public static View getNativeAdView(StaticWallpaperFragment fragment) {
        return fragment.wallpaperNativeAdView;
    }

    public static void setAdFinished(StaticWallpaperFragment fragment, boolean isAdFinished) {
        fragment.isAdFinished = isAdFinished;
    }

    public static void setProcessFinished(StaticWallpaperFragment fragment, boolean isProcessFinished) {
        fragment.isProcessFinished = isProcessFinished;
    }

    public static void setNativeAdLoaded(StaticWallpaperFragment fragment, boolean isWallpaperNativeAdLoaded) {
        fragment.isWallpaperNativeAdLoaded = isWallpaperNativeAdLoaded;
    }

    public static void setNativeAdView(StaticWallpaperFragment fragment, NativeAdView wallpaperNativeAdView) {
        fragment.wallpaperNativeAdView = wallpaperNativeAdView;
    }

    public static void playButtonPress(StaticWallpaperFragment fragment, View view) {
        fragment.animateButtonPress(view);
    }

    public static Bitmap blurWallpaper(StaticWallpaperFragment fragment, Context context, Bitmap bitmap) {
        // Always blurs with radius 20.
        return fragment.blurBitmap(context, bitmap, 20f);
    }

    public static void dismissDialogIfDone(StaticWallpaperFragment fragment) {
        fragment.checkAndDismissDialog();
    }

    public static Bitmap cropToScreen(StaticWallpaperFragment fragment, Bitmap bitmap, int width, int height) {
        return fragment.cropBitmapFromCenterAndScreenSize(bitmap, width, height);
    }

    public static void dismissAdLoadingDialogLater(StaticWallpaperFragment fragment) {
        fragment.dismissAdLoadingDialogLater();
    }

    public static void handleWallpapersResponse(StaticWallpaperFragment fragment, JSONObject response) {
        fragment.handleWallpapersResponse(response);
    }

    public static void handleWallpapersError(StaticWallpaperFragment fragment, VolleyError error) {
        fragment.handleWallpapersError(error);
    }

    public static void onSyncColorChanged(StaticWallpaperFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.onSyncColorChanged(buttonView, isChecked);
    }

    public static void onBlurChanged(StaticWallpaperFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.onBlurChanged(buttonView, isChecked);
    }

    public static void onSyncPreferenceChanged(StaticWallpaperFragment fragment, SharedPreferences prefs, String key) {
        fragment.onSyncPreferenceChanged(prefs, key);
    }

    public static void onCategoryClicked(StaticWallpaperFragment fragment, ArrayList<String> categories, int index, TextView categoryTextView, View v) {
        fragment.onCategoryClicked(categories, index, categoryTextView, v);
    }

    public void applyChangesAll() {
        // Runs each refresher in turn with the current context. None of them reads or changes
        // fragment state.
        HomeFragment2.setupPulseView(context);
        WidgetRefresher.applyAccentColor(context);
        WidgetRefresher.applyTextColor(context);
        WidgetRefresher.applyIconTint(context);
        WidgetRefresher.applyPanelColor(context);
        WidgetRefresher.applyDockColor(context);
        WidgetRefresher.applyClockColor(context);
        WidgetRefresher.applySearchBarColor(context);
        WidgetRefresher.applyWidgetColor(context);
        WidgetRefresher.applyBackgroundColor(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpapers_static, container, false);

        // Context and screen size are captured once here and reused by the callbacks and the crop
        // helper.
        context = requireContext();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;


        containerBox = view.findViewById(R.id.containerBox);
        recyler_view = view.findViewById(R.id.recyler_view);


        cat_lin = view.findViewById(R.id.cat_lin);

        checkboxSyncColor = view.findViewById(R.id.sync_wallpaper_color);
        checkboxBlur = view.findViewById(R.id.blur_wallpaper);
        seekbarDim = view.findViewById(R.id.seekbar_dim);
        labelDimValue = view.findViewById(R.id.label_dim_value);


        typeface = AppUiHelper.getAppTypeface(context);


        progressBar = view.findViewById(R.id.progress_bar);


        unableToGetWallpaper = view.findViewById(R.id.unable_to_get_wallpaper);

        downloadProgressView = view.findViewById(R.id.download_progress_view);
        // Dereferenced without a null check, so the layout must provide this view.
        downloadProgressView.setWaveColor(context.getColor(R.color.g_3));


        root_layout = view.findViewById(R.id.root_layout);
        if (root_layout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(root_layout, StaticWallpaperFragment::applyInsetsPadding);

        }



        // Started only after the grid, chip row and spinner are found, because it clears the chip
        // row and the callbacks use those views.
        vollyGetWallpapers();

        // Initial checkbox states are set before their listeners are attached, so restoring them
        // writes nothing back to preferences. Blur defaults to off when the key is absent.
        if (AppUiHelper.isWallpaperColorSyncEnabled(context)) {
            checkboxSyncColor.setChecked(true);
        }
        if (MainActivity.getSharedPreferences(context).getBoolean("wallpaper_blurr_sync", false)) {
            checkboxBlur.setChecked(true);
        }

        checkboxSyncColor.setOnCheckedChangeListener(this::onSyncColorChanged);

        preferenceChangeListener = this::onSyncPreferenceChanged;
        // Keeps the sync checkbox in step with changes made elsewhere. onDestroyView unregisters
        // it.
        MainActivity.getSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceChangeListener);

        checkboxBlur.setOnCheckedChangeListener(this::onBlurChanged);

        checkboxBlur.setTypeface(typeface);

        checkboxSyncColor.setTypeface(typeface);

        return view;
    }


    @Override
    public void onDestroyView() {

        if (adLoadingDialog != null) {
            // Teardown closes any open dialog, unregisters the listener, cancels a running
            // download and destroys the ad manager before the view goes away.
            dismissAdLoadingDialogSafely();
        }
        if (preferenceChangeListener != null) {
            SharedPreferences prefs = MainActivity.getSharedPreferences(context);
            if (prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
            }
        }
        if (downloadBitmap != null) {
            // Passing true allows the running task's thread to be interrupted.
            downloadBitmap.cancel(true);
        }

        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkboxSyncColor != null) {
            // Re-reads the stored value each time the fragment resumes, and changes the checkbox
            // only when it differs.
            boolean prefValue = AppUiHelper.isWallpaperColorSyncEnabled(context);
            if (checkboxSyncColor.isChecked() != prefValue) {
                checkboxSyncColor.setChecked(prefValue);
            }
        }
    }


    public void vollyGetWallpapers() {
        // Clearing the list and chips first lets a repeated call rebuild from scratch instead of
        // appending duplicates.
        wallListSingles.clear();
        cat_lin.removeAllViews();
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params_user = new HashMap<>();
        params_user.put("myval", "API_SECRET_PLACEHOLDER");

        JSONObject parameterss = new JSONObject(params_user);
        JsonPostRequest jsonObjRequest = new JsonPostRequest(1,
                WALL_URL, parameterss, this::handleWallpapersResponse, this::handleWallpapersError, 1);

        // Volley retry policy: a 3000 ms timeout, one retry, and backoff multiplier 1.0, so the
        // retry also waits 3000 ms.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));

        RequestQueueProvider.getInstance(context).addToRequestQueue(jsonObjRequest);
    }

}
