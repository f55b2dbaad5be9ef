/*
 * Shows the premium purchase screen: a banner carousel with indicator dots, a one-time and a
 * subscription button, and restore and close actions. onCreate builds the UI, adds the page to the
 * billing manager's pages list, sets up Remote Config and starts connecting. Price replies are
 * stored on the page by the default branch of BillingActionTask, which calls refreshPrices; that
 * posts BillingPageTask mode 3 to reveal the buttons once both readiness flags are set. A click
 * goes to startPurchase, which posts BillingActionTask kind 0 to launch the flow after a short
 * delay. onResume re-queries purchases and restarts the carousel, onPause stops it, and onDestroy
 * stops it and unregisters the page.
 */
package zennotec.launcher.orbitui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.billing.BillingListener;
import app.billing.BillingManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.MotionBackgroundView;

import com.google.firebase.analytics.FirebaseAnalytics;

import base.BaseActivity;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import listeners.TaskListener;

import ui.observers.PageChangeListener;

import com.android.billingclient.api.ProductDetails;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;




import java.util.ArrayList;
import java.util.HashMap;

public class NewBillingPage extends BaseActivity implements BillingListener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Self reference set in onCreate; the helper classes use it as the Context for toasts and
     * preferences.
     */
    public NewBillingPage activity;

    public Button oneTimeButton;
    public Button subscriptionButton;
    public LinearLayout buttonsContainer;
    public View footerView;
    public RelativeLayout loadingLayout;
    public ProgressBar progressBar;

    public ConstraintLayout rootLayout;
    public TextView titleView;
    public TextView restoreView;
    public ViewPager2 bannerPager;
    public View indicatorOne;
    public View indicatorTwo;
    public View indicatorThree;
    public MotionBackgroundView backgroundView;

    public BillingManager billingManager;
    public FirebaseAnalytics analytics;
    public Handler handler;

    public int screenHeight;

    /**
     * The single pending carousel step. onResume replaces it, and onPause and onDestroy remove it
     * from the handler.
     */
    public BillingPageTask autoSlideTask;
    public boolean purchaseInProgress = false;
    public boolean restoreInProgress = false;
    public boolean priceLoaded = false;
    
    /**
     * Both flags must be true before refreshPrices reveals the buttons, and queryProductDetails
     * resets them.
     */
    public boolean oneTimeReady = false;
    public boolean subscriptionReady = false;
    /**
     * Empty until a price reply arrives. BillingPageTask shows a fixed fallback when the one-time
     * price is blank.
     */
    public String oneTimePrice = "";
    public String subscriptionPrice = "";
    
    public ProductDetails oneTimeProduct;
    public ProductDetails subscriptionProduct;
    /**
     * Banners line up by index with bannerTitles and with the three indicator dots.
     */
    public final int[] bannerImages = {
        R.drawable.billing_banner_personalization,
        R.drawable.billing_banner_optimize,
        R.drawable.billing_banner_hideapps
    };


    public final int[] bannerTitles = {
        R.string.orbit_page_banner_1,
        R.string.orbit_page_banner_2,
        R.string.orbit_page_banner_3
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_billing_page);
        activity = this;
        
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        
        // Used to scale the buttons' vertical padding further down.
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }


        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#000000"));
        window.setNavigationBarColor(Color.parseColor("#000000"));

        // Lets content draw under the system bars; applyInsets then installs an insets listener on
        // the root layout.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);


        analytics = FirebaseAnalytics.getInstance(NewBillingPage.this);
        oneTimeButton = findViewById(R.id.oneTimeButton);
        subscriptionButton = findViewById(R.id.subscriptionButton);
        buttonsContainer = findViewById(R.id.buttonsContainer);
        footerView = findViewById(R.id.disclaimer_text);
        loadingLayout = findViewById(R.id.loadingLayout);
        rootLayout = findViewById(R.id.main);
        
        titleView = findViewById(R.id.orbit_page_title);
        restoreView = findViewById(R.id.orbit_page_restore);
        bannerPager = findViewById(R.id.bannerPager);
        indicatorOne = findViewById(R.id.indicatorOne);
        indicatorTwo = findViewById(R.id.indicatorTwo);
        indicatorThree = findViewById(R.id.indicatorThree);
        backgroundView = findViewById(R.id.motionBackground);

        findViewById(R.id.orbit_page_close).setOnClickListener(new BillingClickListener(this, 2));

        restoreView.setOnClickListener(new BillingClickListener(this, 3));

        bannerPager.setAdapter(new IconAdapter(bannerImages));
        bannerPager.registerOnPageChangeCallback(new PageChangeListener(2, this));
        // The title and the highlighted dot start on the first banner.
        titleView.setText(bannerTitles[0]);
        highlightIndicator(0);

        applyInsets();
        // Requests a fresh insets pass, so the listener installed by applyInsets runs for the
        // current window.
        ViewCompat.requestApplyInsets(rootLayout);

        if (backgroundView != null) {
            // Any failure while styling the animated background hides it and uses a solid dark
            // colour instead.
            try {
                backgroundView.setGradientColors(
                        Color.parseColor("#020A05"),
                        Color.parseColor("#04130A"),
                        Color.parseColor("#072015"),
                        Color.parseColor("#0C2A1C"),
                        Color.parseColor("#010604")
                );
                backgroundView.setParticleColor(Color.parseColor("#74E28F"));
                backgroundView.setParticleSpeedFactor(0.8f);
            } catch (Throwable t) {

                backgroundView.setVisibility(View.GONE);
                rootLayout.setBackgroundColor(Color.parseColor("#06150D"));
            }
        }
        View mainLayout = findViewById(R.id.main);
        if (mainLayout != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
            mainLayout.startAnimation(animation);
        }

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        buttonsContainer.setVisibility(View.INVISIBLE);
        oneTimeButton.setEnabled(false);
        subscriptionButton.setEnabled(false);

        // Vertical padding is 1% of the screen height, for example 24 pixels on a 2400-pixel
        // screen.
        oneTimeButton.setPadding(0, screenHeight / 100, 0, screenHeight / 100);
        subscriptionButton.setPadding(0, screenHeight / 100, 0, screenHeight / 100);

        // Created before the early returns below, so onResume can always post the carousel task.
        handler = new Handler(Looper.getMainLooper());

        // An entitled user is sent back at once, before the billing manager is touched.
        if (AppUiHelper.isAlwaysEnabled(activity)) {
            Toast.makeText(activity, R.string.orbit_page_already_purchased, Toast.LENGTH_SHORT).show();
            buttonsContainer.setVisibility(View.GONE);
            finish();
            return;
        }

        billingManager = BillingManager.getInstance(this);

        // Without a manager the page shows the unavailable message and stops, so it neither
        // registers as a listener nor connects.
        if (billingManager == null) {

            progressBar.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            buttonsContainer.setVisibility(View.VISIBLE);
            oneTimeButton.setEnabled(true);
            oneTimeButton.setText(R.string.orbit_page_billing_unavailable);
            return;
        }

        // Register this page as a billing listener
        ArrayList listeners = (ArrayList) billingManager.pages;
        // Added only once. onDestroy removes it, so the manager's list does not keep a destroyed
        // page.
        if (!listeners.contains(this)) {
            listeners.add(this);
        }

        // Remote Config: settings and defaults
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Fetches made within an hour of the last successful one are served from the cache.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        HashMap<String, Object> remoteConfigDefaults = new HashMap<>();
        // billing_show_subscription_option reads false until a fetched value overrides it.
        remoteConfigDefaults.put("billing_show_subscription_option", false);
        remoteConfig.setDefaultsAsync(remoteConfigDefaults);

        // Fetch Remote Config values
        remoteConfig.fetch().addOnCompleteListener(this,
                new TaskListener(this, 7, remoteConfig));

        // Connecting starts only after the page is in the pages list and Remote Config has been
        // set up.
        billingManager.connectIfNeeded();
    }

    /**
     * With up false only the one-time product is queried and subscriptionReady is preset to true,
     * so refreshPrices fires after that single reply; with up true both replies are awaited.
     * Products are cleared first, so a click during the query finds null and startPurchase ignores
     * it.
     */
    public final void queryProductDetails(boolean up) {
        if (billingManager == null) return;

        oneTimeReady = false;
        subscriptionReady = !up;
        oneTimeProduct = null;
        subscriptionProduct = null;

        billingManager.queryProductDetails(
                "orbit.prime.upgrade",
                "inapp",
                new PageAction(this, 0));

        if (up) {
            billingManager.queryProductDetails(
                    "monthly_premium",
                    "subs",
                    new PageAction(this, 1));
        }
    }

    public final void refreshPrices() {
        // Replies can arrive in either order; whichever lands second triggers the UI update, which
        // is posted to the main thread.
        if (oneTimeReady && subscriptionReady) {
            runOnUiThread(new BillingPageTask(this, 3));
        }
    }

    /**
     * The type string, one_time or subscription, becomes the prefix of the analytics event in
     * BillingActionTask.
     */
    public final void startPurchase(ProductDetails productDetails, String type) {
        if (billingManager == null) return;
        if (productDetails == null) return;

        // Buttons are dimmed as feedback. After 200 ms the posted task restores full opacity
        // before launching the flow.
        oneTimeButton.animate().alpha(0.5f).setDuration(200);
        subscriptionButton.animate().alpha(0.5f).setDuration(200);

        // new Handler() binds to the calling thread's Looper, which is the main thread because
        // clicks are delivered there.
        new Handler().postDelayed(new BillingActionTask(this, type, productDetails, 0), 200);
    }

    /**
     * Reads the root layout's padding before any insets are applied and passes it to the listener.
     */
    private void applyInsets() {
        int left = rootLayout.getPaddingStart();
        int top = rootLayout.getPaddingTop();
        int right = rootLayout.getPaddingEnd();
        int bottom = rootLayout.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new PaddingInsetsListener(left, top, right, bottom));
    }

    /**
     * Only positions 0 to 2 light a dot, so any other position leaves all three inactive. Nothing
     * changes if any dot view is missing.
     */
    public final void highlightIndicator(int position) {
        if (indicatorOne == null || indicatorTwo == null || indicatorThree == null) return;
        indicatorOne.setBackgroundResource(position == 0 ? R.drawable.billing_page_indicator_active
                : R.drawable.billing_page_indicator_inactive);
        indicatorTwo.setBackgroundResource(position == 1 ? R.drawable.billing_page_indicator_active
                : R.drawable.billing_page_indicator_inactive);
        indicatorThree.setBackgroundResource(position == 2 ? R.drawable.billing_page_indicator_active
                : R.drawable.billing_page_indicator_inactive);
    }

    @Override
    public final void onPause() {
        // Stops the carousel while the page is not in the foreground.
        if (handler != null && autoSlideTask != null) {
            handler.removeCallbacks(autoSlideTask);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            // Low-profile mode dims the system bars while the page is shown.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        if (billingManager != null) {
            // Re-checks purchases each time the page comes to the foreground.
            billingManager.queryPurchases();
        }

        // Any pending step is removed before a new one is posted, so the carousel never runs two
        // loops at once.
        if (handler != null && autoSlideTask != null) {
            handler.removeCallbacks(autoSlideTask);
        }
        autoSlideTask = new BillingPageTask(this, 0);
        handler.postDelayed(autoSlideTask, 4200);
    }

    @Override
    public final void onDestroy() {
        // Stops the carousel and removes the page from the manager's list before the activity is
        // torn down.
        if (handler != null && autoSlideTask != null) {
            handler.removeCallbacks(autoSlideTask);
        }

        if (billingManager != null) {
            ((ArrayList) billingManager.pages).remove(this);
        }
        super.onDestroy();
    }
}
