/*
 * Bundles many unrelated deferred tasks into one Runnable. The constructor stores an integer kind
 * and two untyped objects, and run() switches on kind and casts target and argument to whatever
 * that branch expects. Each kind must be paired with matching object types, because a mismatch
 * shows up only as a ClassCastException when the task runs. Several branches read and write
 * non-public fields, methods and constructors of library classes through LibraryAccess and the
 * construct helpers. Kind 18 is the only branch that reassigns target: it reuses the same instance
 * to drain a dispatcher queue and then dispatches itself again.
 */
package app.tasks2;

import app.tasks.AdEventUtils;
import app.tasks.ReflectiveRegistry;
import reflect.LibraryAccess;

import app.common.AdPreferenceStore;

import logging.AppLog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.webkit.WebView;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import zennotec.launcher.orbitui.ui.customs.RecordClickListener;
import zennotec.launcher.orbitui.ui.customs.MultiTouchDelegate;

import com.google.android.gms.internal.ads.C7;
import com.google.android.gms.internal.ads.Ek;
import com.google.android.gms.internal.ads.Iq;
import com.google.android.gms.internal.ads.P4;
import com.google.android.gms.internal.ads.Qq;
import com.google.android.gms.internal.ads.Qs;
import com.google.android.gms.internal.ads.X7;
import com.google.android.gms.internal.ads.jl;
import com.google.android.gms.internal.ads.x7;
import com.google.android.gms.internal.ads.xd;
import com.google.android.gms.internal.ads.yw;
import com.google.android.gms.internal.play_billing.o0_2;
import com.android.billingclient.api.BillingResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;


import org.json.JSONException;
import org.json.JSONObject;

import app.home.HomeFragment2;
import app.home.SettingsClickListener;
import app.home.AppSearchFragment;

/**
 * Multi-purpose runnable; {@link #kind} selects the work done in {@link #run()}.
 */
