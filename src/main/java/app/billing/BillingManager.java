/*
 * Wraps a Play Billing client as a process-wide singleton: it connects, queries product details
 * and owned purchases, acknowledges each purchase token once, and pushes results to registered
 * billing pages on their UI thread. The same Object-typed fields also back other roles, reporting
 * the Crashlytics collection setting and showing an ad overlay through a bound service. Which
 * constructor and methods filled the fields decides their types. Each method casts to the type it
 * expects, so only methods matching that setup can be called. Query answers come back through
 * callback objects that call back into this manager.
 */
package app.billing;

import r5.ActionDispatcher;
import adsclient.AdsConfig;
import callbacks.TokenCallback;
import common.ActivityHolder;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import app.badge.FolderBadgeCounter;
import handlers.ResultHandler;
import listeners.PurchaseUpdateCallback;
import logging.AppLog;
import app.tagged.delegate.ProgressChangeListener;
import app.tasks2.DelayedAnimRunnable;
import requests.RequestWrapper;
import com.google.android.gms.common.ConnectionResult;
import app.runtime.AdRuntime;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zabq;
import reflect.LibraryAccess;
import support.PurchaseUpdatesReceiver;
import support.TaskRunnable;
import strings.Interpolator;
import com.google.firebase.FirebaseApp;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.BillingClickListener;
import zennotec.launcher.orbitui.ui.BillingPageTask;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.PageAction;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.internal.ads.C7;
import com.google.android.gms.internal.ads.Fd;
import com.google.android.gms.internal.ads.Jt;
import com.google.android.gms.internal.ads.Lt;
import com.google.android.gms.internal.ads.Me;
import com.google.android.gms.internal.ads.Ot;
import com.google.android.gms.internal.ads.Rt;
import com.google.android.gms.internal.ads.Tt;
import com.google.android.gms.internal.ads.Xb;
import com.google.android.gms.internal.ads.Zr;
import com.google.android.gms.internal.ads.o_2;
import com.google.android.gms.internal.ads.x7;
import com.google.android.gms.internal.measurement.M1_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Doubles as a connection-failure listener whose failures are posted to a handler reached through
 * the receivers field.
 */
public final class BillingManager implements OnConnectionFailedListener {
    /**
     * Created lazily by getInstance under its lock and reused for the rest of the process.
     */
    public static BillingManager instance;
    /**
     * In the billing setup it gates queries: queryProductDetails, queryPurchases and
     * connectIfNeeded read it, and registerReceivers and bindOverlayService write it. In
     * logDataCollectionState it picks between the manifest flag and the API as the source.
     */
    public boolean connected;
    /**
     * Billing setup: the set of tokens already sent for acknowledgement. It also holds an M1_2
     * from the third constructor or the ad webview stored by showOverlay. reportError logs an
     * event only while it is non-null.
     */
    public Object pendingTokens;
    /**
     * Holds the list of open billing pages, a PurchaseUpdatesReceiver, a Boolean collection
     * override or the overlay service, depending on the setup.
     */
    public Object pages;
    /**
     * Holds the main-thread Handler, a PurchaseUpdatesReceiver, a GoogleApiManager or the overlay
     * progress callback, depending on the setup.
     */
    public Object receivers;
    /**
     * Holds the application Context. checkDataCollectionEnabled reads it as a FirebaseApp, and
     * createOverlayRequest reads it as an app id string.
     */
    public Object context;
    /**
     * Holds the BillingClient, the PurchaseUpdateCallback from the third constructor, an ApiKey
     * for dispatchEvent or the overlay session token string.
     */
    public Object billingClient;

    /**
     * Synchronized so two threads cannot each create an instance. A null context logs an error and
     * returns null without creating one. Once an instance exists, any later context argument is
     * ignored.
     */
    public static synchronized BillingManager getInstance(Context ctx) {
        if (ctx == null) {
            Log.e("BillingManager", "getInstance: context is null");
            return null;
        } else {
            if (instance == null) instance = new BillingManager(ctx);
            return instance;
        }
    }

    /**
     * Fills the fields for the billing setup. The client is built but not connected;
     * connectIfNeeded or queryPurchases starts the connection later.
     */
    public BillingManager(Context ctx) {
        pendingTokens = new HashSet<>();
        pages = new ArrayList<>();
        receivers = new Handler(Looper.getMainLooper());
        PurchaseUpdateCallback purchasesCallback = new PurchaseUpdateCallback(this);
        // The application context is kept instead of ctx itself, so the singleton does not hold on
        // to the caller's context.
        Context appCtx = ctx.getApplicationContext();
        this.context = (Object) appCtx;
        // Pending purchases of one-time products are supported; purchase updates reach
        // purchasesCallback.
        BillingClient bridgingClient = BillingClient.newBuilder(appCtx)
                .setListener(purchasesCallback)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        this.billingClient = (Object) bridgingClient;
    }

