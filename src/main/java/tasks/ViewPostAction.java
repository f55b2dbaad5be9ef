package tasks;

import E3.e0_2;

import E4.p_2;
import E4.q_2;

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

import d.A_2;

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

/**
 * Runs one of several deferred actions, chosen by {@code action}, on the given receiver and argument.
 */
public final class ViewPostAction implements Runnable {
    /**
     * Selects the case in run(). Values 0 to 28 have their own case. Any other value falls to the
     * default case, which casts receiver to CategoryFragment.
     */
    public final int action;
    public final Object receiver;
    public final Object argument;

    /**
     * The argument order is receiver, action, argument. The casts in run() must match the action,
     * or a ClassCastException is thrown when the task runs, not when it is built.
     */
    public ViewPostAction(Object receiver, int action, Object argument) {
        this.action = action;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                int ignored = JobInfoSchedulerService.h;
                ((JobInfoSchedulerService) this.receiver).jobFinished((JobParameters) this.argument, false);
                return;
            }
            case 1: {
                q_2 optionalProvider = (q_2) this.receiver;
                j5.b_2 provider = (j5.b_2) this.argument;
                // This check happens before taking the lock. Once b no longer equals q_2.d, any
                // later call is rejected with this exception.
                if (optionalProvider.b != q_2.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                j5.a_2 handler;
                // Reading and clearing the handler and storing the provider happen under one lock,
                // so the handoff is seen as a single step.
                synchronized (optionalProvider) {
                    handler = optionalProvider.a;
                    optionalProvider.a = null;
                    optionalProvider.b = provider;
                }
                // The handler is invoked after the synchronized block, so it runs without holding
                // the receiver's monitor.
                handler.a(provider);
                return;
            }
            case 2: {
                p_2 lazySet = (p_2) this.receiver;
                j5.b_2 provider = (j5.b_2) this.argument;
                // While b is null, providers are queued in a. Once b exists, each provider is
                // resolved at once with get() and the result is added to b. Both branches hold the
                // same lock, so a provider arriving during the switch is not lost.
                synchronized (lazySet) {
                    if (lazySet.b == null) {
                        lazySet.a.add(provider);
                    } else {
                        lazySet.b.add(provider.get());
                    }
                }
                return;
            }
            case 3: {
                F4.a_2 threadFactory = (F4.a_2) this.receiver;
                // Priority and StrictMode policy are set on the current thread before the wrapped
                // runnable, so they apply to its work. A null policy leaves the thread's existing
                // policy in place.
                android.os.Process.setThreadPriority(threadFactory.c);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.d;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.argument).run();
                return;
            }
            case 4: {
                Callable callable = (Callable) this.receiver;
                F4.g_2 future = (F4.g_2) ((e0_2) this.argument).w;
                // A normal result goes to k and any Exception goes to l. Neither propagates out of
                // run().
                try {
                    future.k(callable.call());
                    return;
                } catch (Exception e) {
                    future.l(e);
                    return;
                }
            }
            case 5:
                ((K.b_2) this.receiver).h((Typeface) this.argument);
                return;
            case 6:
                ((K4.p_2) this.receiver).c((String) this.argument, Boolean.FALSE);
                return;
            case 7: {
                Q4.c_2 holder = (Q4.c_2) this.receiver;
                ((M4.g_2) holder.w).i((String) holder.h, (List) this.argument);
                return;
            }
            case 8: {
                R4.c_2 queue = (R4.c_2) this.receiver;
                // Exceptions while building the context or calling a are swallowed. This lets the
                // latch below be counted down on success and after any Exception, so the waiting
                // thread is released.
                try {
                    P2.o_2 transport = queue.h;
                    u2.d_2 priority = u2.d_2.HIGHEST;
                    x2.j transportContext = ((x2.j) transport.w).b(priority);
                    x2.p_2.a().d.a(transportContext, 1);
                } catch (Exception ignored) {
                }
                ((CountDownLatch) this.argument).countDown();
                return;
            }
            case 9: {
                String fontName = (String) this.receiver;
                Context context = (Context) this.argument;
                try {
                    // On failure the error is only logged, and no cache entry is stored for
                    // fontName.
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
                // Skipped once the page is finishing or destroyed, so its views are not touched
                // after teardown.
                if (!newBillingPage.isFinishing() && !newBillingPage.isDestroyed()) {
                    newBillingPage.purchaseInProgress = true;
                    t5.h_2 configHandler = ((s5.b_2) this.argument).g;
                    t5.b_2 activatedCache = configHandler.c;
                    t5.c_2 activatedConfig = activatedCache.c();
                    String value = null;
                    if (activatedConfig != null) {
                        try {
                            // A missing key or a JSON error leaves value null. That falls through
                            // to the default config below.
                            value = activatedConfig.b.getString("billing_show_subscription_option");
                        } catch (JSONException ignored) {
                        }
                    }
                    Pattern falsePattern = t5.h_2.f;
                    Pattern truePattern = t5.h_2.e;
                    boolean showSubscription;
                    // An activated value matching the true or false pattern decides the result.
                    // Anything else, including null, is looked up in the default config instead.
                    if (value != null && truePattern.matcher(value).matches()) {
                        configHandler.a("billing_show_subscription_option", activatedCache.c());
                        showSubscription = true;
                    } else if (value != null && falsePattern.matcher(value).matches()) {
                        configHandler.a("billing_show_subscription_option", activatedCache.c());
                        showSubscription = false;
                    } else {
                        // Fall back to the default config values
                        String defaultValue = null;
                        t5.c_2 defaultConfig = configHandler.d.c();
                        if (defaultConfig != null) {
                            try {
                                defaultValue = defaultConfig.b.getString("billing_show_subscription_option");
                            } catch (JSONException ignored) {
                            }
                        }
                        // A default value that matches neither pattern, or no default at all,
                        // gives false after b is called with the key and "Boolean".
                        if (defaultValue != null) {
                            if (truePattern.matcher(defaultValue).matches()) {
                                showSubscription = true;
                            } else {
                                if (!falsePattern.matcher(defaultValue).matches()) {
                                    t5.h_2.b("billing_show_subscription_option", "Boolean");
                                }
                                showSubscription = false;
                            }
                        } else {
                            t5.h_2.b("billing_show_subscription_option", "Boolean");
                            showSubscription = false;
                        }
                    }
                    // The subscription flag is stored in restoreInProgress, which is the value
                    // later passed to queryProductDetails.
                    newBillingPage.restoreInProgress = showSubscription;
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    newBillingPage.footerView.setVisibility(showSubscription ? 0 : 8);
                    BillingManager billingManager = newBillingPage.billingManager;
                    if (billingManager != null && billingManager.connected) {
                        M1.a_2 billingClient = (M1.a_2) billingManager.billingClient;
                        // priceLoaded is set before the query, so product details are requested at
                        // most once per page instance.
                        if (billingClient != null && billingClient.b() && !newBillingPage.priceLoaded) {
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
                    // The static list is created on first use and afterwards refilled in place, so
                    // holders of the same reference see the new contents.
                    if (AllAppsFragment.appItems == null) {
                        AllAppsFragment.appItems = new ArrayList();
                    }
                    AllAppsFragment.appItems.clear();
                    AllAppsFragment.appItems.addAll(apps);
                    View lottieView = AllAppsFragment.lottieView;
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
                    // Both local broadcasts are sent only after the list has been replaced.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_main_home"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
                    AppInfo.isLoading = true;
                    Log.d("AppsLoader", "Loaded apps (main + clone): " + apps.size());
                } catch (Exception e) {
                    Log.e("PInfo", "Error updating UI with loaded apps", e);
                }
                boolean firstOpen = AppUiHelper.firstOpen;
                // Mode 0 is MODE_PRIVATE. This runs whether or not the UI update succeeded.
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
                // The cached ad is dropped only when it was loaded for this unit id. The loading
                // flag is cleared for every unit.
                if (unitId.equals(InterstitialAdHelper.loadedUnitId)) {
                    InterstitialAdHelper.interstitialAd = null;
                    InterstitialAdHelper.loadedUnitId = null;
                }
                InterstitialAdHelper.interstitialLoading = false;
                // The callback is optional and may be null.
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
                InterstitialManager interstitialManager = (InterstitialManager) adLoadRelay.manager;
                interstitialManager.ad = (U2.a_2) this.argument;
                // loadedAt records when this ad arrived. loading is cleared here on success and in
                // case 18 on failure.
                interstitialManager.loadedAt = System.currentTimeMillis();
                interstitialManager.loading = false;
                return;
            }
            case 18: {
                AdLoadRelay adLoadRelay = (AdLoadRelay) this.receiver;
                I2.j error = (I2.j) this.argument;
                Log.e("WallInterstitial", "Load failed: " + ((String) error.c));
                ((InterstitialManager) adLoadRelay.manager).loading = false;
                return;
            }
            case 19: {
                J3.j completionSource = (J3.j) this.argument;
                e0_2 ignored = FirebaseMessaging.m;
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.receiver;
                try {
                    // The result or the exception is delivered to the completion source, so
                    // nothing escapes run().
                    completionSource.b(firebaseMessaging.a());
                    return;
                } catch (Exception e) {
                    completionSource.a(e);
                    return;
                }
            }
            case 20: {
                J3.j completionSource = (J3.j) this.argument;
                com.google.firebase.messaging.n_2 source = (com.google.firebase.messaging.n_2) this.receiver;
                try {
                    completionSource.b(source.a());
                    return;
                } catch (Exception e) {
                    completionSource.a(e);
                    return;
                }
            }
            case 21: {
                d.o_2 activity = (d.o_2) this.receiver;
                S5.h_2.e("this$0", activity);
                A_2 dispatcher = (A_2) this.argument;
                S5.h_2.e("$dispatcher", dispatcher);
                d.o_2._access$addObserverForBackInvoker(activity, dispatcher);
                return;
            }
            case 22: {
                HomeViewModel homeViewModel = (HomeViewModel) this.receiver;
                // Matches activities that declare the MAIN action with the LAUNCHER category. Flag
                // 0 adds no extra filtering.
                Intent intent = new Intent("android.intent.action.MAIN", null);
                intent.addCategory("android.intent.category.LAUNCHER");
                PackageManager packageManager = (PackageManager) this.argument;
                List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                HashSet disabledPackages = homeViewModel.repository.getDisabledPackages();
                for (ResolveInfo resolveInfo : queryIntentActivities) {
                    // Null entries, entries without activityInfo and empty package names are
                    // skipped. Only the first activity seen for a package is kept; later ones with
                    // the same package are ignored.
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
                            // Falls back to the package name when the label is null.
                            badgeItem.label = loadLabel != null ? loadLabel.toString() : packageName;
                            badgeItem.icon = resolveInfo.loadIcon(packageManager);
                            badgeItem.badgeEnabled = !disabledPackages.contains(packageName);
                            linkedHashMap.put(packageName, badgeItem);
                        }
                    }
                }
                // The map keeps first-seen order. The list is then re-sorted and passed to
                // applyLimit before being handed over.
                ArrayList items = new ArrayList(linkedHashMap.values());
                Collections.sort(items, new K4.k(7));
                homeViewModel.applyLimit(items);
                // The result is not applied here; it is posted to the handler as case 23.
                homeViewModel.handler.post(new ViewPostAction(homeViewModel, 23, items));
                return;
            }
            case 23: {
                HomeViewModel homeViewModel = (HomeViewModel) this.receiver;
                ArrayList allItems = homeViewModel.allItems;
                // The list is cleared and refilled in place and then filtered, and only after that
                // is isLoading set to false.
                allItems.clear();
                allItems.addAll((ArrayList) this.argument);
                homeViewModel.filter();
                homeViewModel.isLoading.setValue(Boolean.FALSE);
                return;
            }
            case 24: {
                Runnable runnable = (Runnable) this.argument;
                i.m_2 executor = (i.m_2) this.receiver;
                try {
                    // a() on the executor is in finally, so it runs even when the runnable throws.
                    runnable.run();
                } finally {
                    executor.a();
                }
                return;
            }
            case 25:
                PremiumThemePreviewActivity.onDownloadThemeError((PremiumThemePreviewActivity) this.receiver, (Exception) this.argument);
                return;
            case 26: {
                UnreadNotificationBadge unreadNotificationBadge = (UnreadNotificationBadge) this.receiver;
                // The flag is set whether or not an ad is preloaded, and the runnable runs in both
                // cases.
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
                AppUiHelper.showImage(((CategoryViewHolder) this.receiver).item.image, (ShapeableImageView) this.argument);
                return;
            default: {
                CategoryFragment categoryFragment = (CategoryFragment) this.receiver;
                Dialog dialog = (Dialog) this.argument;
                // Only a dialog that is still showing is dismissed. Errors from dismiss are
                // ignored so that reloadApps still runs.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
                categoryFragment.reloadApps();
                // The toast needs a context and an attached fragment. The reload above runs
                // regardless.
                if (categoryFragment.context != null && categoryFragment.isAdded()) {
                    Toast.makeText(categoryFragment.context, 2131951697, 0).show();
                }
                // The ad is shown only when isAlwaysEnabled returns false.
                if (!AppUiHelper.isAlwaysEnabled(categoryFragment.context)) {
                    InterstitialAdHelper.showAd(categoryFragment.getActivity(), new AdCallback(5), "ca-app-pub-0000000000000000/0000000000");
                    return;
                }
                return;
            }
        }
    }
}
