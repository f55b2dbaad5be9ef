/*
 * Runs one of several deferred actions chosen by kind, and each action reads its inputs from the
 * three untyped slots target, label and extra. Kind 0 launches a Play Billing purchase flow for
 * the paywall page. Kind 10 processes a purchase update, and the default kind stores a product's
 * price on the page. The other kinds reload an ad, handle an intent, load the emoji font, forward
 * theme preview callbacks or update fragments and views. The object is built first and run later,
 * for example after a Handler delay, so it keeps its inputs only in its final fields and each
 * branch casts them to the types its caller put there.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.billing.BillingManager;
import app.home.DiyThemeFragment;
import app.home.HomeFragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.InterstitialManager;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;


import com.android.billingclient.api.Purchase;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.emoji2.text.DefaultEmojiCompatConfig;

import com.google.firebase.remoteconfig.internal.ConfigContainer;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;


import reflect.LibraryAccess;

import com.google.firebase.inject.Provider;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import com.google.firebase.remoteconfig.internal.Personalization;

import com.google.android.gms.tasks.TaskCompletionSource;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Each kind expects specific types in the slots, so a mismatch fails with a ClassCastException
 * when the task runs, not when it is built.
 */
public final class BillingActionTask implements Runnable {
    /**
     * Selects the branch in run: values 0 to 10 each have their own branch, and any other value is
     * treated as a price callback.
     */
    public final int kind;
    public final Object target;

    /**
     * Declared as Object because its type depends on kind: a purchase type string for kind 0, an
     * Activity for kind 1, a BillingResult for kind 10 and a price string for the default kind.
     */
    public final Object label;

    public final Object extra;

