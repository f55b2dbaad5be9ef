/*
 * Shows one server theme full screen and lets the user download, apply or delete it. The theme
 * comes from one of three intent sources: a serialized extra, a JSON extra, or only an id that is
 * looked up in the server's theme list before loadThemeData fills the views, sets the action
 * button and starts the screenshot carousel. Downloading runs on a plain thread that streams the
 * zip into internal storage, unzips it under orbit_themes/<id> and reports back on the UI thread.
 * Applying is a chain of callbacks: colors and icon mode first, then an optional static wallpaper,
 * then an optional live wallpaper, then an optional parallax wallpaper. Each step hands control to
 * the next through Runnables, and the chain ends either by opening a system wallpaper picker and
 * finishing or by restarting the home screen. The shared theme field must be set before any of
 * these steps run.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ScreenshotAdapter;
import adapters.ScreenshotClickListener;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.services.ParallaxWallpaperService;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.themes.Theme;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;
import zennotec.launcher.orbitui.utils.ZipUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import app.billing.LineIconUtils;
import app.billing.ParallaxManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wallpaper.WallpaperUtils;

import window.WindowLayoutHelper;

/**
 * Full-screen preview of a server theme: blurred thumbnail background, screenshot carousel,
 * delete theme, download/apply.
 */
public class PremiumThemePreviewActivity extends AppCompatActivity implements ScreenshotClickListener {
    /**
     * Log tag for every message here except the theme.json write failure, which logs under its own
     * tag.
     */
    private static final String TAG = "PremiumThemePreview";
    /**
     * Intent extra holding a Serializable OrbitServerTheme; onCreate reads it before any other
     * source.
     */
    public static final String EXTRA_THEME = "extra_theme";
    /**
     * Intent extra with the theme as a JSON string, parsed with Gson only when EXTRA_THEME gave
     * nothing.
     */
    public static final String EXTRA_THEME_JSON = "theme_json";
    /**
     * Intent extra with a theme id, used only when neither of the other two extras yields a theme;
     * the theme is then fetched from THEMES_API_URL.
     */
    public static final String EXTRA_THEME_ID = "theme_id";

    /**
     * Built by joining WEBSITE_URL and the path directly, as incrementDownloadCount does, whereas
     * getFullWallpaperUrl and toFullUrl insert a slash when the base lacks one.
     */
    private static final String THEMES_API_URL = AppUiHelper.WEBSITE_URL + "api/get/orbit_themes";
    /**
     * Value sent under the "myval" key in the POST body of fetchThemeById.
     */
    private static final String AUTH_KEY = "YOUR_AUTH_KEY";

    /**
     * Every load, download and apply method reads this theme, so it must be non-null before
     * loadThemeData or any click handler runs; onCreate finishes the activity when no source
     * yields one.
     */
    private OrbitServerTheme theme;
    /** Carousel images; used for full-screen preview when tapping carousel items. */
    private List<String> currentScreenshots;
    /**
     * Same object as this, kept as a field so lambdas and anonymous classes can pass the activity
     * where a Context is needed.
     */
    private Context context;
    /**
     * Main-thread handler that carries the auto-scroll chain; startAutoScroll clears it before
     * posting again, and onDestroy clears it so no advance runs after the views are gone.
     */
    private Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    /**
     * The runnable the auto-scroll chain posts again after each advance; startAutoScroll reassigns
     * it each time.
     */
    private Runnable autoScrollRunnable;
    /**
     * Index of the carousel item the dots currently mark. advanceScreenshot updates it ahead of
     * the smooth scroll, and the scroll listener updates it when the user settles on another page.
     */
    private int currentPosition = 0;

    // Views
    private FrameLayout rootLayout;
    public ImageView blurredBackground;
    private TextView themeName;
    private TextView categoryBadge;
    private TextView downloadCount;
    private TextView testBadge;
    private TextView downloadButton;
    private ImageView deleteButton;
    private ShimmerFrameLayout downloadShimmer;
    private RecyclerView screenshotsRecyclerView;
    private FrameLayout loadingOverlay;
    private BoltWaveProgressView progressView;
    private TextView progressText;
    private TextView applyingDialogText;
    /**
     * Built on the first showApplyingDialog call and reused afterwards; navigateToHome dismisses
     * it.
     */
    private AlertDialog applyingDialog;
    private ScreenshotAdapter screenshotAdapter;
    private List<ImageView> dots;
    private LinearLayout dotsIndicator;