    /**
     * The page list is copied first, so pages added or removed while the loop runs cannot break
     * the iteration. Pages that are finishing, destroyed or have no manager are skipped.
     */
    public static void updatePageStates(BillingManager mgr, boolean isDataReady) {
        ArrayList<NewBillingPage> pagesList = new ArrayList<>((ArrayList<NewBillingPage>) mgr.pages);
        for (NewBillingPage page : pagesList) {
            if (!page.isFinishing() && !page.isDestroyed() && page.billingManager != null) {
                // When data is not ready, the spinner is hidden (8 is View.GONE) and the loading
                // layout and buttons are shown (0 is View.VISIBLE). The one-time button is then
                // re-enabled with click mode 4.
                if (!isDataReady) {
                    page.progressBar.setVisibility(8);
                    page.loadingLayout.setVisibility(0);
                    page.buttonsContainer.setVisibility(0);
                    page.oneTimeButton.setEnabled(true);
                    page.oneTimeButton.setText(2131952729);
                    page.oneTimeButton.setOnClickListener(new BillingClickListener(page, 4));
                } else if (page.purchaseInProgress && !page.priceLoaded) {
                    // priceLoaded is set before the query, so a page that is still purchasing is
                    // queried only once, however many times this runs.
                    page.priceLoaded = true;
                    page.queryProductDetails(page.restoreInProgress);
                }
            }
        }
    }

    /**
     * Leaves every field null and connected false.
     */
    public BillingManager() {
    }

    /**
     * Another setup: the billingClient field holds the purchase callback, pendingTokens holds the
     * M1_2 and the two receivers differ only in their flag. registerReceivers reads the true flag
     * on the pages receiver as exported.
     */
    public BillingManager(Context ctx, PurchaseUpdateCallback listener, M1_2 pendingHolder) {
        this.context = (Object) ctx;
        this.billingClient = (Object) listener;
        this.pendingTokens = (Object) pendingHolder;
        this.pages = (Object) new PurchaseUpdatesReceiver(this, true);
        this.receivers = (Object) new PurchaseUpdatesReceiver(this, false);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult status) {
        // The handler is looked up through LibraryAccess by the GoogleApiManager name zar on the
        // receivers object. The failure is handled as mode 21 on that handler, not on the calling
        // thread.
        Handler h = (Handler) LibraryAccess.get("com.google.android.gms.common.api.internal.GoogleApiManager", "zar", this.receivers);
        h.post(new DelayedAnimRunnable(this, status, 21, false));
    }

    /**
     * Returns without acting when there is no client or token. The token is recorded before the
     * async request is sent. A second call for the same purchase, such as from a purchase update
     * and then from queryPurchases, therefore sends no second request.
     */
    public void acknowledgePurchase(Purchase purchase) {
        BillingClient client = (BillingClient) this.billingClient;
        if (client == null) return;
        String token = purchase.getPurchaseToken();
        if (token == null) return;
        HashSet<String> pending = (HashSet<String>) this.pendingTokens;
        if (pending.contains(token)) return;
        pending.add(token);
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
        client.acknowledgePurchase(params, new TokenCallback(this, purchase, token, 12));
    }

    /**
     * The first product matching either premium id switches prime on and ends the scan. Every open
     * page is then told, on its own UI thread, to run task 1, whether or not a product matched.
     */
    public void handlePurchase(Purchase purchase) {
        List<String> products = purchase.getProducts();
        for (String product : products) {
            if (product != null && (product.equalsIgnoreCase("orbit.prime.upgrade") || product.equalsIgnoreCase("monthly_premium"))) {
                AppUiHelper.setOrbitPrime((Context) this.context, true);
                break;
            }
        }
        ArrayList<NewBillingPage> list = new ArrayList<>((ArrayList<NewBillingPage>) this.pages);
        for (NewBillingPage page : list) {
            page.runOnUiThread(new BillingPageTask(page, 1));
        }
    }

    /**
     * With no Boolean override in pages, the global Firebase setting is used. An
     * IllegalStateException from it is read as disabled. The result is logged on every call.
     */
    public synchronized boolean checkDataCollectionEnabled() {
        boolean collectionEnabled;
        if (this.pages == null) {
            FirebaseApp settings = (FirebaseApp) this.context;

            try {
                collectionEnabled = settings.isDataCollectionDefaultEnabled();
            } catch (IllegalStateException e) {
                collectionEnabled = false;
            }
        } else {
            collectionEnabled = ((Boolean) this.pages).booleanValue();
        }
        logDataCollectionState(collectionEnabled);
        return collectionEnabled;
    }