    /**
     * Stores note in label, so run reads the fourth argument as label, not the third.
     */
    public BillingActionTask(int kind, Object target, Object extra, String note) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.label = note;
    }

    /**
     * The argument order differs from the first constructor: the first argument becomes target,
     * the second label, the third extra and the last kind. startPurchase uses this form with the
     * page, the purchase type and the product.
     */
    public BillingActionTask(Object label, Object extra, Object note, int action) {
        this.kind = action;
        this.target = label;
        this.label = extra;
        this.extra = note;
    }

    /**
     * Fixes kind at 10, the purchase-update branch, with the result in label and the purchase list
     * in extra.
     */
    public BillingActionTask(BillingManager manager, BillingResult result, List purchases) {
        this.kind = 10;
        this.target = manager;
        this.label = result;
        this.extra = purchases;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                NewBillingPage inst = (NewBillingPage) target;
                // Drops the whole action if the page closed during the posting delay, so no flow
                // is launched on a finished activity.
                if (inst.isFinishing() || inst.isDestroyed() || inst.billingManager == null) break;

                Bundle bundle = new Bundle();
                // The event value is the purchase type plus a suffix, so one_time becomes
                // one_time_button.
                bundle.putString("billing_page_click", ((String) label).concat("_button"));
                inst.analytics.logEvent("billing_page", bundle);

                // Restores full opacity, because startPurchase dimmed both buttons to 0.5 before
                // it posted this task.
                inst.oneTimeButton.animate().alpha(1.0f).setDuration(200);
                inst.subscriptionButton.animate().alpha(1.0f).setDuration(200);

                BillingManager billingManager = inst.billingManager;
                // Without a live connection the branch falls back to notifyPages instead of
                // launching a flow.
                if (billingManager.connected && billingManager.billingClient != null) {
                    BillingClient billingClient = (BillingClient) billingManager.billingClient;
                    ProductDetails productDetails = (ProductDetails) extra;
                    // A missing product cannot be bought, so the manager notifies its pages and
                    // nothing is launched.
                    if (productDetails == null) {
                        billingManager.notifyPages();
                        break;
                    }

                    try {

                        BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder();
                        productParams.setProductDetails(productDetails);
                        // An in-app product carries its offer token in its one-time offer, and the
                        // token is set only when it is present.
                        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                            String offerToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
                            if (offerToken != null) {
                                productParams.setOfferToken(offerToken);
                            }
                        }

                        // For subscriptions, use the first offer token
                        List offerDetails = productDetails.getSubscriptionOfferDetails();
                        // An empty token throws here. The catch below logs it and calls
                        // notifyPages, so no flow is shown.
                        if (offerDetails != null && !offerDetails.isEmpty()) {
                            ProductDetails.SubscriptionOfferDetails firstOffer = (ProductDetails.SubscriptionOfferDetails) offerDetails.get(0);
                            String offerToken = firstOffer.getOfferToken();
                            if (TextUtils.isEmpty(offerToken)) {
                                throw new IllegalArgumentException("offerToken can not be empty");
                            }
                            productParams.setOfferToken(offerToken);
                        }

                        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

                        // Build the purchase params. A subscription product without an offer
                        // token is rejected here, before the flow is built; the exception is
                        // caught below.
                        BillingFlowParams.ProductDetailsParams productParamsVar = productParams.build();

                        // The flow is built from a single product entry.
                        ArrayList<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
                        list.add(productParamsVar);
                        builder.setProductDetailsParamsList(list);

                        // Launch the billing flow
                        billingClient.launchBillingFlow(inst, builder.build());

                    } catch (Exception e) {
                        // Any failure while building or launching is logged and reported through
                        // notifyPages, so it does not propagate out of the Handler callback.
                        Log.e("BillingManager", "launchBillingFlow error", e);
                        e.getMessage();
                        billingManager.notifyPages();
                    }
                } else {
                    billingManager.notifyPages();
                }
                break;

            case 1:
                InterstitialManager interstitialManager = (InterstitialManager) target;
                Activity activity = (Activity) label;
                Context applicationContext = activity.getApplicationContext();
                // The timestamp is zeroed before a new ad is requested. The request uses the
                // application context so the load is not tied to this activity's lifetime.
                interstitialManager.loadedAt = 0L;
                interstitialManager.loadAd(applicationContext);
                ((Runnable) extra).run();
                break;

            case 2:
                Intent intent = (Intent) label;
                TaskCompletionSource taskSource = (TaskCompletionSource) extra;
                com.google.firebase.messaging.EnhancedIntentService intentService = (com.google.firebase.messaging.EnhancedIntentService) target;
                try {
                    // The finally block completes the task even if handleIntent throws, so
                    // anything waiting on the task is released while the exception still
                    // propagates.
                    intentService.handleIntent(intent);

                } finally {
                    taskSource.setResult(null);
                }
                break;

            case 3:
                Object fontLoadTask = target;
                EmojiCompat.MetadataRepoLoaderCallback widgetRefresher = (EmojiCompat.MetadataRepoLoaderCallback) label;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) extra;
                try {
                    // The Context is read by reflection from the loader's private mContext field
                    // and passed to DefaultEmojiCompatConfig, which returns null when no font
                    // provider is found.
                    FontRequestEmojiCompatConfig provider = DefaultEmojiCompatConfig.create((Context) LibraryAccess.get("androidx.emoji2.text.EmojiCompatInitializer$BackgroundDefaultLoader", "mContext", fontLoadTask));
                    if (provider == null) {

                        // Thrown so that the catch below reports the failure to the callback and
                        // shuts the executor down.
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    // Swaps the metadata loader's executor field for the given pool while holding
                    // the loader's own lock, so loading runs on that pool. It then starts the load
                    // with a callback built from the first declared constructor of the library's
                    // inner class, which is given the loader task, the callback and the pool.
                    Object metadataLoader = LibraryAccess.call("androidx.emoji2.text.EmojiCompat$Config", "getMetadataRepoLoader", provider, new Class<?>[0]);
                    synchronized (LibraryAccess.get("androidx.emoji2.text.FontRequestEmojiCompatConfig$FontRequestMetadataLoader", "mLock", metadataLoader)) {
                        LibraryAccess.set("androidx.emoji2.text.FontRequestEmojiCompatConfig$FontRequestMetadataLoader", "mExecutor", metadataLoader, threadPoolExecutor);
                    }

                    ((EmojiCompat.MetadataRepoLoader) metadataLoader).load((EmojiCompat.MetadataRepoLoaderCallback) Class.forName("androidx.emoji2.text.EmojiCompatInitializer$BackgroundDefaultLoader$1").getDeclaredConstructors()[0].newInstance(fontLoadTask, widgetRefresher, threadPoolExecutor));
                } catch (Throwable th2) {
                    // Any Throwable, including reflection errors such as a renamed field or a
                    // constructor with other parameters, goes to onFailed, and the pool is shut
                    // down so its threads end.
                    widgetRefresher.onFailed(th2);
                    threadPoolExecutor.shutdown();
                }
                break;

            case 4:
                ((PremiumThemePreviewActivity) target).downloadStaticWallpaper((String) label, (Runnable) extra);
                break;

            case 5:
                ((PremiumThemePreviewActivity) target).onFetchThemeResponse((JSONObject) extra, (String) label);
                break;

            case 6:
                // Clip-to-outline is turned off on both containers and on the recycler view, so
                // their children can draw past the outline bounds.
                CategoryFullViewActivity categoryFullViewActivity = (CategoryFullViewActivity) target;
                ((FrameLayout) label).setClipToOutline(false);
                ((LinearLayout) extra).setClipToOutline(false);

                categoryFullViewActivity.recyclerView.setClipToOutline(false);
                break;

            case 7:
                DiyThemeFragment diyThemeFragment = (DiyThemeFragment) target;
                // All three guards must pass. A detached fragment or a missing layout silently
                // drops the fragment swap.
                if (diyThemeFragment.context != null) {
                    if (diyThemeFragment.isAdded()) {
                        if (diyThemeFragment.contentLayout != null) {
                            FragmentManager fragmentManager = diyThemeFragment.getChildFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // The transaction is kept in the fragment's childFragment field before
                            // it is committed.
                            diyThemeFragment.childFragment = transaction;
                            // Replaces whatever child is in the container and tags the new
                            // fragment with label, so it can be found by tag.
                            transaction.replace(R.id.childFragmentContainer, (Fragment) extra, (String) label);
                            // commitAllowingStateLoss avoids the IllegalStateException that a
                            // plain commit throws after the fragment's state has been saved.
                            diyThemeFragment.childFragment.commitAllowingStateLoss();
                            // The content starts shifted up by screenHmm / 50 and animates back to
                            // 0 over 200 ms. For example, a value of 2000 gives a start offset of
                            // 40 pixels.
                            diyThemeFragment.contentLayout.setTranslationY(-DiyThemeFragment.screenHmm / 50);
                            diyThemeFragment.contentLayout.animate()
                                    .translationY(0)
                                    .setDuration(200);
                        }
                    }
                }
                break;

            case 8:
                HomeFragment homeFragment = (HomeFragment) target;
                // The image is set only while the fragment is attached, and a null drawable falls
                // back to the default launcher icon.
                if (homeFragment.isAdded()) {
                    ShapeableImageView videoPlayerView = (ShapeableImageView) label;
                    if (videoPlayerView != null) {
                        Drawable drawable = (Drawable) extra;
                        if (drawable != null) {
                            videoPlayerView.setImageDrawable(drawable);
                        } else {
                            videoPlayerView.setImageResource(R.drawable.default_ic_launcher);
                        }
                    }
                }
                break;

            case 9:
                Personalization personalizationLogger = (Personalization) target;
                String key = (String) label;
                ConfigContainer configUpdate = (ConfigContainer) extra;
                Personalization choiceCache = personalizationLogger;
                // Without an analytics connector nothing is logged and the choice is not recorded.
                AnalyticsConnector analyticsConnector = (AnalyticsConnector) ((Provider) choiceCache.analyticsConnector).get();
                if (analyticsConnector != null) {
                    JSONObject armMetadata = configUpdate.getPersonalizationMetadata();
                    // Empty personalization metadata or empty configs end the action early.
                    if (armMetadata.length() < 1) {
                        return;
                    }

                    JSONObject armValues = configUpdate.getConfigs();
                    if (armValues.length() < 1) {
                        return;
                    }

                    // A key with no personalization entry or with an empty choiceId is skipped.
                    JSONObject armInfo = armMetadata.optJSONObject(key);
                    if (armInfo != null) {
                        String choiceId = armInfo.optString("choiceId");

                        if (!choiceId.isEmpty()) {
                            Map<String, String> map = (Map<String, String>) choiceCache.loggedChoiceIds;
                            // The check and the put run under the map's lock, so concurrent calls
                            // for the same key log a given choice only once. The map is updated
                            // before the events are sent.
                            synchronized (map) {
                                String existingChoiceId = ((Map<String, String>) choiceCache.loggedChoiceIds).get(key);
                                if (choiceId.equals(existingChoiceId)) {
                                    return;
                                }
                                ((Map<String, String>) choiceCache.loggedChoiceIds).put(key, choiceId);
                            }
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("arm_key", key);
                            bundle2.putString("arm_value", armValues.optString(key));
                            bundle2.putString("personalization_id", armInfo.optString("personalizationId"));
                            // armIndex defaults to -1 when the metadata omits it.
                            bundle2.putInt("arm_index", armInfo.optInt("armIndex", -1));
                            bundle2.putString("group", armInfo.optString("group"));
                            AnalyticsConnector connector = analyticsConnector;
                            connector.logEvent("fp", "personalization_assignment", bundle2);
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("_fpid", choiceId);
                            // A second event carries only the choice id, under _fpid.
                            connector.logEvent("fp", "_fpc", bundle3);
                        }
                    }
                }
                break;

            case 10:
                BillingManager billingManager1 = (BillingManager) target;
                BillingResult billingResult = (BillingResult) label;
                // A null result is ignored and no pages are notified.
                if (billingResult != null) {
                    int responseCode = billingResult.getResponseCode();
                    // Code 0 is OK in Play Billing, and purchases are processed only in that case.
                    if (responseCode == 0) {
                        List<Purchase> list2 = (List<Purchase>) extra;
                        if (list2 != null) {
                            for (Purchase purchase : list2) {
                                // Only purchases in state 1, PURCHASED, are acted on, so pending
                                // and null entries are skipped. Unacknowledged purchases go to
                                // acknowledgePurchase and acknowledged ones go to handlePurchase.
                                if (purchase != null && purchase.getPurchaseState() == 1) {
                                    boolean isAcknowledged = purchase.isAcknowledged();

                                    if (!isAcknowledged) {
                                        Log.d("BillingManager", "Purchase completed – acknowledging immediately (3-day window)");
                                        billingManager1.acknowledgePurchase(purchase);
                                    } else {
                                        billingManager1.handlePurchase(purchase);
                                    }
                                }
                            }
                            // Breaking here skips the notifyPages call below after a successful
                            // update that has a list.
                            break;
                        }
                    }
                    // Reached on errors and on OK with a null list. Code 1, a user cancel,
                    // produces no notification.
                    if (responseCode != 1) {
                        billingManager1.notifyPages();
                    }
                }
                break;

            default:
                // The price callback carries the page and which product the price belongs to: kind
                // 0 means the one-time product and any other value means the subscription.
                String str = (String) label;
                PageAction priceCallback = (PageAction) target;
                ProductDetails productDetails2 = (ProductDetails) extra;
                switch (priceCallback.kind) {
                    case 0:
                        NewBillingPage inst2 = (NewBillingPage) priceCallback.target;
                        // Skipped if the page is closing, so a late price reply does not touch a
                        // finished activity.
                        if (inst2.isFinishing() || inst2.isDestroyed()) break;
                        inst2.oneTimeProduct = productDetails2;
                        inst2.oneTimePrice = str;
                        inst2.oneTimeReady = true;
                        // Remember the one-time price
                        NewBillingPage priceContext = inst2.activity;
                        // The price is saved under in_app_price only when the page's self
                        // reference and the preferences are both non-null.
                        if (priceContext != null) {
                            SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(priceContext);
                            if (sharedPreferences != null) {
                                sharedPreferences.edit().putString("in_app_price", str).apply();
                            }
                        }
                        // refreshPrices reveals the buttons only once both readiness flags are
                        // true.
                        inst2.refreshPrices();
                        break;

                    default:
                        NewBillingPage inst3 = (NewBillingPage) priceCallback.target;
                        if (inst3.isFinishing() || inst3.isDestroyed()) break;
                        // The subscription price is kept on the page but is not persisted.
                        inst3.subscriptionProduct = productDetails2;
                        inst3.subscriptionPrice = str;
                        inst3.subscriptionReady = true;
                        inst3.refreshPrices();
                }
        }
    }
}