public final class DelayedAnimRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 28 each have a case, and any other value, negatives
     * included, falls to the custom-tabs default.
     */
    public final int kind;
    /**
     * Not final because kind 18 replaces it with the next queued task after each task it runs.
     */
    public Object target;
    /**
     * Second operand whose type depends on kind, for example a BillingResult for kind 0 or an
     * earlier elapsedRealtime() reading for kind 3.
     */
    public final Object argument;

    public DelayedAnimRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Takes the argument first; the boolean only tells this overload apart from the other one and
     * is not stored.
     */
    public DelayedAnimRunnable(Object argument, Object target, int kind, boolean flag) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Kind 19 finishes binding the cloud-messaging client to a service binder. A null binder
     * reports failure through zza with code 0 and stops. Otherwise the binder is wrapped in a zzo
     * instance and stored in zzc, the int field zza becomes 2, and a zzj task for the client goes
     * to the scheduled executor reached through the client's zzf field. A RemoteException while
     * wrapping takes the same failure path and does not change zza.
     */
    private final void connectService() {
        android.content.ServiceConnection client = (android.content.ServiceConnection) target;
        IBinder binder = (IBinder) argument;
        // Holding the client's monitor keeps these field updates atomic with respect to other code
        // that locks the client, such as handleTimeout.
        synchronized (client) {
            if (binder == null) {
                LibraryAccess.call("com.google.android.gms.cloudmessaging.zzf", "zza", client, new Class<?>[]{int.class, String.class}, 0, "Null service connection");
                return;
            }
            try {
                LibraryAccess.set("com.google.android.gms.cloudmessaging.zzf", "zzc", client, constructChecked("com.google.android.gms.cloudmessaging.zzo", binder));
            } catch (RemoteException e) {
                LibraryAccess.call("com.google.android.gms.cloudmessaging.zzf", "zza", client, new Class<?>[]{int.class, String.class}, 0, e.getMessage());
                return;
            }

            // The field is set before the zzj task is queued, so that task already sees zza as 2
            // when it runs.
            LibraryAccess.set("com.google.android.gms.cloudmessaging.zzf", "zza", client, 2);
            ((ScheduledExecutorService) LibraryAccess.get("com.google.android.gms.cloudmessaging.zze", "zzc", LibraryAccess.get("com.google.android.gms.cloudmessaging.zzf", "zzf", client))).execute((Runnable) construct("com.google.android.gms.cloudmessaging.zzj", client));
        }
    }

    /**
     * Kind 20 times out one request. The request id is read from argument's zza field. If the
     * client's zze SparseArray still holds a request under that id, the entry is removed, the
     * request is failed with a zzp of code 3, and the client's zzb method runs. If the request was
     * already answered and removed, nothing happens.
     */
    private final void handleTimeout() {
        android.content.ServiceConnection client = (android.content.ServiceConnection) target;
        // Reading the id needs no lock because it comes from argument, not from the client's
        // shared state.
        int requestId = (Integer) LibraryAccess.get("com.google.android.gms.cloudmessaging.zzq", "zza", argument);
        synchronized (client) {
            Object request = ((android.util.SparseArray) LibraryAccess.get("com.google.android.gms.cloudmessaging.zzf", "zze", client)).get(requestId);
            if (request != null) {
                Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                ((android.util.SparseArray) LibraryAccess.get("com.google.android.gms.cloudmessaging.zzf", "zze", client)).remove(requestId);
                LibraryAccess.call("com.google.android.gms.cloudmessaging.zzq", "zza", request, new Class<?>[]{com.google.android.gms.cloudmessaging.zzp.class},
                        new com.google.android.gms.cloudmessaging.zzp(3, "Timed out waiting for response"));
                LibraryAccess.call("com.google.android.gms.cloudmessaging.zzf", "zzb", client, new Class<?>[0]);
            }
        }
    }

    /**
     * Builds a served library's package-private class by its real name through its one constructor
     * taking args.length values (reflection); a RemoteException the constructor throws is thrown on.
     */
    private static Object constructChecked(String owner, Object... args) throws RemoteException {
        try {
            for (java.lang.reflect.Constructor<?> constructor : Class.forName(owner).getDeclaredConstructors()) {
                // Only the parameter count is compared, not the parameter types.
                if (constructor.getParameterTypes().length == args.length) {
                    // Needed because the constructors looked up here need not be public.
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
            throw new IllegalStateException(owner + ": no constructor of " + args.length + " values");
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The constructor's own exception is unwrapped: RemoteException and unchecked
            // exceptions are rethrown unchanged, and anything else, including an Error, is wrapped
            // in IllegalStateException.
            if (e.getCause() instanceof RemoteException) throw (RemoteException) e.getCause();
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(owner, e.getCause());
        } catch (ReflectiveOperationException e) {
            // A missing class, a failed instantiation or an access failure all become
            // IllegalStateException naming the class.
            throw new IllegalStateException(owner, e);
        }
    }

    /** constructChecked for a constructor that throws no checked exception. */
    private static Object construct(String owner, Object... args) {
        try {
            return constructChecked(owner, args);
        } catch (RemoteException e) {
            // If the constructor does throw RemoteException after all, it is rethrown unchecked.
            throw new IllegalStateException(owner, e);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 forwards a billing response to the PurchasesUpdatedListener held by the
            // connection's broadcast manager, with a null purchase list. Without a listener it
            // only reports the fact under the BillingClient tag.
            case 0: {
                BillingConnection client = (BillingConnection) target;
                BillingResult response = (BillingResult) argument;
                if ((com.android.billingclient.api.PurchasesUpdatedListener) client.broadcastManager.listener != null) {
                    ((com.android.billingclient.api.PurchasesUpdatedListener) client.broadcastManager.listener).onPurchasesUpdated(response, null);
                } else {
                    o0_2.f("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            }
            // Kind 1 fails a request with CategoryState.defaultError. The result is passed to
            // logResult with 24 and 3 first, and only then given to the BillingResultCallback held
            // in argument.
            case 1: {
                BillingConnection client2 = (BillingConnection) target;
                BillingResult result = CategoryState.defaultError;
                client2.logResult(24, 3, result);
                ((app.shortcut.BillingResultCallback) this.argument).onResult(result);
                return;
            }
            // Kind 2 moves the Volley request in target onto the network queue read from the
            // CacheDispatcher in argument. put() waits if that queue is bounded and full.
            case 2:
                try {
                    ((java.util.concurrent.BlockingQueue) LibraryAccess.get("com.android.volley.CacheDispatcher", "mNetworkQueue", argument)).put((com.android.volley.Request) this.target);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so code further up the thread can still see it;
                    // in this case the request is not queued.
                    Thread.currentThread().interrupt();
                }
                return;
            // Kind 3 records latency under cld_r. argument is an earlier elapsedRealtime()
            // reading, which keeps counting through wall-clock changes. For example, a start of
            // 10000 ms and a current reading of 10250 ms record 250.
            case 3: {
                long elapsed = SystemClock.elapsedRealtime() - (Long) argument;
                AdEventUtils.addLatency((jl) this.target, "cld_r", elapsed);
                return;
            }
            // Kind 4 unwraps the View from its ObjectWrapper and adds it to the host's ad
            // container. As with any addView call, it must run on the thread that owns that view
            // hierarchy.
            case 4: {
                app.requests.AdViewHost host = (app.requests.AdViewHost) target;
                View view = (View) com.google.android.gms.dynamic.ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) this.argument);
                ((app.views.AdContainerLayout) host.container).addView(view);
                return;
            }
            // Kind 5 hands the loaded Typeface to the registry's FontCallback and skips the call
            // when no callback is registered.
            case 5: {
                androidx.core.content.res.ResourcesCompat.FontCallback targetClass =
                        (androidx.core.content.res.ResourcesCompat.FontCallback) ((ReflectiveRegistry) target).callback;
                if (targetClass != null) targetClass.onFontRetrieved((Typeface) this.argument);
                return;
            }
            // Kind 6 delivers argument to the Consumer held in target.
            case 6:
                ((androidx.core.util.Consumer) target).accept(this.argument);
                return;
            // Kind 7 sets the bitmap as the background of the overlay dialog's window.
            case 7:
                ((app.overlay.DialogHolder) ((app.overlay.OverlayController) this.target).dialogHolder).dialog
                        .getWindow().setBackgroundDrawable((BitmapDrawable) this.argument);
                return;
            // Kind 8 loads the ad preferences from the admob SharedPreferences file into the store
            // on whatever thread runs this task. For each field, the current value is the default
            // used when its key is absent.
            case 8: {
                AdPreferenceStore holder = (AdPreferenceStore) this.target;
                Context context = (Context) this.argument;
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences = context.getSharedPreferences("admob", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                try {
                    Object lock = holder.lock;
                    // Every field is assigned under the store's lock, so readers that take the
                    // same lock never see a partly loaded set.
                    synchronized (lock) {
                        holder.prefs = sharedPreferences;
                        holder.editor = editor;
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        holder.useHttps = holder.prefs.getBoolean("use_https", holder.useHttps);
                        holder.contentUrlOptedOut = holder.prefs.getBoolean("content_url_opted_out", holder.contentUrlOptedOut);
                        holder.contentUrlHashes = holder.prefs.getString("content_url_hashes", holder.contentUrlHashes);
                        holder.gadIdless = holder.prefs.getBoolean("gad_idless", holder.gadIdless);
                        holder.contentVerticalOptedOut = holder.prefs.getBoolean("content_vertical_opted_out", holder.contentVerticalOptedOut);
                        holder.contentVerticalHashes = holder.prefs.getString("content_vertical_hashes", holder.contentVerticalHashes);
                        holder.versionCode = holder.prefs.getInt("version_code", holder.versionCode);
                        // When both flags are true, the stored app settings are not read at all.
                        // Otherwise the stored JSON and its last-update time are loaded, with the
                        // current appSettings' e and f as the defaults.
                        if ((Boolean) X7.g.p() && adsclient.AdsConfig.instance.flags.skipCachedSettings) {
                            holder.appSettings = new xd("", 0L);
                        } else {
                            String settingsJson = holder.prefs.getString("app_settings_json", holder.appSettings.e);
                            long lastUpdateMs = holder.prefs.getLong("app_settings_last_update_ms", holder.appSettings.f);
                            holder.appSettings = new xd(settingsJson, lastUpdateMs);
                        }

                        holder.appLastBackgroundTimeMs = holder.prefs.getLong("app_last_background_time_ms", holder.appLastBackgroundTimeMs);
                        holder.requestInSessionCount = holder.prefs.getInt("request_in_session_count", holder.requestInSessionCount);
                        holder.firstAdRequestTimeMs = holder.prefs.getLong("first_ad_req_time_ms", holder.firstAdRequestTimeMs);
                        holder.neverPoolSlots = holder.prefs.getStringSet("never_pool_slots", holder.neverPoolSlots);
                        holder.displayCutout = holder.prefs.getString("display_cutout", holder.displayCutout);
                        holder.appMeasurementNpa = holder.prefs.getInt("app_measurement_npa", holder.appMeasurementNpa);
                        holder.sdAppMeasureNpa = holder.prefs.getInt("sd_app_measure_npa", holder.sdAppMeasureNpa);
                        holder.sdAppMeasureNpaTimestamp = holder.prefs.getLong("sd_app_measure_npa_ts", holder.sdAppMeasureNpaTimestamp);
                        holder.inspectorInfo = holder.prefs.getString("inspector_info", holder.inspectorInfo);
                        holder.linkedDevice = holder.prefs.getBoolean("linked_device", holder.linkedDevice);
                        holder.linkedAdUnit = holder.prefs.getString("linked_ad_unit", holder.linkedAdUnit);
                        holder.inspectorUiStorage = holder.prefs.getString("inspector_ui_storage", holder.inspectorUiStorage);
                        holder.tcString = holder.prefs.getString("IABTCF_TCString", holder.tcString);
                        holder.consentForCookies = holder.prefs.getInt("gad_has_consent_for_cookies", holder.consentForCookies);

                        // A missing key parses as an empty object. A malformed value is logged and
                        // the previous nativeAdvancedSettings is kept.
                        try {
                            holder.nativeAdvancedSettings = new JSONObject(holder.prefs.getString("native_advanced_settings", "{}"));
                        } catch (JSONException e) {
                            AppLog.warn("Could not convert native advanced settings to json object", e);
                        }

                        // Called last and still under the lock, once every field has been loaded.
                        holder.notifyPreferencesLoaded();
                    }
                } catch (Throwable e) {
                    // Any throwable is reported and logged rather than rethrown, so a failure
                    // before the end of the block means notifyPreferencesLoaded is never called.
                    app.runtime.AdRuntime.instance.errorReporter.report("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread", e);
                    AppLog.error("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", e);
                }
                return;
            }
            // Kind 9 runs when delayed work comes due. It logs the work id, then schedules the
            // single WorkSpec in target on the GreedyScheduler read from the tracker in argument.
            case 9: {
                androidx.work.Logger logger = androidx.work.Logger.get();
                // The instance is null because TAG is a static field.
                String tag = (String) LibraryAccess.get("androidx.work.impl.background.greedy.DelayedWorkTracker", "TAG", null);
                androidx.work.impl.model.WorkSpec spec = (androidx.work.impl.model.WorkSpec) target;
                androidx.work.impl.model.WorkSpec[] specs = new androidx.work.impl.model.WorkSpec[]{spec};
                String workId = spec.id;
                logger.debug(tag, strings.Interpolator.concat("Scheduling work ", workId));
                ((androidx.work.impl.background.greedy.GreedyScheduler) LibraryAccess.get("androidx.work.impl.background.greedy.DelayedWorkTracker", "mGreedyScheduler", this.argument)).schedule(specs);
                return;
            }
            // Kind 10 is the body of a Glide executor thread. The task in target runs, and any
            // throwable it raises is logged at level 6 (Log.ERROR), only when that level is
            // loggable, instead of propagating.
            case 10: {
                java.util.concurrent.ThreadFactory factory = (java.util.concurrent.ThreadFactory) argument;
                // When the factory forbids network use, a StrictMode policy is installed first so
                // that any network call on this thread crashes the process.
                if ((Boolean) LibraryAccess.get("com.bumptech.glide.load.engine.executor.GlideExecutor$DefaultThreadFactory", "preventNetworkOperations", factory)) {
                    StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).detectNetwork().penaltyDeath().build());
                }

                try {
                    ((Runnable) target).run();
                } catch (Throwable e) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", e);
                    }
                }
                return;
            }
            // Kind 11 pushes the tracker's current state to each ConstraintController in target.
            // The state is stored in the controller's currentValue, then updateCallback runs with
            // the controller's callback and that same stored value.
            case 11:
                for (androidx.work.impl.constraints.controllers.ConstraintController watcher : (ArrayList<androidx.work.impl.constraints.controllers.ConstraintController>) target) {
                    LibraryAccess.set("androidx.work.impl.constraints.controllers.ConstraintController", "currentValue", watcher, LibraryAccess.get("androidx.work.impl.constraints.trackers.ConstraintTracker", "currentState", argument));
                    LibraryAccess.call("androidx.work.impl.constraints.controllers.ConstraintController", "updateCallback", watcher, new Class<?>[]{androidx.work.impl.constraints.controllers.ConstraintController.OnConstraintUpdatedCallback.class, Object.class}, watcher.getCallback(), LibraryAccess.get("androidx.work.impl.constraints.controllers.ConstraintController", "currentValue", watcher));
                }
                return;
            // Kind 12 uses only the first element of the argument array. A null signal is dropped.
            case 12: {
                app.signals.SignalQueueHolder diskCachingManager = (app.signals.SignalQueueHolder) target;
                Ek signal = ((Ek[]) argument)[0];
                if (signal != null) {
                    yw wrappedSignal = Qs.j0(signal);
                    Qq signalQueue = diskCachingManager.signalQueue;
                    synchronized (signalQueue) {
                        // addFirst puts the wrapped signal ahead of anything already queued, and
                        // the queue's own monitor is held for the insert.
                        signalQueue.a.addFirst(wrappedSignal);
                    }
                }
                return;
            }
            // Kind 13 writes a signal result to the disk cache under the task's key. Nothing is
            // written when the key is empty or the cache is disabled.
            case 13: {
                app.signals.CacheWriteTask writeTask = (app.signals.CacheWriteTask) target;
                app.signals.SignalResult result = (app.signals.SignalResult) argument;
                app.signals.DiskCache store = writeTask.cacheManager;
                String cacheKey = writeTask.cacheKey;
                if (!TextUtils.isEmpty(cacheKey) && !store.isDisabled()) {
                    JSONObject json = new JSONObject();
                    String serialized;

                    try {
                        // The stored JSON has three keys: sr holds the params and the signal
                        // dictionary, rs holds the encoded raw signal, and ts_ms holds the write
                        // time.
                        json.put("sr", (new JSONObject()).put("params", result.params).put("signal_dictionary",
                                app.adsconfig.AdsRegistry.instance.jsonUtils.toJson(result.signalBundle)));
                        String rawSignal = result.rawSignal;
                        if (TextUtils.isEmpty(rawSignal)) {
                            // Nothing is cached without a raw signal.
                            serialized = "";
                        } else {
                            // Flag value 10 is Base64.URL_SAFE (8) plus NO_WRAP (2), so the text
                            // uses - and _ and contains no line breaks.
                            json.put("rs", Base64.encodeToString(app.signals.DiskCache.encodeSignal(rawSignal).getBytes(StandardCharsets.UTF_8), 10));
                            json.put("ts_ms", System.currentTimeMillis());
                            serialized = json.toString();
                        }
                    } catch (JSONException e) {
                        // After a JSON error, the object's text as built so far becomes the value
                        // to write.
                        app.runtime.AdRuntime.instance.errorReporter.report("DiskCachingManager.createStringToWrite", e);
                        serialized = json.toString();
                    }

                    if (!TextUtils.isEmpty(serialized)) {
                        app.signals.CacheStore cacheStore = store.store;
                        // Makes sure the store is loaded before its editor is used.
                        cacheStore.ensureLoaded();
                        Object lock = cacheStore.lock;
                        synchronized (lock) {
                            // commit() writes synchronously inside the lock, so writers on this
                            // store go one at a time.
                            cacheStore.editor.putString(cacheKey, serialized).commit();
                        }
                    }
                }
                return;
            }
            // Kind 14 adds click signals to a URL and then opens it.
            case 14: {
                app.signals.TaggingBridge bridge = (app.signals.TaggingBridge) target;
                Uri clickUri = Uri.parse((String) argument);
                try {
                    x7 clickSignalFlag = C7.Cb;
                    // When the flag is on and a signalClient exists, that client rewrites the URI;
                    // otherwise clickSignalAppender does.
                    boolean useSignalClient = (Boolean) adsclient.AdsConfig.instance.flags.get(clickSignalFlag);
                    WebView webView = bridge.webView;
                    Context context = bridge.context;
                    Iq signalClient = bridge.signalClient;
                    if (useSignalClient && signalClient != null) {
                        clickUri = signalClient.a(clickUri, context, webView, null);
                    } else {
                        clickUri = bridge.clickSignalAppender.appendClickSignal(clickUri, context, webView, null);
                    }
                } catch (P4 e) {
                    AppLog.error("Failed to append the click signal to URL: ", e);
                    app.runtime.AdRuntime.instance.errorReporter.report("TaggingLibraryJsInterface.recordClick", e);
                }

                // Runs even after the caught exception, in which case the URI is opened exactly as
                // parsed, without the click signal.
                bridge.urlOpener.open(clickUri.toString(), null, null);
                return;
            }
            // Kind 15 runs one task for a SerialExecutorImpl.
            case 15: {
                androidx.work.impl.utils.SerialExecutorImpl task = (androidx.work.impl.utils.SerialExecutorImpl) target;

                try {
                    ((Runnable) argument).run();
                } finally {
                    // Placed in finally so that a task that throws still lets the next queued task
                    // start, while its exception still propagates.
                    LibraryAccess.call("androidx.work.impl.utils.SerialExecutorImpl", "scheduleNext", task, new Class<?>[0]);
                }
                return;
            }
            // Kind 16 works under the worker's lock. If constraints became unmet, the worker's
            // future is set to retry. Otherwise that future is tied to the delegate's future held
            // in target.
            case 16:
                synchronized (LibraryAccess.get("androidx.work.impl.workers.ConstraintTrackingWorker", "lock", this.argument)) {
                    if ((Boolean) LibraryAccess.get("androidx.work.impl.workers.ConstraintTrackingWorker", "areConstraintsUnmet", this.argument)) {
                        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.argument;
                        androidx.work.ListenableWorker.Result retry = androidx.work.ListenableWorker.Result.retry();
                        ((androidx.work.impl.utils.futures.SettableFuture) LibraryAccess.get("androidx.work.impl.workers.ConstraintTrackingWorker", "future", worker)).set(retry);
                    } else {
                        ((androidx.work.impl.utils.futures.SettableFuture) LibraryAccess.get("androidx.work.impl.workers.ConstraintTrackingWorker", "future", this.argument)).setFuture((com.google.common.util.concurrent.ListenableFuture) target);
                    }
                }
                return;
            // Kind 17 does first-draw bookkeeping and asserts it runs on the main thread. It marks
            // startup and the listener's state as drawn, removes the draw listener in target from
            // the view's tree observer, and clears pending callbacks.
            case 17: {
                app.startup.StartupTracker tracker = app.startup.StartupTracker.getInstance();
                app.threads.ThreadChecks.assertMainThread();
                // Set before the listener is removed, so the startup flag is already true by the
                // time the view stops reporting draws.
                tracker.firstDrawDone.set(true);
                ((app.draw.FirstDrawListener) this.argument).state.drawn = true;
                View drawnView = ((app.draw.FirstDrawListener) this.argument).view;
                app.draw.FirstDrawListener listener = (app.draw.FirstDrawListener) target;
                drawnView.getViewTreeObserver().removeOnDrawListener(listener);
                ((app.draw.FirstDrawListener) this.argument).state.pendingCallbacks.clear();
                return;
            }
            case 18: {
                // Runs up to 16 queued tasks, then hands the rest back to the base dispatcher.
                kotlinx.coroutines.internal.LimitedDispatcher dispatcher;
                // Counts the tasks run in this batch. With 20 tasks waiting, 16 run here, the 17th
                // is already in target when this runnable is dispatched again, and that later run
                // handles tasks 17 to 20.
                int ranTasks = 0;
                do {
                    try {
                        ((Runnable) this.target).run();
                    } catch (Throwable e) {
                        // A throwing task is passed to the coroutine exception handler so the
                        // remaining tasks in the batch still run.
                        kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, e);
                    }

                    dispatcher = (kotlinx.coroutines.internal.LimitedDispatcher) this.argument;
                    kotlinx.coroutines.internal.LockFreeTaskQueue queue = (kotlinx.coroutines.internal.LockFreeTaskQueue) LibraryAccess.get("kotlinx.coroutines.internal.LimitedDispatcher", "queue", dispatcher);
                    Runnable next = (Runnable) queue.removeFirstOrNull();
                    // An empty queue ends the batch early and gives back this worker's slot; a task
                    // queued meanwhile takes the slot again and the loop goes on with it.
                    while (next == null) {
                        synchronized (LibraryAccess.get("kotlinx.coroutines.internal.LimitedDispatcher", "workerAllocationLock", dispatcher)) {
                            // Gives back this worker's slot by decrementing runningWorkers under
                            // workerAllocationLock.
                            int runningWorkers = (Integer) LibraryAccess.get("kotlinx.coroutines.internal.LimitedDispatcher", "runningWorkers", dispatcher) - 1;
                            LibraryAccess.set("kotlinx.coroutines.internal.LimitedDispatcher", "runningWorkers", dispatcher, runningWorkers);
                            // Still empty under the lock: the worker ends with its slot released.
                            // Otherwise it takes the slot back and polls again.
                            if (queue.getSize() == 0) {
                                return;
                            }
                            LibraryAccess.set("kotlinx.coroutines.internal.LimitedDispatcher", "runningWorkers", dispatcher, runningWorkers + 1);
                        }
                        next = (Runnable) queue.removeFirstOrNull();
                    }

                    // The dequeued task becomes target, so the next pass, or the dispatched run
                    // after the batch, executes it.
                    this.target = next;
                } while (++ranTasks < 16);

                // After 16 tasks the thread is handed back. This runnable is queued on the base
                // dispatcher while still counted in runningWorkers, so its slot stays taken.
                kotlinx.coroutines.CoroutineDispatcher baseDispatcher = (kotlinx.coroutines.CoroutineDispatcher) LibraryAccess.get("kotlinx.coroutines.internal.LimitedDispatcher", "dispatcher", dispatcher);
                baseDispatcher.dispatch(dispatcher, this);
                return;
            }
            case 19:
                connectService();
                return;
            case 20:
                handleTimeout();
                return;
            // Kind 21 handles a ConnectionResult for the API client registered under the manager's
            // key.
            case 21: {
                app.billing.BillingManager client = (app.billing.BillingManager) this.argument;

                // With no registered entry for this key, the result is dropped.
                com.google.android.gms.common.api.internal.zabq listener = (com.google.android.gms.common.api.internal.zabq) ((java.util.Map) LibraryAccess.get("com.google.android.gms.common.api.internal.GoogleApiManager", "zan", client.receivers)).get((com.google.android.gms.common.api.internal.ApiKey) client.billingClient);
                if (listener != null) {
                    com.google.android.gms.common.ConnectionResult status = (com.google.android.gms.common.ConnectionResult) this.target;
                    // Error code 0 is ConnectionResult.SUCCESS; any other code goes straight to
                    // the listener's zar.
                    if (status.getErrorCode() == 0) {
                        client.connected = true;
                        com.google.android.gms.common.api.Api.Client apiClient = (com.google.android.gms.common.api.Api.Client) client.context;
                        // A client that needs sign-in fetches its remote service only once an
                        // account accessor is pending; otherwise it fetches with its
                        // connectionless scopes.
                        if (apiClient.requiresSignIn()) {
                            if (client.connected) {
                                com.google.android.gms.common.internal.IAccountAccessor pendingTokens = (com.google.android.gms.common.internal.IAccountAccessor) client.pendingTokens;
                                if (pendingTokens != null) {
                                    apiClient.getRemoteService(pendingTokens, (Set) client.pages);
                                }
                            }
                        } else {
                            try {
                                apiClient.getRemoteService(null, apiClient.getScopesForConnectionlessNonSignIn());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                apiClient.disconnect("Failed to get service from broker.");
                                // Code 10 is ConnectionResult.DEVELOPER_ERROR, reported after the
                                // client has been disconnected.
                                listener.zar(new com.google.android.gms.common.ConnectionResult(10), null);
                            }
                        }
                    } else {
                        listener.zar(status, null);
                    }
                }
                return;
            }
            // Kind 22 completes sign-in. Failed sign-in or failed account resolution goes to the
            // manager's onConnectionFailed. On success, the accessor and scopes are stored on the
            // manager and used at once if it is already connected. The sign-in client is
            // disconnected on every path that returns normally.
            case 22: {
                com.google.android.gms.signin.internal.zak response = (com.google.android.gms.signin.internal.zak) target;
                com.google.android.gms.common.ConnectionResult status = response.zaa();
                com.google.android.gms.common.api.internal.zact handler = (com.google.android.gms.common.api.internal.zact) argument;
                if (status.getErrorCode() == 0) {
                    com.google.android.gms.common.internal.zav accountResponse = response.zab();
                    com.google.android.gms.common.internal.Preconditions.checkNotNull(accountResponse);
                    com.google.android.gms.common.ConnectionResult accountStatus = accountResponse.zaa();
                    // Sign-in succeeded but account resolution did not: the failure is reported,
                    // the client disconnected, and the method returns early.
                    if (accountStatus.getErrorCode() != 0) {
                        String statusText = String.valueOf(accountStatus);
                        Exception failure = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(statusText),
                                failure);
                        ((app.billing.BillingManager) LibraryAccess.get("com.google.android.gms.common.api.internal.zact", "zah", handler)).onConnectionFailed(accountStatus);
                        ((com.google.android.gms.common.api.Api.Client) LibraryAccess.get("com.google.android.gms.common.api.internal.zact", "zag", handler)).disconnect();
                        return;
                    }
                    app.billing.BillingManager manager = (app.billing.BillingManager) LibraryAccess.get("com.google.android.gms.common.api.internal.zact", "zah", handler);
                    IBinder accessorBinder = (IBinder) LibraryAccess.get("com.google.android.gms.common.internal.zav", "zab", accountResponse);
                    com.google.android.gms.common.internal.IAccountAccessor accessor = null;
                    if (accessorBinder != null) {
                        // queryLocalInterface returns an object only when the binder lives in this
                        // process; otherwise a zzv proxy is built around the binder.
                        IInterface localInterface = accessorBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        accessor = localInterface instanceof com.google.android.gms.common.internal.IAccountAccessor ? (com.google.android.gms.common.internal.IAccountAccessor) localInterface
                                : (com.google.android.gms.common.internal.IAccountAccessor) construct("com.google.android.gms.common.internal.zzv", accessorBinder);
                    }
                    Set scopes;
                    // Both the accessor and the scope set are needed. If either is missing, the
                    // connection fails instead.
                    if (accessor != null && (scopes = (Set) LibraryAccess.get("com.google.android.gms.common.api.internal.zact", "zae", handler)) != null) {
                        manager.pendingTokens = accessor;
                        manager.pages = scopes;
                        if (manager.connected) {
                            ((com.google.android.gms.common.api.Api.Client) manager.context).getRemoteService(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        // Code 4 is ConnectionResult.SIGN_IN_REQUIRED.
                        manager.onConnectionFailed(new com.google.android.gms.common.ConnectionResult(4));
                    }
                } else {
                    ((app.billing.BillingManager) LibraryAccess.get("com.google.android.gms.common.api.internal.zact", "zah", handler)).onConnectionFailed(status);
                }
                ((com.google.android.gms.common.api.Api.Client) LibraryAccess.get("com.google.android.gms.common.api.internal.zact", "zag", handler)).disconnect();
                return;
            }
            // Kind 23 resets the tapped view's press scale to 1, then opens the contact's detail
            // screen. Any exception from launching is caught and ignored.
            case 23: {
                View pressed = (View) target;
                pressed.setScaleX(1.0F);
                pressed.setScaleY(1.0F);
                RecordClickListener listener = (RecordClickListener) argument;
                Context activity = ((dialer.ContactsAdapter) listener.owner).context;
                // A dialer record keeps the contact's _id in its timestamp.
                String contactId = String.valueOf(listener.record.timestamp);
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
                    activity.startActivity(intent);
                } catch (Exception e) {}
                return;
            }
            // Kind 24 runs only while the fragment has a context. It widens the tap area of the
            // six shortcut icons and installs them all through one MultiTouchDelegate, since a
            // View holds only a single TouchDelegate.
            case 24: {
                HomeFragment2 home = (HomeFragment2) argument;
                if (home.context != null) {
                    View parent = (View) target;
                    MultiTouchDelegate multiDelegate = new MultiTouchDelegate(parent);
                    // Static fields that may still be null; a null icon is skipped.
                    View[] views = {HomeFragment2.weatherIcon, HomeFragment2.musicIcon, HomeFragment2.phoneIcon,
                            HomeFragment2.cameraIcon, HomeFragment2.mailIcon, HomeFragment2.vaultIcon};
                    // Enlarge each view's touch area by 30dp on every side.
                    for (int index = 0; index < 6; index++) {
                        View view = views[index];
                        if (view != null) {
                            Rect rect = new Rect();
                            view.getHitRect(rect);
                            // Converts 30dp to pixels: a density of 2.75 gives (int) 82.5 = 82
                            // pixels added on each side.
                            int extra = (int) (home.context.getResources().getDisplayMetrics().density * 30.0F);
                            rect.top -= extra;
                            rect.bottom += extra;
                            rect.left -= extra;
                            rect.right += extra;
                            TouchDelegate delegate = new TouchDelegate(rect, view);
                            multiDelegate.delegates.add(delegate);
                        }
                    }
                    // getHitRect is in the parent's coordinates, so target must be the direct
                    // parent of these icons for the rectangles to line up.
                    parent.setTouchDelegate(multiDelegate);
                }
                return;
            }
            // Kind 25 resets the press scale, opens a web search for the search box text, and adds
            // the query to history.
            case 25: {
                View pressed = (View) target;
                pressed.setScaleX(1.0F);
                pressed.setScaleY(1.0F);
                // Uri.encode percent-encodes the text, so "pizza near me" becomes
                // pizza%20near%20me.
                String searchUrl = "http://www.google.com/search?q=" + Uri.encode(AppSearchFragment.searchBox.getText().toString());
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(searchUrl));
                SettingsClickListener listener = (SettingsClickListener) argument;
                listener.fragment.startActivity(intent);
                // The text is read again untrimmed, and the suffix records which source the query
                // went to.
                zennotec.launcher.orbitui.ui.SearchHistory.add(listener.fragment.historyStore, AppSearchFragment.searchBox.getText().toString() + "//TAG_GOOGLE");
                return;
            }
            case 26: {
                // Kind 26 applies the result list in target to the search fragment.
                app.search.SearchTask task = (app.search.SearchTask) argument;
                AppSearchFragment fragment = (AppSearchFragment) task.fragment;
                int generation = fragment.requestId;
                // Ignore results of a search that has since been superseded.
                if (task.generation == generation && fragment.isAdded()) {
                    fragment.searchResults.clear();
                    fragment.searchResults.addAll((ArrayList) target);
                    fragment.searchResultsAdapter.notifyDataSetChanged();
                    // 8 is View.GONE and 0 is View.VISIBLE, so the section hides when there are no
                    // results.
                    fragment.searchResultsSection.setVisibility(fragment.searchResults.isEmpty() ? 8 : 0);
                }
                return;
            }
            // Kind 27 resets the press scale, opens a maps search for the search box text, and
            // records it with //TAG_MAP.
            case 27: {
                View pressed = (View) target;
                pressed.setScaleX(1.0F);
                pressed.setScaleY(1.0F);
                String mapsUrl = "http://maps.google.co.in/maps?q=" + Uri.encode(AppSearchFragment.searchBox.getText().toString());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mapsUrl));
                SettingsClickListener listener = (SettingsClickListener) argument;
                listener.fragment.startActivity(intent);
                zennotec.launcher.orbitui.ui.SearchHistory.add(listener.fragment.historyStore, AppSearchFragment.searchBox.getText().toString() + "//TAG_MAP");
                return;
            }
            // Kind 28 searches the app store for the trimmed query and records the untrimmed text
            // with //TAG_PLAY.
            case 28: {
                SettingsClickListener listener = (SettingsClickListener) argument;
                View pressed = (View) target;
                pressed.setScaleX(1.0F);
                pressed.setScaleY(1.0F);
                // Trimmed, so "  chess  " searches for chess; history, however, keeps the spaces.
                String query = AppSearchFragment.searchBox.getText().toString().trim();
                try {
                    listener.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=" + Uri.encode(query))));
                } catch (ActivityNotFoundException e) {
                    // No store app installed: fall back to the web store.
                    listener.fragment.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/search?q=" + Uri.encode(query))));
                }
                zennotec.launcher.orbitui.ui.SearchHistory.add(listener.fragment.historyStore, AppSearchFragment.searchBox.getText().toString() + "//TAG_PLAY");
                return;
            }
            // Any kind without its own case tells the custom-tabs service callback that the
            // message channel is ready, passing the Bundle held in target.
            default:
                ((customtabs.CustomTabsServiceStub) argument).callback.onMessageChannelReady((Bundle) target);
                return;
        }
    }
}