    /**
     * SharedPreferences file that holds only the visit counter for the open interstitial.
     */
    private static final String PREF_THEME_PREVIEW_AD = "theme_preview_ad_prefs";
    private static final String KEY_VISIT_COUNT = "theme_preview_visit_count";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_theme_preview);

        // Hide the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Edge-to-edge layout: with decor fitting disabled the layout draws under the bars, and
        // applyTopInsets adds the bar heights back as padding.
        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Get theme from intent — try Serializable first, then JSON fallback
        theme = (OrbitServerTheme) getIntent().getSerializableExtra(EXTRA_THEME);

        // Fallback: parse from JSON string (used when launched from notification)
        if (theme == null) {
            // Only reached when the Serializable extra is missing. A malformed JSON string is
            // logged and leaves theme null, so the id lookup below still gets its turn.
            String themeJson = getIntent().getStringExtra(EXTRA_THEME_JSON);
            if (themeJson != null && !themeJson.isEmpty()) {
                try {
                    Gson gson = new Gson();
                    theme = gson.fromJson(themeJson, OrbitServerTheme.class);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse theme JSON from notification", e);
                }
            }
        }

        // Third source: a theme id. Returning early on this path skips loadThemeData and the
        // interstitial check, because the theme only exists once onFetchThemeResponse runs.
        if (theme == null) {
            // Try to get theme_id (from notification or deep link)
            String themeId = getIntent().getStringExtra(EXTRA_THEME_ID);
            // When the plain key is absent, every extra is scanned case-insensitively for a key
            // equal to theme_id or ending in .theme_id, and the first non-blank value wins. Any
            // value type is accepted through toString, so a dotted key with value " 42 " yields
            // "42".
            if (themeId == null && getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                for (String key : extras.keySet()) {
                    if (key == null) continue;
                    String k = key.trim().toLowerCase();
                    if (k.equals("theme_id") || k.endsWith(".theme_id")) {
                        Object val = extras.get(key);
                        String s = val != null ? val.toString().trim() : null;
                        if (s != null && !s.isEmpty()) {
                            themeId = s;
                            break;
                        }
                    }
                }
                // The dump of all extras is built only when debug logging is enabled for this tag,
                // so the string work is skipped otherwise.
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    StringBuilder all = new StringBuilder("Intent extras: ");
                    for (String key : extras.keySet()) {
                        all.append(key).append("=").append(extras.get(key)).append("; ");
                    }
                    Log.d(TAG, all.toString());
                }
            }
            if (themeId != null && !themeId.trim().isEmpty()) {
                themeId = themeId.trim();
                Log.d(TAG, "Opening theme by id: " + themeId);
                // Views and insets must be ready before the fetch, because onFetchThemeResponse
                // calls loadThemeData, which writes into them. The overlay shown here serves as
                // the loading indicator until the response arrives.
                initViews();
                setupWindowInsets();
                if (loadingOverlay != null) loadingOverlay.setVisibility(View.VISIBLE);
                fetchThemeById(themeId);
                return;
            } else {
                // With no theme source at all the screen has nothing to render, so it closes at
                // once.
                Log.w(TAG, "No theme, theme_json, or theme_id in intent");
                Toast.makeText(this, "Theme not found", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // Log full theme JSON from server for debugging (URL, wallpaper, colors, etc.)
        try {
            // The resolved theme is serialized back to JSON only for the info log; a failure here
            // does not stop the screen.
            String fullThemeJson = new Gson().toJson(theme);
            Log.i(TAG, "========== THEME FROM SERVER (full JSON) ==========");
            Log.i(TAG, fullThemeJson);
            Log.i(TAG, "==================================================");
        } catch (Exception e) {
            Log.e(TAG, "Failed to log theme JSON", e);
        }

        // Order matters: views must be bound before loadThemeData writes into them, and the
        // interstitial check runs last, after the content is filled in.
        initViews();
        setupWindowInsets();
        loadThemeData();

        maybeShowOpenInterstitial();
    }

    /**
     * Binds every view field, sets the fonts, installs a default download listener and wires the
     * horizontal snapping carousel. loadThemeData later replaces the download listener to match
     * the theme's state.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        blurredBackground = findViewById(R.id.blurred_background);
        themeName = findViewById(R.id.theme_name);
        testBadge = findViewById(R.id.test_badge);
        categoryBadge = findViewById(R.id.category_badge);
        downloadCount = findViewById(R.id.download_count);
        downloadButton = findViewById(R.id.download_button);
        deleteButton = findViewById(R.id.delete_button);
        downloadShimmer = findViewById(R.id.download_shimmer);
        screenshotsRecyclerView = findViewById(R.id.screenshots_recycler_view);
        loadingOverlay = findViewById(R.id.download_loading_overlay);
        progressView = findViewById(R.id.download_progress_text);
        progressText = findViewById(R.id.download_progress_detail);
        dotsIndicator = findViewById(R.id.indicator_dots);

        // Back button
        ImageView backButton = findViewById(R.id.back_button);
        themeName.setTypeface(AppUiHelper.getTypeface(context));
        downloadButton.setTypeface(AppUiHelper.getTypeface(context));
        backButton.setOnClickListener(this::onBackClick);

        downloadButton.setOnClickListener(this::onDownloadButtonClick);

        // Setup RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // A horizontal LinearLayoutManager combined with PagerSnapHelper makes the list behave
        // like a pager that snaps to one screenshot at a time.
        screenshotsRecyclerView.setLayoutManager(layoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(screenshotsRecyclerView);

        // Indicator logic on scroll
        screenshotsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only once scrolling has stopped, reading the snapped child's adapter
                // position. A new position updates the dots and restarts the timer, so a manual
                // swipe gets a full 3 second pause. When advanceScreenshot already set
                // currentPosition to the target, the settled position matches and nothing
                // restarts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        int pos = layoutManager.getPosition(snapView);
                        if (pos != currentPosition) {
                            currentPosition = pos;
                            updateDots(pos);
                            startAutoScroll();
                        }
                    }
                }
            }
        });
    }

    private void setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, this::applyTopInsets);
    }

    /**
     * Pads the content layout by 10dp plus the system bar heights. At density 2.75, with a 66px
     * status bar and no navigation bar inset, that gives 27px at the sides, 93px at the top and
     * 27px at the bottom. Returning CONSUMED keeps the insets from reaching child views, so they
     * are not padded a second time.
     */
    public WindowInsetsCompat applyTopInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        View contentLayout = findViewById(R.id.content_layout);
        if (contentLayout != null) {
            float density = getResources().getDisplayMetrics().density;
            int padding = (int) (10 * density);
            contentLayout.setPadding(padding, padding + bars.top, padding, padding + bars.bottom);
        }
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Fills the text fields, picks the action button's label and handler, and sets up the
     * background and carousel. It needs theme set and initViews already run.
     */
    private void loadThemeData() {
        // Theme name and category
        themeName.setText(theme.getName());
        categoryBadge.setText(theme.getCategory());
        // The count is shortened by formatDownloadCount, so 15300 shows as "15.3K downloads".
        downloadCount.setText(formatDownloadCount(theme.getDownloadCount()) + " downloads");

        // Test badge — only show if test_mode is true
        if (theme.isTestMode()) {
            testBadge.setVisibility(View.VISIBLE);
        } else {
            testBadge.setVisibility(View.GONE);
        }

        // Check if theme is already downloaded
        File themesDir = new File(getFilesDir(), "orbit_themes");
        // Downloaded themes live in filesDir/orbit_themes/<id>. downloadThemeInBackground and
        // deleteThemeAndRefresh compute the same path, so the three must stay in step.
        File themeFolder = new File(themesDir, theme.getId());

        // Determine paid status and update UI
        boolean isPremium = theme.isPaid() && !AppUiHelper.isAlwaysEnabled(context);

        // The button has three states. The built-in test id always applies the local theme. An
        // existing folder inside orbit_themes gets applied. Otherwise the button downloads, and
        // its label reads as an upgrade when the theme is paid and the device is not
        // always-enabled. An id that resolves outside the themes folder, such as "..", fails
        // isInsideDir and falls through to the download branch.
        if ("local_test_theme".equals(theme.getId())) {
            downloadButton.setText(R.string.apply_now);
            downloadButton.setOnClickListener(this::onApplyLocalTestClick);
        } else if (isInsideDir(themesDir, themeFolder) && themeFolder.exists() && themeFolder.isDirectory()) {
            downloadButton.setText(R.string.apply_now);
            downloadButton.setOnClickListener(v -> onLoadApplyClick(themeFolder, v));
        } else {
            if (isPremium) {
                downloadButton.setText(R.string.upgrade_to_premium);
            } else {
                downloadButton.setText(R.string.download);
            }

            downloadButton.setOnClickListener(this::onDownloadClick);
        }
        // Delete is shown for every theme; deleteThemeAndRefresh itself reports when there is no
        // folder to remove.
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(this::onDeleteButtonClick);

        // Load blurred background
        String thumbUrl = theme.getFullThumbUrl(AppUiHelper.WEBSITE_URL);
        // A null thumb URL leaves the background image as the layout defines it.
        if (thumbUrl != null) {
            loadBlurredBackground(thumbUrl);
        }

        // Setup carousel images: use theme screenshots if available, otherwise the thumb
        List<String> screenshots = theme.getScreenshots();
        // When the theme has screenshots, the carousel, dots and auto-scroll use that list. The
        // same list object is shared with the adapter and with currentScreenshots for the
        // full-screen viewer.
        if (screenshots != null && !screenshots.isEmpty()) {
            List<String> carouselImages = screenshots;
            currentScreenshots = carouselImages;
            screenshotAdapter = new ScreenshotAdapter(this, carouselImages, AppUiHelper.WEBSITE_URL, this, theme.getColor1());
            screenshotsRecyclerView.setAdapter(screenshotAdapter);
            setupDots(carouselImages.size());
            startAutoScroll();
        } else {
            // Fallback carousel of one item: the thumb path, or an empty string when there is
            // none. With a single item startAutoScroll would post nothing, so it is not called.
            List<String> carouselImages = new ArrayList<>();
            String duplicateThumb = theme.getThumbPath() != null ? theme.getThumbPath() : "";
            carouselImages.add(duplicateThumb);
            currentScreenshots = carouselImages;
            screenshotAdapter = new ScreenshotAdapter(this, carouselImages, AppUiHelper.WEBSITE_URL, this, theme.getColor1());
            screenshotsRecyclerView.setAdapter(screenshotAdapter);
            setupDots(1);
        }
    }

    /**
     * Glide decodes the thumbnail to a Bitmap and delivers it to the target on the main thread,
     * where the blurred copy replaces the background image. onLoadCleared does nothing, so the
     * last blurred bitmap stays in place.
     */
    private void loadBlurredBackground(String url) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                blurredBackground.setImageBitmap(blurBitmap(resource, 25f));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {}
        });
    }

    /**
     * The image is shrunk to a quarter before blurring, so the fixed radius covers a larger share
     * of the picture and the blur has fewer pixels to process; a 1080x1920 thumbnail becomes
     * 270x480. A radius of 25 is the largest ScriptIntrinsicBlur accepts. If RenderScript throws,
     * the scaled but unblurred copy is returned.
     */
    public Bitmap blurBitmap(Bitmap bitmap, float radius) {
        float scaleFactor = 0.25f;
        int width = Math.round(bitmap.getWidth() * scaleFactor);
        int height = Math.round(bitmap.getHeight() * scaleFactor);
        Bitmap downSampled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap output = Bitmap.createBitmap(downSampled);
        try {
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation in = Allocation.createFromBitmap(rs, downSampled);
            Allocation out = Allocation.createFromBitmap(rs, output);
            blurScript.setRadius(radius);
            blurScript.setInput(in);
            blurScript.forEach(out);
            out.copyTo(output);
            rs.destroy();
            return output;
        } catch (Exception e) {
            return downSampled;
        }
    }

    /**
     * Rebuilds the indicator from scratch with one 6dp dot and 4dp side margins per item (18px
     * dots and 12px margins at density 3), then marks item 0 as active.
     */
    private void setupDots(int count) {
        dotsIndicator.removeAllViews();
        dots = new ArrayList<>();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            dotsIndicator.addView(dot);
            dots.add(dot);
        }
        updateDots(0);
    }

    /**
     * Gives each dot a new oval drawable: the theme's first color for the active index and a fixed
     * semi-transparent white for the rest. A position outside the range leaves every dot inactive,
     * and the method returns early before setupDots has created the list.
     */
    private void updateDots(int position) {
        if (dots == null) return;
        for (int i = 0; i < dots.size(); i++) {
            ImageView dot = dots.get(i);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? theme.getColor1() : android.graphics.Color.parseColor("#44FFFFFF"));
            dot.setImageDrawable(shape);
        }
    }

    /**
     * Clears everything pending on the handler so only one advance chain exists. It then schedules
     * the first advance after 3 seconds, but only when there are at least two items; with zero or
     * one item the carousel stays still.
     */
    private void startAutoScroll() {
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
        if (screenshotAdapter != null && screenshotAdapter.getItemCount() > 1) {
            autoScrollRunnable = this::advanceScreenshot;
            autoScrollHandler.postDelayed(autoScrollRunnable, 3000);
        }
    }

    /**
     * Moves to the next index modulo the item count, so with four items position 3 wraps to 0. The
     * dots update before the smooth scroll finishes, and the method posts itself again for another
     * 3 seconds. When the scroll settles, the listener sees the same position and does not restart
     * the timer.
     */
    public void advanceScreenshot() {
        int nextPos = (currentPosition + 1) % screenshotAdapter.getItemCount();
        screenshotsRecyclerView.smoothScrollToPosition(nextPos);
        currentPosition = nextPos;
        updateDots(nextPos);
        autoScrollHandler.postDelayed(autoScrollRunnable, 3000);
    }

    /**
     * Starts the press animation and closes the preview.
     */
    public void onBackClick(View v) {
        AppUiHelper.animatePress(v);
        finish();
    }

    /** Navigate to main screen (home). Used after apply and when a wallpaper step could not be completed. */
    public void navigateToHome() {
        // Does nothing once the activity is finishing or destroyed. The applying dialog is
        // dismissed before its window goes away. The flags start MainActivity as the root of a
        // fresh task, and finishAffinity closes this activity and any below it in the same task,
        // so back does not return to the preview.
        if (isFinishing() || isDestroyed()) return;
        Log.i(TAG, "[Apply] navigateToHome()");
        dismissApplyingDialog();
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finishAffinity();
    }

    /** Set wallpaper mode so the app shows the system wallpaper behind. */
    public void setWallpaperModeForTheme() {
        // Every wallpaper path sets both values together: the static step after a successful
        // setBitmap, and the live and parallax steps before opening their pickers. The mode value
        // 2 is passed to MainActivity.setBackgroundMode as is.
        AppUiHelper.setWallpaperOrBack(context, true);
        MainActivity.setBackgroundMode(context, 2);
    }

    /** Evict the icon cache and notify views so they reload their icons. */
    private void refreshAllIcons() {
        // The icon cache is evicted first, so the four refreshes below load icons again instead of
        // reusing cached ones.
        if (AppUiHelper.ICON_CACHE != null) {
            AppUiHelper.ICON_CACHE.evictAll();
        }
        WidgetRefresher.refreshAppDrawer(context);
        WidgetRefresher.refreshWidgetHost(context);
        WidgetRefresher.refreshGreeter(context);
        WidgetRefresher.refreshDesktop(context);
    }

    /**
     * Initial download handler bound in initViews; it does the same as onDownloadClick.
     */
    public void onDownloadButtonClick(View v) {
        AppUiHelper.animatePress(v);
        downloadTheme();
    }

    public void onApplyLocalTestClick(View v) {
        AppUiHelper.animatePress(v);
        applyLocalTestTheme();
    }

    /**
     * Paid themes on devices that are not always-enabled open the billing page instead of
     * downloading; the same check drives the button label in loadThemeData. Otherwise the overlay
     * appears and progress is reset to 0% before a plain thread starts the download.
     */
    private void downloadTheme() {
        // Check if theme is PAID and device is NOT premium
        if (theme.isPaid() && !AppUiHelper.isAlwaysEnabled(context)) {
            Intent intent = new Intent(context, NewBillingPage.class);
            startActivity(intent);
            return;
        }
        loadingOverlay.setVisibility(View.VISIBLE);
        Toast.makeText(context, R.string.download_started, Toast.LENGTH_SHORT).show();
        
        // Reset progress views
        if (progressView != null) progressView.setProgress(0);
        if (progressText != null) progressText.setText("0%");
        
        // Network and file work run off the main thread, and every UI change from that thread goes
        // back through runOnUiThread.
        new Thread(this::downloadThemeInBackground).start();
    }

    /**
     * Called on the UI thread with a percentage from 0 to 100, computed in
     * downloadThemeInBackground.
     */
    public void updateDownloadProgress(int progress) {
        progressView.setProgress(progress);
        if (progressText != null) {
            progressText.setText(progress + "%");
        }
    }

    /**
     * Creates the non-cancelable applying dialog once and reuses it after that. On Android 12 (API
     * S) and later it blurs what lies behind it through WindowLayoutHelper; older versions only
     * dim by 0.6. The text is reset on every show.
     */
    private void showApplyingDialog() {
        if (applyingDialog == null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

            View applierView = getLayoutInflater().inflate(R.layout.dialog_theme_applying, null);
            applyingDialogText = applierView.findViewById(R.id.theme_applying_text);

            builder.setView(applierView);
            builder.setCancelable(false);

            applyingDialog = builder.create();

            if (applyingDialog.getWindow() != null) {
                applyingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                applyingDialog.getWindow().setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                );

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    applyingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                    WindowManager.LayoutParams lp = applyingDialog.getWindow().getAttributes();
                    WindowLayoutHelper.applyBlurBehind(lp);
                    applyingDialog.getWindow().setAttributes(lp);
                } else {
                    applyingDialog.getWindow().setDimAmount(0.6f);
                }
            }
        }
        applyingDialogText.setText(R.string.applying_theme);
        applyingDialog.show();
    }

    /**
     * Dismisses only while the activity is alive. The IllegalArgumentException catch covers the
     * window manager rejecting a dialog whose window is no longer attached.
     */
    private void dismissApplyingDialog() {
        if (applyingDialog != null && applyingDialog.isShowing()) {
            if (isFinishing() || isDestroyed()) return;
            try {
                applyingDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /** Load the theme from its folder and refresh icons. */
    public void applyThemeFromFileDelayed(File themeFile) {
        // Loads the theme by directory, passing the server theme's id and name; the boolean
        // argument is true on every call here.
        ThemeManager.getInstance(context).loadThemeFromDirectory(themeFile, theme.getId(), theme.getName(), true);
        refreshAllIcons();
    }

    /** Load the theme from its folder and refresh icons (used by the live wallpaper step). */
    public void applyThemeAfterDelay(File themeFile) {
        // Same work as applyThemeFromFileDelayed. This copy is the onAllDone of the live step,
        // while the other belongs to the parallax step. On the non-live path the folder is loaded
        // here and the parallax step then only navigates home; for a parallax theme the folder is
        // loaded twice, once here and once before the picker opens.
        ThemeManager.getInstance(context).loadThemeFromDirectory(themeFile, theme.getId(), theme.getName(), true);
        refreshAllIcons();
    }

    /** Parallax step: apply parallax wallpaper if needed, then navigate home. */
    public void applyThemeAfterWallpaper(File themeFile) {
        // Hands over two continuations: the theme load that runs before the parallax picker opens,
        // and navigateToHome for each case where the picker step does not complete.
        applyParallaxWallpaperIfNeeded(() -> applyThemeFromFileDelayed(themeFile), this::navigateToHome);
    }

    /** Live step: apply live wallpaper if needed, otherwise apply the theme and continue with the parallax step. */
    public void applyThemeLiveWallpaper(File themeFile) {
        // When the live wallpaper is set up, applyThemeAfterDelay runs and the activity finishes
        // in that step. Otherwise both continuations run in order: the theme loads, then the
        // parallax step follows.
        applyLiveWallpaperIfNeeded(() -> applyThemeAfterDelay(themeFile), () -> applyThemeAfterWallpaper(themeFile));
    }

    /** First step: colors and icons from server, then static wallpaper, then the live step. */
    public void applyThemeColorsIconsAndWallpaper(File themeFile) {
        // Entry point of the apply chain, posted 1.5 seconds after the applying dialog appears.
        // Colors and icon settings are written synchronously. The static step may download on a
        // worker thread, but its continuation is always posted back to the UI thread.
        applyThemeColorsFromServer();
        applyIconsPackFromServer();
        applyStaticWallpaperIfNeeded(() -> applyThemeLiveWallpaper(themeFile));
    }

    /** Apply parallax wallpaper if theme has parallax type and both image sources are set. */
    private void applyParallaxWallpaperIfNeeded(Runnable onAllDone, Runnable proceedWithoutParallax) {
        // A non-parallax theme, bad JSON or a missing path all end in proceedWithoutParallax on
        // the UI thread; only a complete pair of paths leads to the download thread.
        String type = theme.getWallpaperType();
        Log.i(TAG, "[Parallax] applyParallaxWallpaperIfNeeded: wallpaperType='" + type + "'");
        if (!isParallaxWallpaperTheme()) {
            Log.i(TAG, "[Parallax] Not a parallax theme; theme already applied by live step or static, running onAllDone");
            runOnUiThread(proceedWithoutParallax);
            return;
        }
        String json = theme.getWallpaperSrc();
        String original = null;
        String depth = null;
        try {
            // For this type, wallpaper_src holds a JSON object with "original" and "depth" paths,
            // unlike the live and static types, where it is a plain path or URL. optString with a
            // null fallback yields null when a key is absent.
            JSONObject o = new JSONObject(json);
            original = o.optString("original", null);
            depth = o.optString("depth", null);
        } catch (Exception e) {
            Log.e(TAG, "[Parallax] Failed to parse wallpaper_src JSON", e);
            runOnUiThread(proceedWithoutParallax);
            return;
        }
        // Both paths are turned into full URLs. The raw paths are kept as well, so
        // downloadParallaxImages can take the file extensions from them.
        String originalUrl = toFullUrl(original);
        String depthUrl = toFullUrl(depth);
        if (originalUrl != null && depthUrl != null) {
            Log.i(TAG, "[Parallax] Downloading: original=" + originalUrl + ", depth=" + depthUrl);
            String finalOriginal = original;
            String finalDepth = depth;
            new Thread(() -> downloadParallaxImages(finalOriginal, finalDepth, originalUrl, depthUrl, onAllDone, proceedWithoutParallax)).start();
        } else {
            Log.w(TAG, "[Parallax] Missing original or depth URL");
            runOnUiThread(proceedWithoutParallax);
        }
    }

    /**
     * If theme has wallpaperType "live" and wallpaper_src is set, download the video, apply the theme and
     * launch the live wallpaper picker; otherwise run both runnables in order.
     */
    private void applyLiveWallpaperIfNeeded(Runnable onAllDone, Runnable proceedWithNonLiveTheme) {
        // A theme that is not live, or has no URL, runs both continuations in order on the UI
        // thread. For a live theme the extension comes from the URL path before any query string,
        // so a path ending in .webm followed by ?v=2 gives ".webm". Only .webm, .mkv and .3gp are
        // recognized; anything else is saved as ".mp4".
        String type = theme.getWallpaperType();
        Log.i(TAG, "[LiveWall] applyLiveWallpaperIfNeeded: wallpaperType='" + type + "'");
        if (!isLiveWallpaperTheme()) {
            Log.i(TAG, "[LiveWall] Not a live theme, skipping live wallpaper; applying theme then onAllDone");
            runOnUiThread(() -> runBothRunnables(onAllDone, proceedWithNonLiveTheme));
            return;
        }
        final String wallpaperSrc = getFullWallpaperUrl();
        if (wallpaperSrc == null || wallpaperSrc.isEmpty()) {
            Log.w(TAG, "[LiveWall] Live theme but wallpaper_src empty, skipping; applying theme then onAllDone");
            runOnUiThread(() -> runBothRunnables(onAllDone, proceedWithNonLiveTheme));
            return;
        }
        Log.i(TAG, "[LiveWall] wallpaper_src from server: " + theme.getWallpaperSrc());
        Log.i(TAG, "[LiveWall] Resolved full URL (BASE_URL + src): " + wallpaperSrc);
        Log.i(TAG, "[LiveWall] Downloading live wallpaper...");
        String pathPart = wallpaperSrc.contains("?") ? wallpaperSrc.substring(0, wallpaperSrc.indexOf('?')) : wallpaperSrc;
        final String ext = pathPart.endsWith(".webm") ? ".webm" : pathPart.endsWith(".mkv") ? ".mkv" : pathPart.endsWith(".3gp") ? ".3gp" : ".mp4";
        new Thread(() -> downloadLiveWallpaperFile(wallpaperSrc, ext, onAllDone, proceedWithNonLiveTheme)).start();
    }

    /**
     * Runs on a worker thread and streams the video in 8KB chunks into
     * filesDir/orbit_live_wallpaper plus the extension, replacing any earlier file of that name.
     * On success the file goes to applyLiveWallpaperFromFile. On any failure both continuations
     * run instead, so the theme is still applied and the chain moves on to the parallax step.
     */
    public void downloadLiveWallpaperFile(String url, String ext, Runnable onAllDone, Runnable proceedWithoutLiveWallpaper) {
        try {
            Log.i(TAG, "[LiveWall] Background thread: connecting to URL...");
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            File dir = getFilesDir();
            File outFile = new File(dir, "orbit_live_wallpaper" + ext);
            Log.i(TAG, "[LiveWall] Saving to: " + outFile.getAbsolutePath());
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 FileOutputStream fos = new FileOutputStream(outFile)) {
                byte[] buf = new byte[8192];
                int len;
                long total = 0;
                while ((len = in.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    total += len;
                }
                Log.i(TAG, "[LiveWall] Download complete, bytes: " + total + ", exists=" + outFile.exists() + ", length=" + outFile.length());
            }
            runOnUiThread(() -> applyLiveWallpaperFromFile(onAllDone, outFile, proceedWithoutLiveWallpaper));
        } catch (Exception e) {
            Log.e(TAG, "[LiveWall] Failed to download live wallpaper", e);
            runOnUiThread(() -> runBothRunnables(onAllDone, proceedWithoutLiveWallpaper));
        }
    }

    /** Save live path, write config, launch system live wallpaper picker, then finish() (do not navigate to home). */
    public void applyLiveWallpaperFromFile(Runnable onAllDone, File outFile, Runnable proceedWithoutLiveWallpaper) {
        Log.i(TAG, "[LiveWall] On UI thread: applying theme (loadTheme/refresh), then config and picker");
        // The theme is loaded first, so it stays in place even if the wallpaper setup below throws
        // and the catch continues with proceedWithoutLiveWallpaper.
        onAllDone.run();
        try {
            // The video path is stored twice: under live_path in the Mypref preferences, and as
            // the only content of orbit_live_config.txt, which is deleted and rewritten each time.
            SharedPreferences prefs = getSharedPreferences("Mypref", MODE_PRIVATE);
            prefs.edit().putString("live_path", outFile.getAbsolutePath()).apply();
            Log.i(TAG, "[LiveWall] Saved live_path to prefs: " + outFile.getAbsolutePath());
            File configFile = new File(getFilesDir(), "orbit_live_config.txt");
            if (configFile.exists()) configFile.delete();
            FileWriter fw = new FileWriter(configFile);
            fw.write(outFile.getAbsolutePath());
            fw.flush();
            fw.close();
            Log.i(TAG, "[LiveWall] Wrote orbit_live_config.txt: " + outFile.getAbsolutePath());
            setWallpaperModeForTheme();
            // The live wallpaper service is reloaded and the current wallpaper cleared before
            // setToWallPaper. A failure to clear is only logged and does not stop the picker
            // launch.
            LiveWallpaperFragment.reloadWallService(context);
            Log.i(TAG, "[LiveWall] Cleared current wallpaper, launching system live wallpaper picker...");
            try {
                WallpaperManager.getInstance(context).clear();
            } catch (Exception e) {
                Log.w(TAG, "[LiveWall] clear wallpaper", e);
            }
            LiveWallService.setToWallPaper(context);
            Log.i(TAG, "[LiveWall] setToWallPaper() called; finishing this activity so picker stays on top (NOT navigating to home)");
            // Finishing here, without navigateToHome, keeps the system picker on top.
            finish();
        } catch (Exception e) {
            Log.e(TAG, "[LiveWall] Failed to set live wallpaper config", e);
            proceedWithoutLiveWallpaper.run();
        }
    }

    /** Full wallpaper URL: absolute sources are used as-is, relative ones are resolved against the website URL. */
    private String getFullWallpaperUrl() {
        // A null or empty source gives null. Sources starting with "http", which covers https, are
        // returned unchanged. Other sources are joined to the base, with a slash added only when
        // the base lacks one, so a base without a trailing slash plus "walls/a.mp4" gives the
        // base, "/", then "walls/a.mp4".
        String src = theme.getWallpaperSrc();
        if (src == null || src.isEmpty()) return null;
        return src.startsWith("http") ? src : (AppUiHelper.WEBSITE_URL != null && !AppUiHelper.WEBSITE_URL.endsWith("/") ? AppUiHelper.WEBSITE_URL + "/" : AppUiHelper.WEBSITE_URL) + src;
    }

    /** True if theme has wallpaperType "live" and a wallpaper URL. */
    private boolean isLiveWallpaperTheme() {
        // The type match ignores case and surrounding spaces, so " Live " counts. Because
        // getFullWallpaperUrl returns null for an empty source, an empty source makes the result
        // false.
        String type = theme.getWallpaperType();
        if (type == null || !"live".equalsIgnoreCase(type.trim())) return false;
        String url = getFullWallpaperUrl();
        return url != null && !url.isEmpty();
    }

    /** True if theme has wallpaperType "static" and wallpaper_src (image URL from server) is set. */
    private boolean isStaticWallpaperTheme() {
        // Same rule as isLiveWallpaperTheme, but for the "static" type.
        String type = theme.getWallpaperType();
        if (type == null || !"static".equalsIgnoreCase(type.trim())) return false;
        String url = getFullWallpaperUrl();
        return url != null && !url.isEmpty();
    }

    /** Download static wallpaper image from URL and set via WallpaperManager. */
    public void downloadStaticWallpaper(String url, Runnable onAllDone) {
        // Runs on a worker thread. The image is decoded fully in memory, center-cropped to the
        // screen and set through WallpaperManager. The original is recycled only when cropping
        // produced a separate bitmap. onAllDone is posted to the UI thread whether the image was
        // set, could not be decoded or threw, so the apply chain continues in every case.
        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();
            conn.connect();
            try (InputStream in = new BufferedInputStream(u.openStream())) {
                Bitmap src = BitmapFactory.decodeStream(in);
                if (src != null) {
                    Bitmap cropped = cropBitmapToScreenSize(src);
                    Bitmap toSet = cropped != null ? cropped : src;
                    WallpaperManager.getInstance(context).setBitmap(toSet);
                    if (cropped != null && cropped != src) src.recycle();
                    Log.i(TAG, "[StaticWall] Static bitmap set successfully");
                    // The wallpaper mode values are set only after setBitmap succeeded.
                    runOnUiThread(this::setWallpaperModeForTheme);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[StaticWall] Failed to set static wallpaper from theme", e);
        }
        runOnUiThread(onAllDone);
    }

    /** Crop bitmap to screen size (center crop). */
    private Bitmap cropBitmapToScreenSize(Bitmap src) {
        // Scales the image until it covers the screen, then cuts out the centered screen-sized
        // window. On a 1080x2340 screen a 2000x2000 image has aspect 1.0, above the screen's 0.46,
        // so heights are matched: the image scales to 2340x2340 and the crop starts at x = 630, y
        // = 0.
        if (src == null) return null;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float srcAspect = (float) src.getWidth() / (float) src.getHeight();
        float screenAspect = (float) screenWidth / (float) screenHeight;
        int scaledW, scaledH;
        // When the screen's aspect is wider than the image's, widths are matched instead: a
        // 1000x3000 image on the same screen scales to 1080x3240, and the crop starts at y = 450.
        if (screenAspect > srcAspect) {
            scaledW = screenWidth;
            scaledH = (int) (screenWidth / srcAspect);
        } else {
            scaledH = screenHeight;
            scaledW = (int) (screenHeight * srcAspect);
        }
        Bitmap scaled = Bitmap.createScaledBitmap(src, scaledW, scaledH, true);
        int x = (int) ((scaledW - screenWidth) / 2f);
        int y = (int) ((scaledH - screenHeight) / 2f);
        return Bitmap.createBitmap(scaled, x, y, screenWidth, screenHeight);
    }

    // Apply a downloaded theme folder after a short delay: colors, icons, then wallpapers.
    private void applyTheme(File themeFile) {
        // The dialog is shown immediately, and the apply chain is posted on the main looper 1.5
        // seconds later, so the dialog is on screen while the settings are written.
        Log.i(TAG, "[Apply] applyTheme started, themeDir=" + (themeFile != null ? themeFile.getAbsolutePath() : "null"));
        showApplyingDialog();

        new Handler(Looper.getMainLooper()).postDelayed(() -> applyThemeColorsIconsAndWallpaper(themeFile), 1500);
    }

    /**
     * POSTs the auth value to the theme list endpoint, then searches the returned list by id.
     * Network errors go to onRequestError; an exception while building the request closes the
     * screen with a toast.
     */
    private void fetchThemeById(final String themeId) {
        try {
            JSONObject body = new JSONObject();
            body.put("myval", AUTH_KEY);
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    THEMES_API_URL,
                    body,
                    response -> runOnUiThread(() -> onFetchThemeResponse(response, themeId)),
                    this::onRequestError
            );
            // Each call creates a new Volley request queue.
            Volley.newRequestQueue(this).add(request);
        } catch (Exception e) {
            Log.e(TAG, "fetchThemeById failed", e);
            if (loadingOverlay != null) loadingOverlay.setVisibility(View.GONE);
            Toast.makeText(this, "Theme not found", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Accepts two shapes for the list: msg as an array, or msg as an object whose own msg field
     * holds the array. The first element whose trimmed _id equals the trimmed id becomes the
     * theme, and loadThemeData runs. Every other outcome, including success false, shows a toast
     * and closes the screen.
     */
    public void onFetchThemeResponse(JSONObject response, String themeId) {
        if (loadingOverlay != null) loadingOverlay.setVisibility(View.GONE);
        try {
            final boolean success = response.optBoolean("success", false);
            Log.d(TAG, "fetchThemeById response success=" + success);
            if (success) {
                JSONArray arr = response.optJSONArray("msg");
                if (arr == null) {
                    final JSONObject msgObj = response.optJSONObject("msg");
                    if (msgObj != null && msgObj.has("msg")) {
                        arr = msgObj.optJSONArray("msg");
                    }
                }
                if (arr != null) {
                    Gson gson = new Gson();
                    final String targetId = themeId.trim();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject itemJson = arr.optJSONObject(i);
                        if (itemJson == null) continue;
                        String itemId = itemJson.optString("_id", "").trim();
                        // Elements that are not JSON objects are skipped. A matching element that
                        // Gson turns into null is skipped too, and the search continues.
                        if (targetId.equals(itemId)) {
                            OrbitServerTheme found = gson.fromJson(itemJson.toString(), OrbitServerTheme.class);
                            if (found != null) {
                                theme = found;
                                loadThemeData();
                                return;
                            }
                        }
                    }
                    Log.w(TAG, "Theme id not in list: " + targetId + ", count=" + arr.length());
                } else {
                    Log.w(TAG, "response.msg is not an array");
                }
            }
            Toast.makeText(this, getString(R.string.server_description), Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse theme by id", e);
            Toast.makeText(this, "Theme not found", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Volley error listener: any request failure closes the preview through showLoadThemeError.
     */
    public void onRequestError(VolleyError error) {
        runOnUiThread(this::showLoadThemeError);
    }

    /**
     * Hides the loading overlay, tells the user and finishes; this runs only when the theme could
     * not be loaded at all.
     */
    public void showLoadThemeError() {
        if (loadingOverlay != null) loadingOverlay.setVisibility(View.GONE);
        Toast.makeText(this, "Could not load theme", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Keeps one decimal and adds an M or K suffix: 2500000 gives "2.5M", 1234 gives "1.2K", and
     * 999 stays "999". String.format uses the default locale, so the decimal separator follows the
     * device language.
     */
    private String formatDownloadCount(int count) {
        if (count >= 1000000) {
            return String.format("%.1fM", count / 1000000.0);
        } else if (count >= 1000) {
            return String.format("%.1fK", count / 1000.0);
        }
        return String.valueOf(count);
    }

    /**
     * The guard keeps a dialog off a window that is going away; isDestroyed is checked only on API
     * 17 and later. The dialog is tinted with the accent color currently saved through
     * AppUiHelper, not the previewed theme's color. Closing leaves the screen as it is, with the
     * button already switched to apply; Apply runs applyTheme on the new folder.
     */
    private void showDownloadSuccessDialog(File themeFolder) {
        if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_download_success, null);
        
        TextView title = dialogView.findViewById(R.id.dialog_download_success_title);
        TextView btnCancel = dialogView.findViewById(R.id.dialog_present_back_to_apps);
        TextView btnApply = dialogView.findViewById(R.id.dialog_present_ok);
        ImageView checkIcon = dialogView.findViewById(R.id.dialog_download_check_icon);

        int accentColor = AppUiHelper.getColor1(context);
        
        // Apply theme color
        if (checkIcon != null) checkIcon.setColorFilter(accentColor);
        // SRC_ATOP tints the button background with the accent color while keeping its shape.
        if (btnApply.getBackground() != null) btnApply.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        builder.setView(dialogView);
        builder.setCancelable(false);
        
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                WindowLayoutHelper.applyBlurBehind(lp);
                dialog.getWindow().setAttributes(lp);
            } else {
                dialog.getWindow().setDimAmount(0.6f);
            }
        }

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnApply.setOnClickListener(v -> {
            AppUiHelper.animatePress(v);
            dialog.dismiss();
            applyTheme(themeFolder);
        });
        
        dialog.show();
    }

    // Full screen dialog methods
    private void showFullScreenPreview(int position) {
        if (currentScreenshots == null || position < 0 || position >= currentScreenshots.size()) return;

        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout rootView = new FrameLayout(context);
        rootView.setBackgroundColor(android.graphics.Color.BLACK);

        ImageView fullImageView = new ImageView(context);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        fullImageView.setLayoutParams(imageParams);
        fullImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String imageUrl = currentScreenshots.get(position);
        if (imageUrl != null && !imageUrl.startsWith("http")
                && !imageUrl.startsWith("android.resource")
                && !imageUrl.startsWith("file://")) {
            imageUrl = AppUiHelper.WEBSITE_URL + (AppUiHelper.WEBSITE_URL.endsWith("/") ? "" : "/") + imageUrl;
        }
        if (imageUrl != null) {
            Glide.with(context).load(imageUrl).into(fullImageView);
        }
        rootView.addView(fullImageView);

        ImageView closeBtn = new ImageView(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size);
        closeParams.gravity = Gravity.TOP | Gravity.END;
        closeParams.setMargins(0, margin, margin, 0);
        closeBtn.setLayoutParams(closeParams);
        closeBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeBtn.setColorFilter(android.graphics.Color.WHITE);

        GradientDrawable circleBackground = new GradientDrawable();
        circleBackground.setColor(android.graphics.Color.parseColor("#80000000"));
        circleBackground.setShape(GradientDrawable.OVAL);
        closeBtn.setBackground(circleBackground);
        int padding = size / 5;
        closeBtn.setPadding(padding, padding, padding, padding);

        closeBtn.setOnClickListener(v -> dialog.dismiss());
        rootView.addView(closeBtn);

        dialog.setContentView(rootView);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        // The shimmer animates only while the screen is in the foreground: it stops before
        // super.onPause and restarts after super.onResume.
        if (downloadShimmer != null) downloadShimmer.stopShimmer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (downloadShimmer != null) downloadShimmer.startShimmer();
    }

    @Override
    public void onScreenshotClick(int position) {
        showFullScreenPreview(position);
    }

    /**
     * Sends a GET to the theme's download counter without waiting on it. The response updates the
     * visible count and errors are ignored. It is called once per successful download.
     */
    private void incrementDownloadCount() {
        String url = AppUiHelper.WEBSITE_URL + "api/get/orbit_themes/" + theme.getId() + "/download";
        StringRequest request = new StringRequest(url,
                this::updateDownloadCountText,
                PremiumThemePreviewActivity::onDownloadCountIgnored);
        Volley.newRequestQueue(context).add(request);
    }

    /** Local test theme: apply colors and icons from server, then static wallpaper, then the live step. */
    public void applyThemeColorsAndIcons() {
        // Same first step as applyThemeColorsIconsAndWallpaper, but it continues with the local
        // chain, which applies the theme through applyLocalHudsThemeAsync instead of loading a
        // downloaded folder.
        applyThemeColorsFromServer();
        applyIconsPackFromServer();
        applyStaticWallpaperIfNeeded(this::applyLocalLiveWallpaper);
    }

    /** Apply static wallpaper from theme if its type is "static", then run onAllDone. */
    private void applyStaticWallpaperIfNeeded(Runnable onAllDone) {
        // The type is trimmed and compared ignoring case; any other type, null included, runs
        // onAllDone at once. A static type without a URL also continues at once, while a URL hands
        // the download to a worker thread, which posts onAllDone itself.
        String type = theme.getWallpaperType();
        type = type == null ? "" : type.trim();
        Log.i(TAG, "[StaticWall] applyStaticWallpaperIfNeeded: wallpaperType='" + type + "'");
        if (!"static".equalsIgnoreCase(type)) {
            Log.i(TAG, "[StaticWall] Skipping static (not static type), calling onDone");
            runOnUiThread(onAllDone);
            return;
        }
        String fullUrl = getFullWallpaperUrl();
        if (fullUrl != null && !fullUrl.isEmpty()) {
            Log.i(TAG, "[StaticWall] Downloading static wallpaper from: " + fullUrl);
            new Thread(() -> downloadStaticWallpaper(fullUrl, onAllDone)).start();
        } else {
            Log.i(TAG, "[StaticWall] No wallpaper URL, calling onDone");
            runOnUiThread(onAllDone);
        }
    }

    /**
     * Parallax step of the local chain: the local theme is applied before a picker opens;
     * otherwise the flow goes home.
     */
    public void applyLocalParallaxWallpaper() {
        applyParallaxWallpaperIfNeeded(this::applyLocalHudsThemeAsync, this::navigateHomeAfterLocalTest);
    }

    /**
     * Live step of the local chain: if no live wallpaper is set up, the local theme is applied and
     * the local parallax step follows.
     */
    public void applyLocalLiveWallpaper() {
        applyLiveWallpaperIfNeeded(this::applyLocalHudsThemeAsync, this::applyLocalParallaxWallpaper);
    }

    private void applyThemeColorsFromServer() {
        // Color 4 is always set to a fixed light grey first. Then up to four color strings go, in
        // order, to color1, color2, color3 and the pulse color. parseColor throws on a malformed
        // entry, which stops the rest, so ["#112233", "bad", "#445566"] sets only color1; null
        // entries are skipped without stopping.
        AppUiHelper.setColor4Text(context, android.graphics.Color.parseColor("#efefef"));
        List<String> colors = theme.getColors();
        if (colors != null && !colors.isEmpty()) {
            try {
                if (colors.size() > 0 && colors.get(0) != null) AppUiHelper.setColor1(context, android.graphics.Color.parseColor(colors.get(0)));
                if (colors.size() > 1 && colors.get(1) != null) AppUiHelper.setColor2(context, android.graphics.Color.parseColor(colors.get(1)));
                if (colors.size() > 2 && colors.get(2) != null) AppUiHelper.setColor3(context, android.graphics.Color.parseColor(colors.get(2)));
                if (colors.size() > 3 && colors.get(3) != null) AppUiHelper.setPulseColor(context, android.graphics.Color.parseColor(colors.get(3)));
            } catch (Exception e) {
                Log.e(TAG, "Failed to apply theme colors", e);
            }
        }
    }

    private void applyIconsPackFromServer() {
        String iconsPack = theme.getIconsPack();
        // Only the icons_pack value "sobel" (any case, surrounding spaces ignored) turns line
        // icons on; every other value, null included, turns them off. Both branches reset the pack
        // name and clear the line icon cache, so icons are redrawn in the new mode.
        if ("sobel".equalsIgnoreCase(iconsPack != null ? iconsPack.trim() : "")) {
            AppUiHelper.setLineIconsMode(context, true);
            AppUiHelper.setIconPackName(context, "default_app");
            LineIconUtils.clearCache();
            Log.i(TAG, "[Icons] Applied sobel (line) icons from theme icons_pack");
        } else {
            AppUiHelper.setLineIconsMode(context, false);
            AppUiHelper.setIconPackName(context, "default_app");
            LineIconUtils.clearCache();
            Log.i(TAG, "[Icons] Applied default icons (icons_pack='" + iconsPack + "')");
        }
    }
    /**
     * A parallax theme needs the type plus a JSON wallpaper_src with non-empty original and depth
     * paths; any parse error counts as not parallax.
     */
    private boolean isParallaxWallpaperTheme() {
        String type = theme.getWallpaperType();
        if (type == null || !"parallax".equalsIgnoreCase(type.trim())) return false;

        String json = theme.getWallpaperSrc();
        if (json == null || json.isEmpty()) return false;

        try {
            JSONObject o = new JSONObject(json);
            String orig = o.optString("original", null);
            String depth = o.optString("depth", null);
            return orig != null && !orig.isEmpty() && depth != null && !depth.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Handler for a folder that was already downloaded when the screen loaded.
     */
    public void onLoadApplyClick(File themeFolder, View v) {
        AppUiHelper.animatePress(v);
        applyTheme(themeFolder);
    }

    /**
     * Handler set after a fresh download; unlike onLoadApplyClick it plays no press animation.
     */
    public void onApplyClick(File themeFolder, View v) {
        applyTheme(themeFolder);
    }

    // Handle download clicked
    public void onDownloadClick(View v) {
        AppUiHelper.animatePress(v);
        downloadTheme();
    }

    public void onDeleteButtonClick(View v) {
        AppUiHelper.animatePress(v);
        deleteThemeAndRefresh();
    }

    /**
     * Same joining rule as getFullWallpaperUrl, used for the two parallax paths: null or empty
     * gives null, http values pass through, and a missing slash after the base is added.
     */
    private String toFullUrl(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.isEmpty()) return null;
        if (pathOrUrl.startsWith("http")) return pathOrUrl;
        String base = AppUiHelper.WEBSITE_URL;
        if (base != null && !base.endsWith("/")) base = base + "/";
        return base + pathOrUrl;
    }

    /** Background: download parallax original + depth to internal storage, then save paths and set wallpaper. */
    public void downloadParallaxImages(String originalPath, String depthPath, String originalUrl, String depthUrl, Runnable onAllDone, Runnable proceedWithoutParallax) {
        // Runs on a worker thread. Files go to filesDir/parallax_images under fixed names, keeping
        // the extension after each path's last dot, so "x/depth.webp" gives
        // orbit_theme_depth.webp; .jpg and .png are the defaults when there is no dot. Each new
        // theme therefore overwrites the previous pair that has the same extensions. Any failure
        // applies the theme and takes the non-parallax route.
        try {
            File dir = new File(getFilesDir(), "parallax_images");
            if (!dir.exists()) dir.mkdirs();
            String origName = "orbit_theme_orig" + (originalPath.contains(".") ? originalPath.substring(originalPath.lastIndexOf('.')) : ".jpg");
            String depthName = "orbit_theme_depth" + (depthPath.contains(".") ? depthPath.substring(depthPath.lastIndexOf('.')) : ".png");
            File fOrig = new File(dir, origName);
            File fDepth = new File(dir, depthName);
            downloadToFile(originalUrl, fOrig);
            downloadToFile(depthUrl, fDepth);
            if (!fOrig.exists() || !fDepth.exists()) {
                Log.e(TAG, "[Parallax] Download failed: files missing");
                runOnUiThread(() -> runBothRunnables(onAllDone, proceedWithoutParallax));
                return;
            }
            String origLocal = fOrig.getAbsolutePath();
            String depthLocal = fDepth.getAbsolutePath();
            Log.i(TAG, "[Parallax] Downloaded: " + origLocal + ", " + depthLocal);
            runOnUiThread(() -> applyParallaxWallpaperAfterCopy(onAllDone, origLocal, depthLocal, proceedWithoutParallax));
        } catch (Exception e) {
            Log.e(TAG, "[Parallax] Failed to download parallax images", e);
            runOnUiThread(() -> runBothRunnables(onAllDone, proceedWithoutParallax));
        }
    }

    /** Runs the first runnable, then the second, in the one task that calls it. */
    public static void runBothRunnables(Runnable first, Runnable second) {
        first.run();
        second.run();
    }

    /** Apply the theme, save the parallax paths, then launch the parallax wallpaper picker. */
    public void applyParallaxWallpaperAfterCopy(Runnable onAllDone, String originalPath, String depthPath, Runnable proceedWithoutParallax) {
        // The theme is applied before the wallpaper work, so it stays applied even if the catch
        // below sends the flow to proceedWithoutParallax.
        onAllDone.run();
        try {
            ParallaxManager pm = ParallaxManager.getInstance(context);
            pm.saveWallpaperPaths(originalPath, depthPath);
            // The path update is broadcast only to this app's own package and carries the send
            // time. The picker for ParallaxWallpaperService then opens, and the activity finishes
            // so the picker stays on top.
            Intent parallaxBroadcast = new Intent("parallax_wallpaper_paths_update").setPackage(context.getPackageName());
            parallaxBroadcast.putExtra("original_path", originalPath);
            parallaxBroadcast.putExtra("depth_path", depthPath);
            parallaxBroadcast.putExtra("update_time", System.currentTimeMillis());
            context.sendBroadcast(parallaxBroadcast);
            setWallpaperModeForTheme();
            Log.i(TAG, "[Parallax] Launching system parallax wallpaper picker...");
            WallpaperUtils.openLiveWallpaperPicker(context, new ComponentName(context, ParallaxWallpaperService.class));
            Log.i(TAG, "[Parallax] Picker launched; finishing so picker stays on top");
            finish();
        } catch (Exception e) {
            Log.e(TAG, "[Parallax] Failed to set parallax wallpaper", e);
            proceedWithoutParallax.run();
        }
    }

    /**
     * Streams a URL into a file in 8KB chunks, overwriting the file; exceptions propagate to
     * downloadParallaxImages.
     */
    private void downloadToFile(String urlString, File outFile) throws Exception {
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();
        conn.connect();
        try (InputStream in = new BufferedInputStream(conn.getInputStream());
             FileOutputStream fos = new FileOutputStream(outFile)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        }
    }

    public void showDownloadFailedToast() {
        // Used when the theme has no zip URL; like the other UI callbacks from the download
        // thread, it does nothing once the activity is going away.
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) return;
        loadingOverlay.setVisibility(View.GONE);
        Toast.makeText(context, "Error: Invalid download URL", Toast.LENGTH_SHORT).show();
    }

    public void onThemeDownloaded(File themeFolder) {
        // Runs on the UI thread after a successful unzip. It bumps the server counter, switches
        // the button to apply the new folder and offers to apply it right away.
        if (isFinishing() || isDestroyed()) return;
        loadingOverlay.setVisibility(View.GONE);
        incrementDownloadCount();
        downloadButton.setText(R.string.apply_now);
        downloadButton.setOnClickListener(v -> onApplyClick(themeFolder, v));
        showDownloadSuccessDialog(themeFolder);
    }

    public void onDownloadThemeError(Exception e) {
        // The exception message is shown as is, for example "Download failed: Server returned 404"
        // for a non-OK response or "Download failed: Invalid theme id".
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) return;
        loadingOverlay.setVisibility(View.GONE);
        Toast.makeText(context, "Download failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    public void downloadThemeInBackground() {
        // Runs on a worker thread. The zip is saved as temp_<id>.zip next to the theme folders,
        // unzipped into orbit_themes/<id>, deleted, and flattened when it held one root folder. A
        // theme.json with the server data is then written into the folder before onThemeDownloaded
        // runs on the UI thread.
        try {
            File themesDir = new File(getFilesDir(), "orbit_themes");
            if (!themesDir.exists()) themesDir.mkdirs();

            File zipFile = new File(themesDir, "temp_" + theme.getId() + ".zip");
            File themeFolder = new File(themesDir, theme.getId());
            // Both target paths must resolve inside orbit_themes, so an id such as "../x" fails
            // here before any network work starts.
            if (!isInsideDir(themesDir, zipFile) || !isInsideDir(themesDir, themeFolder)) {
                throw new Exception("Invalid theme id");
            }

            String fullZipUrl = theme.getFullZipUrl(AppUiHelper.WEBSITE_URL);
            if (fullZipUrl == null) {
                runOnUiThread(this::showDownloadFailedToast);
                return;
            }

            URL url = new URL(fullZipUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // Any status other than 200 becomes an exception and is reported through
            // onDownloadThemeError.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                 throw new Exception("Server returned " + connection.getResponseCode());
            }

            // The content length is -1 when the server sends none, and progress updates are then
            // skipped. With a 2,000,000 byte zip and 500,000 bytes read, progress is 25; total is
            // a long, so total * 100 does not overflow for large files.
            int fileLength = connection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream());
            FileOutputStream output = new FileOutputStream(zipFile);

            byte[] data = new byte[1024];
            long total = 0;
            int count;

            while ((count = input.read(data)) != -1) {
                total += count;
                if (fileLength > 0) {
                    final int progress = (int) (total * 100 / fileLength);
                    if (progressView != null) {
                         // One UI post is queued per 1KB chunk read.
                         runOnUiThread(() -> updateDownloadProgress(progress));
                    }
                }
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            // Unzip
            ZipUtils.unzip(zipFile, themeFolder);

            zipFile.delete();

            // If zip had one root folder with nested content, move contents to theme root
            try {
                // Flattening failures are only logged; the download still counts as successful.
                ZipUtils.flattenSingleRootFolder(themeFolder);
            } catch (Exception e) {
                Log.w(TAG, "[Download] flattenSingleRootFolder: " + e.getMessage());
            }

            // Save full theme JSON (server theme) into the theme folder
            try {
                // Writing theme.json is best effort: a failure is logged and does not stop the
                // success callback.
                File themeJsonFile = new File(themeFolder, "theme.json");
                String fullThemeJson = new Gson().toJson(theme);
                FileWriter writer = new FileWriter(themeJsonFile);
                writer.write(fullThemeJson);
                writer.close();
            } catch (Exception jsonEx) {
                Log.e("ThemePreview", "Failed to save theme.json: " + jsonEx.getMessage());
            }

            runOnUiThread(() -> onThemeDownloaded(themeFolder));

        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> onDownloadThemeError(e));
        }
    }

    /** Delete the downloaded theme folder and reset the button to download. */
    private void deleteThemeAndRefresh() {
        // The folder is removed only when it resolves inside orbit_themes and exists. On success
        // the button returns to the download label and handler, whatever the theme's paid status.
        File themesDir = new File(getFilesDir(), "orbit_themes");
        File themeFolder = new File(themesDir, theme.getId());

        if (isInsideDir(themesDir, themeFolder) && themeFolder.exists()) {
            boolean deleted = ZipUtils.deleteDirectory(themeFolder);
            if (deleted) {
                Toast.makeText(context, "Theme deleted", Toast.LENGTH_SHORT).show();
                // Reset button
                downloadButton.setText(R.string.download);
                downloadButton.setOnClickListener(this::onDownloadClick);
            } else {
                Toast.makeText(context, "Failed to delete theme", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Theme folder not found", Toast.LENGTH_SHORT).show();
        }
    }

    /** True if the file resolves to a location below the given directory. */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            // A separator is appended to the canonical base, so a sibling such as orbit_themes_x
            // fails the prefix test and the base itself does not count as inside; an empty id
            // therefore fails. Canonical paths resolve ".." segments and symlinks, and an
            // IOException counts as outside.
            String base = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Error listener for incrementDownloadCount; a failure leaves the displayed count unchanged.
     */
    public static void onDownloadCountIgnored(VolleyError error) {}
    /**
     * Dismisses the given dialog; the View parameter gives it the shape of a click listener.
     */
    public static void dismissPreviewOnClick(Dialog d, View v) { d.dismiss(); }
    // Static forms of the download-success dialog's two buttons, for the listeners that act on it.
    public static void onDialogAction(AlertDialog dialog, View v) { dialog.dismiss(); }
    /**
     * Same steps as the Apply button in showDownloadSuccessDialog: press animation, dismiss, then
     * applyTheme on the folder.
     */
    public static void onDownloadSuccessApply(PremiumThemePreviewActivity a, AlertDialog dialog, File themeFolder, View v) { AppUiHelper.animatePress(v); dialog.dismiss(); a.applyTheme(themeFolder); }
    /**
     * Callback passed to InterstitialAdHelper.showAd; it does nothing.
     */
    private static void onOpenInterstitialShown() {}

    /** Show an interstitial on every third visit for users without premium. */
    private void maybeShowOpenInterstitial() {
        // Always-enabled users and an active grace period skip the ad without counting the visit.
        // Counted visits whose count leaves remainder 1 when divided by 3 show the ad, that is the
        // 1st, 4th and 7th, so the first counted visit shows one.
        if (AppUiHelper.isAlwaysEnabled(this)) {
            return;
        }
        if (InterstitialAdHelper.isGracePeriodActive(this)) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences(PREF_THEME_PREVIEW_AD, MODE_PRIVATE);
        int visitCount = prefs.getInt(KEY_VISIT_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_VISIT_COUNT, visitCount).apply();
        if (visitCount % 3 == 1) {
            InterstitialAdHelper.showAd(this, PremiumThemePreviewActivity::onOpenInterstitialShown, "ca-app-pub-0000000000000000/0000000000");
        }
    }

    /**
     * Receives the counter endpoint's response body. A missing download_count yields -1 and keeps
     * the old text, and a body that is not JSON is ignored.
     */
    public void updateDownloadCountText(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int newCount = json.optInt("download_count", -1);
            if (newCount != -1) {
                downloadCount.setText(formatDownloadCount(newCount) + " downloads");
            }
        } catch (Exception ignored) {}
    }

    /** Apply the local test theme after a short delay: colors, icons, then wallpapers. */
    private void applyLocalTestTheme() {
        // Works like applyTheme, but the chain posted after 1.5 seconds needs no downloaded
        // folder.
        Log.i(TAG, "[Apply] applyLocalTestTheme started");
        showApplyingDialog();
        new Handler(Looper.getMainLooper()).postDelayed(this::applyThemeColorsAndIcons, 1500);
    }

    /**
     * Last step of the local chain when no parallax picker opens.
     */
    public void navigateHomeAfterLocalTest() {
        navigateToHome();
    }

    public void applyLocalHudsThemeAsync() {
        // Builds the bundled local theme, makes it current and notifies listeners before
        // refreshing icons, all on the calling thread.
        Theme localTheme = ThemeManager.getInstance(context).buildLocalHudsTheme();
        ThemeManager.getInstance(context).setCurrentTheme(localTheme, true);
        ThemeManager.getInstance(context).notifyThemeChange();
        refreshAllIcons();
    }
}
