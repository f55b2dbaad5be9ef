/*
 * Runs one of 29 numbered actions, or a default one, with receiver and argument cast to whatever
 * types that case needs. Several cases reach package-private Firebase and AndroidX members through
 * LibraryAccess: OptionalProvider, LazySet, CustomThreadFactory, the scheduled-future Completer,
 * ReportQueue, messaging's token fetch and appcompat's SerialExecutor. Others update launcher
 * state: the all-apps list, the billing page's subscription option, interstitial ad state, the
 * badge list and a category fragment's reload. Action 22 builds the badge list and posts action 23
 * to the view model's handler to store it. CategoryAssignTask posts action 29, which takes the
 * default branch.
 */
package tasks;


import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.customs.AdLoadRelay;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.customs.InterstitialManager;

import app.home.AllAppsFragment;
import app.category.view.CategoryFragment;
import app.category.view.CategoryViewHolder;
import app.badge.BadgeItem;
import app.badge.HomeViewModel;
import app.billing.BillingManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.runtime.ForcedSender;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import androidx.core.content.res.ResourcesCompat;

import reflect.LibraryAccess;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.json.JSONException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import zennotec.launcher.orbitui.R;

/**
 * Runs one of several deferred actions, chosen by {@code action}, on the given receiver and argument.
 */
public final class ViewPostAction implements Runnable {
    /**
     * Action 29, like any value without its own case, takes the default branch and expects a
     * CategoryFragment receiver.
     */
    public final int action;
    /**
     * Receiver and argument have no fixed types. A pair that does not match its action fails with
     * a ClassCastException when run.
     */
    public final Object receiver;
    public final Object argument;