    public void logDataCollectionState(boolean isEnabled) {
        String status = isEnabled ? "ENABLED" : "DISABLED";
        String source;
        if (this.pages == null) {
            source = "global Firebase setting";
        } else {
            // With an override, connected tells whether it came from the manifest flag or was set
            // through the API.
            source = this.connected ? "firebase_crashlytics_collection_enabled manifest flag" : "API";
        }
        String message = Interpolator.concat("Crashlytics automatic data collection ", status, " by ", source, ".");
        // Level 3 is Log.DEBUG, so the message is built on every call but written only when debug
        // logging is enabled for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
    }

    /**
     * Same copy-then-post pattern as handlePurchase, with task 2.
     */
    public void notifyPages() {
        ArrayList<NewBillingPage> pagesList = new ArrayList<>((ArrayList<NewBillingPage>) this.pages);
        for (NewBillingPage page : pagesList) {
            page.runOnUiThread(new BillingPageTask(page, 2));
        }
    }

    public void queryProductDetails(String productId, String productType, PageAction page) {
        // When not connected or when there is no client, the page is updated at once, so it does
        // not wait for an answer that will never arrive.
        if (!this.connected) {
            page.updatePage();
            return;
        }

        QueryProductDetailsParams.Product productDetailsRequest = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build();
        BillingClient client = (BillingClient) this.billingClient;
        if (client == null) {
            page.updatePage();
            return;
        }

        // One product per query; the answer reaches the page through the handler.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(productDetailsRequest))
                .build();
        client.queryProductDetailsAsync(params, new ResultHandler(this, page, productType, 10, false));
    }

    /**
     * When not connected, it only starts a connection and returns, so no purchases are queried on
     * that call. Both queries share one ActivityHolder. The in-app answer (kind 0) sets its
     * primary flag and the subscription answer (kind 1) sets its secondary flag.
     */
    public void queryPurchases() {
        BillingClient client = (BillingClient) this.billingClient;
        if (client == null) return;
        if (!this.connected) {
            connectIfNeeded();
            return;
        }

        ActivityHolder holder = new ActivityHolder(this);

        QueryPurchasesParams inAppQuery = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        client.queryPurchasesAsync(inAppQuery, new PurchaseResponseHandler(this, holder, 0));

        QueryPurchasesParams subsQuery = QueryPurchasesParams.newBuilder().setProductType("subs").build();
        client.queryPurchasesAsync(subsQuery, new PurchaseResponseHandler(this, holder, 1));
    }