    public ViewPostAction(Object receiver, int action, Object argument) {
        this.action = action;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // The false argument of jobFinished tells the job scheduler not to reschedule the job.
            case 0: {
                ((JobInfoSchedulerService) this.receiver).jobFinished((JobParameters) this.argument, false);
                return;
            }
            case 1: {
                // firebase-components' OptionalProvider, reached by its real member names.
                String optionalProviderClass = "com.google.firebase.components.OptionalProvider";
                Object optionalProvider = this.receiver;
                Provider provider = (Provider) this.argument;
                // This check happens before taking the lock. Once the delegate is no longer the
                // empty provider, any later call is rejected with this exception.
                if (LibraryAccess.get(optionalProviderClass, "delegate", optionalProvider) != LibraryAccess.get(optionalProviderClass, "EMPTY_PROVIDER", null)) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.DeferredHandler handler;
                // The pending handler is taken and cleared, and the delegate is replaced, under
                // the provider's own lock. The handler is then called only after the lock is
                // released.
                synchronized (optionalProvider) {
                    handler = (Deferred.DeferredHandler) LibraryAccess.get(optionalProviderClass, "handler", optionalProvider);
                    LibraryAccess.set(optionalProviderClass, "handler", optionalProvider, null);
                    LibraryAccess.set(optionalProviderClass, "delegate", optionalProvider, provider);
                }
                handler.handle(provider);
                return;
            }
            case 2: {
                // firebase-components' LazySet, reached by its real member names.
                String lazySetClass = "com.google.firebase.components.LazySet";
                Object lazySet = this.receiver;
                Provider provider = (Provider) this.argument;
                // While actualSet is null, providers are queued in providers. Once actualSet exists,
                // each provider is resolved at once with get() and the result is added to it. Both
                // branches hold the same lock, so a provider arriving during the switch is not lost.
                synchronized (lazySet) {
                    if (LibraryAccess.get(lazySetClass, "actualSet", lazySet) == null) {
                        ((java.util.Set) LibraryAccess.get(lazySetClass, "providers", lazySet)).add(provider);
                    } else {
                        ((java.util.Set) LibraryAccess.get(lazySetClass, "actualSet", lazySet)).add(provider.get());
                    }
                }
                return;
            }
            case 3: {
                // firebase-common's CustomThreadFactory (package-private); its fields by their real names.
                java.util.concurrent.ThreadFactory threadFactory = (java.util.concurrent.ThreadFactory) this.receiver;
                // The calling thread takes the factory's priority before the wrapped runnable
                // runs. A StrictMode policy is applied only when the factory holds one.
                android.os.Process.setThreadPriority((Integer) LibraryAccess.get("com.google.firebase.concurrent.CustomThreadFactory", "priority", threadFactory));
                StrictMode.ThreadPolicy threadPolicy = (StrictMode.ThreadPolicy) LibraryAccess.get("com.google.firebase.concurrent.CustomThreadFactory", "policy", threadFactory);
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.argument).run();
                return;
            }
            case 4: {
                Callable callable = (Callable) this.receiver;
                // firebase-common's DelegatingScheduledFuture.Completer (package-private), called by
                // its real member names.
                Object completer = this.argument;
                String completerClass = "com.google.firebase.concurrent.DelegatingScheduledFuture$Completer";
                // A normal result goes to set and any Exception goes to setException. Neither
                // propagates out of run().
                try {
                    // The callable runs on the current thread, and its return value is handed to
                    // the completer.
                    LibraryAccess.call(completerClass, "set", completer, new Class<?>[] { Object.class }, callable.call());
                    return;
                } catch (Exception e) {
                    LibraryAccess.call(completerClass, "setException", completer, new Class<?>[] { Throwable.class }, e);
                    return;
                }
            }
            case 5:
                ((ResourcesCompat.FontCallback) this.receiver).onFontRetrieved((Typeface) this.argument);
                return;
            case 6:
                // Crashlytics' controller (stand-in core.CategoryFragment): open the session, not on demand.
                ((core.CategoryFragment) this.receiver).doOpenSession((String) this.argument, Boolean.FALSE);
                return;
            case 7: {
                // Crashlytics' UserMetadata (stand-in crashdata.CrashReportData): its store writes the
                // session's rollout state.
                crashdata.CrashReportData holder = (crashdata.CrashReportData) this.receiver;
                holder.metadataFileStore.writeList(holder.sessionIdentifier, (List) this.argument);
                return;
            }
            case 8: {
                // Crashlytics' ReportQueue (its SDK is not served here); its transport is reached by
                // its real name and sent through datatransport's ForcedSender.
                Object queue = this.receiver;
                try {
                    Transport transport = (Transport) LibraryAccess.get("com.google.firebase.crashlytics.internal.send.ReportQueue", "transport", queue);
                    Priority priority = Priority.HIGHEST;
                    // Any exception from reading the transport or from the blocking send is
                    // swallowed. The latch is then counted down either way, so a thread waiting on
                    // it is released even after a failed send.
                    ForcedSender.sendBlocking(transport, priority);
                } catch (Exception ignored) {
                }
                ((CountDownLatch) this.argument).countDown();
                return;
            }
            case 9: {
                String fontName = (String) this.receiver;
                Context context = (Context) this.argument;
                try {
                    // A loaded typeface is cached under its font name. A failure only logs and
                    // leaves no cache entry for that name.
                    AppUiHelper.TYPEFACE_CACHE.put(fontName, AppUiHelper.loadTypeface(context, fontName));
                    return;
                } catch (Exception e) {
                    Log.w("Constants", "getTypeface async load failed", e);
                    return;
                }
            }
            case 10:
                MainActivity.initInBackground((MainActivity) this.receiver, (Context) this.argument);
                return;
            case 11:
                MainActivity.sendPaidInstallPing((MainActivity) this.receiver, (SharedPreferences) this.argument);
                return;
            case 12: {
                int defaultState = NewBillingPage.DEFAULT_STATE;
                NewBillingPage newBillingPage = (NewBillingPage) this.receiver;
                // Nothing happens once the page is finishing or destroyed.
                if (!newBillingPage.isFinishing() && !newBillingPage.isDestroyed()) {
                    newBillingPage.purchaseInProgress = true;
                    ConfigGetParameterHandler configHandler = ((FirebaseRemoteConfig) this.argument).getHandler;
                    ConfigCacheClient activatedCache = configHandler.activatedConfigsCache;
                    // The raw value is read straight from the activated config's JSON. A missing
                    // key throws JSONException, which leaves the value null.
                    ConfigContainer activatedConfig = activatedCache.getBlocking();
                    String value = null;
                    if (activatedConfig != null) {
                        try {
                            value = activatedConfig.configsJson.getString("billing_show_subscription_option");
                        } catch (JSONException ignored) {
                        }
                    }
                    Pattern falsePattern = ConfigGetParameterHandler.FALSE_REGEX;
                    Pattern truePattern = ConfigGetParameterHandler.TRUE_REGEX;
                    boolean showSubscription;
                    // An activated value matching TRUE_REGEX or FALSE_REGEX decides the result and
                    // notifies listeners. Otherwise the default config decides without notifying
                    // them. A default that matches neither pattern, or no default at all, logs the
                    // missing Boolean and gives false. For example, no activated value and a
                    // default matching TRUE_REGEX gives true with no listener call.
                    if (value != null && truePattern.matcher(value).matches()) {
                        configHandler.callListeners("billing_show_subscription_option", activatedCache.getBlocking());
                        showSubscription = true;
                    } else if (value != null && falsePattern.matcher(value).matches()) {
                        configHandler.callListeners("billing_show_subscription_option", activatedCache.getBlocking());
                        showSubscription = false;
                    } else {
                        // Fall back to the default config values
                        String defaultValue = null;
                        ConfigContainer defaultConfig = configHandler.defaultConfigsCache.getBlocking();
                        if (defaultConfig != null) {
                            try {
                                defaultValue = defaultConfig.configsJson.getString("billing_show_subscription_option");
                            } catch (JSONException ignored) {
                            }
                        }
                        if (defaultValue != null) {
                            if (truePattern.matcher(defaultValue).matches()) {
                                showSubscription = true;
                            } else {
                                if (!falsePattern.matcher(defaultValue).matches()) {
                                    ConfigGetParameterHandler.logParameterValueDoesNotExist("billing_show_subscription_option", "Boolean");
                                }
                                showSubscription = false;
                            }
                        } else {
                            ConfigGetParameterHandler.logParameterValueDoesNotExist("billing_show_subscription_option", "Boolean");
                            showSubscription = false;
                        }
                    }
                    // The result is kept in restoreInProgress and shows the footer as VISIBLE (0)
                    // when true or GONE (8) when false.
                    newBillingPage.restoreInProgress = showSubscription;
                    newBillingPage.footerView.setVisibility(showSubscription ? 0 : 8);
                    BillingManager billingManager = newBillingPage.billingManager;
                    if (billingManager != null && billingManager.connected) {
                        BillingClient billingClient = (BillingClient) billingManager.billingClient;
                        // priceLoaded limits the product details query to once per page, and it
                        // runs only when billing is connected and the client is ready.
                        if (billingClient != null && billingClient.isReady() && !newBillingPage.priceLoaded) {
                            newBillingPage.priceLoaded = true;
                            newBillingPage.queryProductDetails(newBillingPage.restoreInProgress);
                        }
                    }
                }
                return;
            }
            case 13: {
                ArrayList apps = (ArrayList) this.receiver;
                Context context = (Context) this.argument;
                try {
                    // The shared list is created only when absent, then refilled in place, so code
                    // holding the same list object sees the new contents.
                    if (AllAppsFragment.appItems == null) {
                        AllAppsFragment.appItems = new ArrayList();
                    }
                    AllAppsFragment.appItems.clear();
                    AllAppsFragment.appItems.addAll(apps);
                    View lottieView = AllAppsFragment.lottieView;
                    // The loading animation is hidden only when the root layout also exists.
                    if (lottieView != null && AllAppsFragment.rootLayout != null) {
                        lottieView.setVisibility(View.GONE);
                    }
                    RecyclerView.Adapter adapter = AllAppsFragment.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    View rootLayout = AllAppsFragment.rootLayout;
                    if (rootLayout != null) {
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                    // Two local broadcasts, load_main_home and search_apps_update, announce the
                    // new list.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_main_home"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
                    AppInfo.isLoading = true;
                    Log.d("AppsLoader", "Loaded apps (main + clone): " + apps.size());
                } catch (Exception e) {
                    // Any exception while updating the views is only logged, and the onboarding
                    // broadcast and preference write below still run.
                    Log.e("PInfo", "Error updating UI with loaded apps", e);
                }
                // A new user's first list starts the onboarding, delivered at once so that
                // loadFirstTime still reads first_time_app_launch before it is cleared below.
                if (AppUiHelper.firstOpen) LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("load_first_time"));
                // Mode 0 is MODE_PRIVATE. Once cleared, the flag stays false on later loads.
                context.getSharedPreferences("Mypref", 0).edit().putBoolean("first_time_app_launch", false).apply();
                return;
            }
            case 14:
                InterstitialAdHelper.showCappedAd((Activity) this.receiver, (Runnable) this.argument);
                return;
            case 15:
                InterstitialAdHelper.preloadCappedAd((Context) this.receiver, (ViewPostAction) this.argument);
                return;
            case 16: {
                String unitId = (String) this.receiver;
                // The cached ad is cleared only when this unit id is the one loaded. The loading
                // flag is cleared in every case, and the optional runnable runs afterwards.
                if (unitId.equals(InterstitialAdHelper.loadedUnitId)) {
                    InterstitialAdHelper.interstitialAd = null;
                    InterstitialAdHelper.loadedUnitId = null;
                }
                InterstitialAdHelper.interstitialLoading = false;
                Runnable runnable = (Runnable) this.argument;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            }
            case 17: {
                AdLoadRelay adLoadRelay = (AdLoadRelay) this.receiver;
                Log.d("WallInterstitial", "Interstitial loaded");
                InterstitialManager interstitialManager = (InterstitialManager) adLoadRelay.callback;
                // The ad and its load time are stored together, and clearing loading lets the next
                // load start.
                interstitialManager.ad = (InterstitialAd) this.argument;
                interstitialManager.loadedAt = System.currentTimeMillis();
                interstitialManager.loading = false;
                return;
            }
            case 18: {
                AdLoadRelay adLoadRelay = (AdLoadRelay) this.receiver;
                LoadAdError error = (LoadAdError) this.argument;
                // A failed load only clears the loading flag; any ad already held is kept.
                Log.e("WallInterstitial", "Load failed: " + error.getMessage());
                ((InterstitialManager) adLoadRelay.callback).loading = false;
                return;
            }
            case 19: {
                TaskCompletionSource completionSource = (TaskCompletionSource) this.argument;
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.receiver;
                // The token or the exception goes to the completion source, so the caller's task
                // always completes.
                try {
                    // The result or the exception is delivered to the completion source, so
                    // nothing escapes run(). blockingGetToken is package-private in messaging.
                    completionSource.setResult(LibraryAccess.call(FirebaseMessaging.class.getName(), "blockingGetToken", firebaseMessaging, new Class<?>[0]));
                    return;
                } catch (Exception e) {
                    completionSource.setException(e);
                    return;
                }
            }
            case 20: {
                TaskCompletionSource completionSource = (TaskCompletionSource) this.argument;
                // FirebaseMessaging's getToken body; blockingGetToken is package-private, reached by its real name.
                com.google.firebase.messaging.FirebaseMessaging source = (com.google.firebase.messaging.FirebaseMessaging) this.receiver;
                try {
                    // As in action 19, any exception from the token fetch completes the task with
                    // that exception instead of escaping run().
                    completionSource.setResult(LibraryAccess.call(com.google.firebase.messaging.FirebaseMessaging.class.getName(), "blockingGetToken", source, new Class<?>[0]));
                    return;
                } catch (Exception e) {
                    completionSource.setException(e);
                    return;
                }
            }
            case 21: {
                final androidx.activity.ComponentActivity activity = (androidx.activity.ComponentActivity) this.receiver;
                // The Kotlin checks throw when the activity or the dispatcher is null, before any
                // observer is added.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                final androidx.activity.OnBackPressedDispatcher dispatcher = (androidx.activity.OnBackPressedDispatcher) this.argument;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dispatcher, "$dispatcher");
                // ComponentActivity's addObserverForBackInvoker (not in the served androidx.activity):
                // once the activity is created, the dispatcher takes its OnBackInvokedDispatcher.
                activity.getLifecycle().addObserver(new androidx.lifecycle.LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
                        // Only ON_CREATE acts. Other lifecycle events pass through, and the
                        // observer stays registered.
                        if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) {
                            dispatcher.setOnBackInvokedDispatcher(activity.getOnBackInvokedDispatcher());
                        }
                    }
                });
                return;
            }
            case 22: {
                HomeViewModel homeViewModel = (HomeViewModel) this.receiver;
                // Every activity that answers MAIN with the LAUNCHER category is a candidate for a
                // badge item.
                Intent intent = new Intent("android.intent.action.MAIN", null);
                intent.addCategory("android.intent.category.LAUNCHER");
                PackageManager packageManager = (PackageManager) this.argument;
                List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                HashSet disabledPackages = homeViewModel.repository.getDisabledPackages();
                // Null entries and entries without activityInfo are skipped. An empty package name
                // is skipped too, and the LinkedHashMap keeps only the first activity of each
                // package, in query order.
                for (ResolveInfo resolveInfo : queryIntentActivities) {
                    if (resolveInfo != null) {
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        if (activityInfo == null) {
                            continue;
                        }
                        String packageName = activityInfo.packageName;
                        if (!TextUtils.isEmpty(packageName) && !linkedHashMap.containsKey(packageName)) {
                            BadgeItem badgeItem = new BadgeItem();
                            badgeItem.packageName = packageName;
                            CharSequence loadLabel = resolveInfo.loadLabel(packageManager);
                            // A null label falls back to the package name.
                            badgeItem.label = loadLabel != null ? loadLabel.toString() : packageName;
                            badgeItem.icon = resolveInfo.loadIcon(packageManager);
                            // Badges are enabled unless the repository lists the package as
                            // disabled.
                            badgeItem.badgeEnabled = !disabledPackages.contains(packageName);
                            linkedHashMap.put(packageName, badgeItem);
                        }
                    }
                }
                ArrayList items = new ArrayList(linkedHashMap.values());
                // The items are sorted with ListComparator(7) and passed to applyLimit. The result
                // is then posted as action 23 on the view model's handler.
                Collections.sort(items, new sorting.ListComparator(7));
                homeViewModel.applyLimit(items);
                homeViewModel.handler.post(new ViewPostAction(homeViewModel, 23, items));
                return;
            }
            case 23: {
                HomeViewModel homeViewModel = (HomeViewModel) this.receiver;
                ArrayList allItems = homeViewModel.allItems;
                // allItems is replaced in place before filter runs, and isLoading is set to false
                // last.
                allItems.clear();
                allItems.addAll((ArrayList) this.argument);
                homeViewModel.filter();
                homeViewModel.isLoading.setValue(Boolean.FALSE);
                return;
            }
            case 24: {
                Runnable runnable = (Runnable) this.argument;
                // appcompat's AppLocalesStorageHelper.SerialExecutor.
                Object executor = this.receiver;
                try {
                    // scheduleNext() on the executor is in finally, so it runs even when the
                    // runnable throws.
                    runnable.run();
                } finally {
                    LibraryAccess.call("androidx.appcompat.app.AppLocalesStorageHelper$SerialExecutor", "scheduleNext", executor, new Class<?>[0]);
                }
                return;
            }
            case 25:
                ((PremiumThemePreviewActivity) this.receiver).onDownloadThemeError((Exception) this.argument);
                return;
            case 26: {
                UnreadNotificationBadge unreadNotificationBadge = (UnreadNotificationBadge) this.receiver;
                // adShownFlag is set before the canShowAd check. The ad is preloaded only when
                // that check passes, and the argument runnable always runs afterwards.
                unreadNotificationBadge.adShownFlag = true;
                if (unreadNotificationBadge.canShowAd()) {
                    InterstitialAdHelper.preloadWidgetPickerAd(unreadNotificationBadge);
                }
                ((Runnable) this.argument).run();
                return;
            }
            case 27:
                ((VoiceAssistant) this.receiver).responseText.setText((String) this.argument);
                return;
            case 28:
                // The card's adapter context gives the saved adaptive shape for the icon view.
                AppUiHelper.applyAdaptiveShape(((CategoryViewHolder) this.receiver).adapter.context, (ShapeableImageView) this.argument);
                return;
            default: {
                CategoryFragment categoryFragment = (CategoryFragment) this.receiver;
                Dialog dialog = (Dialog) this.argument;
                // The dialog is dismissed only if it is showing, and an exception from dismiss is
                // ignored so the reload still happens.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
                categoryFragment.reloadApps();
                // The toast is shown only while the fragment has a context and is added.
                if (categoryFragment.context != null && categoryFragment.isAdded()) {
                    Toast.makeText(categoryFragment.context, R.string.apps_added, Toast.LENGTH_SHORT).show();
                }
                // The interstitial is shown only when isAlwaysEnabled returns false for the
                // fragment's context, with AdCallback(5) as its callback.
                if (!AppUiHelper.isAlwaysEnabled(categoryFragment.context)) {
                    InterstitialAdHelper.showAd(categoryFragment.getActivity(), new AdCallback(5), "ca-app-pub-0000000000000000/0000000000");
                    return;
                }
                return;
            }
        }
    }
}