    public void runOnMainThread(Runnable task) {
        // Already on the main thread, the task runs inline. Otherwise it is posted to the
        // main-looper Handler in receivers, which exists only in the billing setup.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            ((Handler) this.receivers).post(task);
        }
    }

    public void connectIfNeeded() {
        // Does nothing when already connected or when there is no client. The connection result is
        // handled by RequestWrapper mode 29.
        if (this.connected) return;
        if (this.billingClient == null) return;
        ((BillingClient) this.billingClient).startConnection(new RequestWrapper(29, this));
    }

    public void dispatchEvent(ConnectionResult event) {
        GoogleApiManager dispatcher = (GoogleApiManager) this.receivers;
        // Finds the listener stored under billingClient, used as the ApiKey, in the map named zan.
        // When no entry exists, the event is dropped.
        zabq listener = (zabq) ((java.util.Map) LibraryAccess.get("com.google.android.gms.common.api.internal.GoogleApiManager", "zan", dispatcher)).get((ApiKey) this.billingClient);
        if (listener != null) {
            listener.zas(event);
        }
    }

    public void logEvent(String eventName, HashMap params) {
        // Logging runs on the Fd.f executor as TaskRunnable mode 13, off the caller's thread.
        Fd.f.execute(new TaskRunnable(this, eventName, params, 13, false));
    }

    public final void reportError(String message, String action) {
        AppLog.error(message);
        // The error always goes to AppLog, but an onError event carrying the message and action is
        // sent only once pendingTokens is set, as showOverlay does.
        if (this.pendingTokens != null) {
            HashMap params = new HashMap();
            params.put("message", message);
            params.put("action", action);
            logEvent("onError", params);
        }
    }

    public void registerReceivers(boolean connected) {
        IntentFilter purges = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        IntentFilter updates = new IntentFilter("com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED");
        updates.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");

        // The argument overwrites the field before it is used to choose how the purchase receiver
        // is registered.
        this.connected = connected;

        ((PurchaseUpdatesReceiver) this.receivers).register((Context) this.context, updates);

        if (this.connected) {
            PurchaseUpdatesReceiver pages = (PurchaseUpdatesReceiver) this.pages;
            Context ctx = (Context) this.context;
            synchronized (pages) {
                // Checking and setting registered under the receiver's lock keeps the receiver
                // from being registered twice.
                if (!pages.registered) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        // Android 13 and later need an export flag. An exported receiver gets 2
                        // (RECEIVER_EXPORTED) and any other gets 4 (RECEIVER_NOT_EXPORTED).
                        int flags = true != pages.exported ? 4 : 2;
                        ctx.registerReceiver(pages, purges, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
                    } else {
                        ctx.registerReceiver(pages, purges, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null);
                    }
                    pages.registered = true;
                }
            }
        } else {
            ((PurchaseUpdatesReceiver) this.pages).register((Context) this.context, purges);
        }
    }

    /**
     * A missing webview is reported and nothing is shown. Otherwise the webview is kept in
     * pendingTokens, so later errors are also sent as events.
     */
    public final void showOverlay(Me adWebview, Jt overlayStyle) {
        if (adWebview == null) {
            reportError("adWebview missing", "onLMDShow");
            return;
        }

        this.pendingTokens = (Object) adWebview;

        // Binds the overlay service only when not yet connected. A failed bind is reported and
        // stops the show.
        if (!this.connected) {
            if (!bindOverlayService(adWebview.getContext())) {
                reportError("LMDOverlay not bound", "on_play_store_bind");
                return;
            }
        }

        x7 feature = C7.bb;
        boolean sessionEnabled = ((Boolean) AdsConfig.instance.flags.get(feature)).booleanValue();
        String sessionToken = overlayStyle.b;
        // With the C7.bb flag on, the session token is kept for createOverlayRequest. With it off,
        // the stored value is left as it was.
        if (sessionEnabled) {
            this.billingClient = sessionToken;
        }

        if (this.receivers == null) {
            this.receivers = (Object) new ProgressChangeListener(9, this);
        }

        Zr overlayService = (Zr) this.pages;
        // With no service bound, the method returns without reporting anything.
        if (overlayService == null) return;

        ProgressChangeListener callback = (ProgressChangeListener) this.receivers;
        Ot listener = (Ot) overlayService.w;
        String errorMsg;
        Xb updateManager = listener.a;
        // Without an Xb the error is logged and no request is sent.
        if (updateManager == null) {
            errorMsg = "Play Store not found.";
            Object[] logArgs = new Object[]{errorMsg};
            Ot.c.a("error: %s", logArgs);
            return;
        }

        String[] ids = {null, sessionToken};
        errorMsg = "Failed to apply OverlayDisplayShowRequest: missing appId and sessionToken.";
        // Ot.c checks the id pair and is given the callback and error text. The request is queued
        // on the update manager only when it returns true.
        if (Ot.c(callback, errorMsg, Arrays.asList(ids))) {
            o_2 request = new o_2(listener, overlayStyle, callback, 8);
            updateManager.l(new Rt(updateManager, request, 1));
        }
    }

    /**
     * Returns false without binding when Tt.a rejects the context, and falls back to ctx when it
     * has no application context. A NullPointerException while building the service is reported
     * and leaves pages unchanged. A first bind that fails therefore returns false, while a failed
     * re-bind keeps the earlier service and returns true.
     */
    public synchronized boolean bindOverlayService(Context ctx) {
        if (!Tt.a(ctx)) return false;
        try {
            Context baseCtx = ctx.getApplicationContext();
            if (baseCtx == null) baseCtx = ctx;

            Zr overlayService = new Zr(2, new Ot(baseCtx));
            this.pages = (Object) overlayService;
        } catch (NullPointerException e) {
            AppLog.error("Error connecting LMD Overlay service");
            AdRuntime.instance.errorReporter.report("LastMileDeliveryOverlay.bindLastMileDeliveryService", e);
        }

        if (this.pages == null) {
            this.connected = false;
            return false;
        }

        if (this.receivers == null) {
            this.receivers = (Object) new ProgressChangeListener(9, this);
        }

        this.connected = true;
        return true;
    }

    public final Lt createOverlayRequest() {
        x7 feature = C7.bb;
        boolean sessionEnabled = ((Boolean) AdsConfig.instance.flags.get(feature)).booleanValue();
        String appId = null;
        String sessionToken = null;

        // The session token wins when the flag is on and the token is non-empty. Otherwise the
        // context field is used as the app id. With neither, an error is reported and both values
        // are null. An Lt is returned in every case.
        if (sessionEnabled && !TextUtils.isEmpty((String) this.billingClient)) {
            sessionToken = (String) this.billingClient;
        } else if (this.context != null) {
            appId = (String) this.context;
        } else {
            reportError("Missing session token and/or appId", "onLMDupdate");
        }

        return new Lt(appId, sessionToken);
    }
}
