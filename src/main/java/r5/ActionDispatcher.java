/*
 * Routes many unrelated callbacks through one class whose single target field holds whatever
 * delegate the chosen constructor or caller supplied: ad request extras, a ViewModel provider, a
 * platform content-info builder, a byte buffer, dependency providers, an analytics service, a
 * swipe-dismiss behavior, a weather fragment, a billing activity, appcompat menu hosts or a badge
 * settings screen. Most methods cast target to the one type they need, so an instance should serve
 * only the role its target fits, and a call meant for another role fails with ClassCastException.
 * The menu and swipe callbacks reach package-private library members reflectively through
 * LibraryAccess, passing target as the receiver.
 */
package r5;

import E3.AnalyticsContext;
import E3.AnalyticsLogger;
import E3.AnalyticsService;
import E3.AnalyticsSession;
import E3.EventTask;
import E3.PlatformHelperFactory;


import J3.RequestHolder;

import P2.ExtrasHolder;

import Q0.ActivityHolder;

import viewcompat.ViewCompatCache;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Intrinsics;

import reflect.LibraryAccess;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.customs.PickerListener;
import zennotec.launcher.orbitui.ui.fragments.CompositeCallbackHandler;
import zennotec.launcher.orbitui.ui.ActionClickListener2;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.C3_2;
import com.google.android.gms.internal.ads.D3;
import com.google.android.gms.internal.ads.Hd;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.Snackbar;

import app.badge.BadgeItem;
import app.badge.BadgeRepository;
import app.badge.HomeViewModel;



import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

import app.orbit.callbacks.DelayedAction;

import androidx.appcompat.view.menu.MenuBuilder;

import app.home.WeatherFragment;

import x5.SessionEvent;
import zennotec.launcher.orbitui.R;


/**
 * Implementing all these callback interfaces lets one instance stand in as any of them; which one
 * works depends entirely on what target holds.
 */
public final class ActionDispatcher implements Factory, PlatformHelperFactory, ActivityResultCallback, C3_2, AccessibilityViewCommand, MenuBuilder.Callback, MenuPresenter.Callback, PickerListener {
    /**
     * Leaves target null, so methods that dereference it throw NullPointerException unless the
     * public field is assigned first.
     */
    public ActionDispatcher()
    {

    }

    /**
     * Volatile, so a reference written on one thread is seen by readers on other threads without
     * extra locking.
     */
    public static volatile ActionDispatcher sharedInstance2;

    /**
     * The delegate every role works on; its type is fixed by whoever builds the instance and is
     * re-checked by a cast in each method that uses it.
     */
    public Object target;

    /**
     * Picks the delegate from a code: 4 gives an ad extras holder with one test device id already
     * added, 5 gives a fresh RequestHolder, and any other value, e.g. 0, gives an empty HashSet.
     */
    public ActionDispatcher(int i) {
        switch (i) {
            case 4:
                ExtrasHolder extrasHolder = new ExtrasHolder();
                this.target = extrasHolder;
                // This is the same id that storeAdExtras removes when live ads on an emulator are
                // requested, so both places must use the identical string.
                extrasHolder.testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                break;
            case 5:
                this.target = new RequestHolder();
                break;
            default:
                this.target = new HashSet();
                break;
        }
    }

    /**
     * Wraps the platform ContentInfo.Builder (API 31 and later) for the clip and source value; the
     * setters below and build all work on this one builder.
     */
    public ActionDispatcher(ClipData clipData, int i) {
        this.target = new ContentInfo.Builder(clipData, i);
    }

    public ActionDispatcher(ViewModelStore store, ViewModelProvider.Factory factory)
    {
        // Same as the three-argument form with empty creation extras.
        this(store, factory, CreationExtras.Empty.INSTANCE);
    }

    public ActionDispatcher(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras)
    {
        // These checks throw before any provider is built, naming the null argument.
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(extras, "defaultCreationExtras");
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        this.target = provider;
    }

    public ActionDispatcher(Object obj) {
        this.target = obj;
    }

    /**
     * Needs the code-4 constructor; stores the bundle under the AdMob adapter's class name, so a
     * second call replaces the first bundle rather than merging.
     */
    public final void storeAdExtras(Bundle bundle) {
        ExtrasHolder extrasHolder = (ExtrasHolder) this.target;
        Class<?> cls = AdMobAdapter.class;
        String string = cls.getName();
        Bundle bundle2 = extrasHolder.networkExtras;
        bundle2.putBundle(string, bundle);
        // When the bundle's _emulatorLiveAds flag is true the preset test id is removed; a missing
        // key reads as false and the id stays.
        if (cls.equals(cls) && bundle.getBoolean("_emulatorLiveAds")) {
            extrasHolder.testDeviceIds.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }

    }

    public final ViewModel createViewModel(Class cls) {
        // Kotlin's qualified name of the class (null for anonymous and local classes; a
        // primitive array gives something like "kotlin.IntArray", any other array "kotlin.Array").
        String str = ClassReference.Companion.getClassQualifiedName(cls);
        if (str != null) {
            // The key is the fixed prefix plus the qualified name, e.g.
            // "androidx.lifecycle.ViewModelProvider.DefaultKey:com.example.Foo", so asking twice
            // for the same class in one store yields the same instance.
            return ((ViewModelProvider) this.target).get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(str), cls);
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    /**
     * Reads at absolute index i, leaving the position unchanged, but the bound uses bytes
     * remaining after the position; with position 0 and limit 10, i = 8 reads bytes 8 and 9 while
     * i = 9 gives -1, which is indistinguishable from a stored -1.
     */
    public final short readShort(int i) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        if (byteBuffer.remaining() - i >= 2) {
            return byteBuffer.getShort(i);
        }
        return (short) -1;
    }

    public final void sendSessionEvent(SessionEvent sessionEvent1) {
        // The transport factory is fetched from the provider on every call rather than cached.
        com.google.android.datatransport.TransportFactory transportFactory = (com.google.android.datatransport.TransportFactory) ((com.google.firebase.inject.Provider) this.target).get();
        com.google.android.datatransport.Encoding encoding = com.google.android.datatransport.Encoding.of("json");
        t5.SessionEventTransformer transformer = new t5.SessionEventTransformer(this);
        com.google.android.datatransport.TransportFactory factoryImpl = transportFactory;
        // The event is sent as JSON on the named transport, converted by a transformer that holds
        // this instance, and handed to schedule together with a completion callback.
        factoryImpl.getTransport("FIREBASE_APPQUALITY_SESSION", SessionEvent.class, encoding, transformer).schedule(com.google.android.datatransport.Event.ofData(sessionEvent1), new CompositeCallbackHandler(26));

    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        // A null or empty app id drops the event: it is logged as an error when a session exists
        // and silently ignored otherwise.
        if (TextUtils.isEmpty(str)) {
            AnalyticsService analyticsService = (AnalyticsService) this.target;
            AnalyticsSession analyticsSession = analyticsService.session;
            if (analyticsSession != null) {
                AnalyticsLogger logger = analyticsSession.logger;
                AnalyticsSession.checkInitialized(logger);
                logger.eventLog.log("AppId not known when logging event", str2);
                return;
            }
            return;
        }
        ((AnalyticsService) this.target).getScheduler().post(new EventTask(this, str, str2, bundle));
    }

    @Override
    public final Object createPlatformHelper() {
        // Builds a new helper on each call from the context held by the ActivityHolder, whose
        // value must be an AnalyticsContext.
        return new n4.PlatformHelper(((AnalyticsContext) ((ActivityHolder) this.target).value).context);
    }

    /**
     * The boolean argument is not forwarded; only the menu reaches the delegate's method.
     */
    @Override
    public final void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
        // appcompat's AppCompatDelegateImpl (package-private member).
        LibraryAccess.call("androidx.appcompat.app.AppCompatDelegateImpl", "checkCloseActionMenu", this.target, new Class<?>[] { MenuBuilder.class }, menuBuilder);
    }

    // ContentInfoCompat's API 31 builder (its BuilderCompat interface is package-private).
    public final ContentInfoCompat build() {
        // Setters must run before this; each build converts the platform ContentInfo from the
        // shared builder into the compat type.
        return ContentInfoCompat.toContentInfoCompat(((ContentInfo.Builder) this.target).build());
    }

    public final void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) this.target).setExtras(bundle);
    }

    public final void setFlags(int i) {
        ((ContentInfo.Builder) this.target).setFlags(i);
    }

    public final void setLinkUri(Uri uri) {
        ((ContentInfo.Builder) this.target).setLinkUri(uri);
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        // Returning false tells the accessibility framework the dismiss action was not performed,
        // and the view is left untouched.
        if (!swipeDismissBehavior.canSwipeDismissView(view)) {
            return false;
        }
        WeakHashMap weakHashMap = ViewCompatCache.cache;
        // Layout direction 1 is right-to-left.
        boolean z = view.getLayoutDirection() == 1;
        int i = (Integer) LibraryAccess.get(SwipeDismissBehavior.class.getName(), "swipeDirection", swipeDismissBehavior);
        int width = view.getWidth();
        int i2 = width;
        // Direction 0 in right-to-left or 1 in left-to-right slides the view left; any other case,
        // including direction 2, slides it right, e.g. width 300, direction 1, left-to-right gives
        // an offset of -300.
        if ((i == 0 && z) || (i == 1 && !z)) {
            i2 = -width;
        }
        view.offsetLeftAndRight(i2);
        // The view is moved one full width and made invisible before the listener runs, so the
        // listener sees it already dismissed.
        view.setAlpha(0.0f);
        SwipeDismissBehavior.OnDismissListener listenerCopy = swipeDismissBehavior.getListener();
        if (listenerCopy != null) {
            listenerCopy.onDismiss(view);
        }
        return true;
    }

    @Override
    public final void onClose() {
        WeatherFragment weatherFragment = (WeatherFragment) this.target;
        // Fragment.getString needs an attached fragment and throws otherwise, so a detached
        // fragment gets no toast at all.
        if (!weatherFragment.isAdded() || weatherFragment.getContext() == null) {
            return;
        }
        Toast.makeText(weatherFragment.getContext(), weatherFragment.getString(R.string.weather_city_not_found), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        ProxyBillingActivityV2 proxyBillingActivityV2B = (ProxyBillingActivityV2) this.target;
        // Fails with NullPointerException here if target is null, before the result is read.
        proxyBillingActivityV2B.getClass();
        Intent intent = activityResult.getData();
        // The billing response code is extracted from the returned intent; a null intent is still
        // passed in.
        int i = com.google.android.gms.internal.play_billing.o0_2.c(intent, "ProxyBillingActivityV2").a;
        // The receiver is optional; when set it gets the response code and the intent's extras, or
        // null extras when there is no intent.
        if (proxyBillingActivityV2B.B != null) {
            proxyBillingActivityV2B.B.send(i, intent == null ? null : intent.getExtras());
        }
        // Only a RESULT_OK (-1) result with response code 0 goes unlogged; anything else is logged
        // before the activity finishes.
        if (activityResult.getResultCode() != -1 || i != 0) {
            com.google.android.gms.internal.play_billing.o0_2.f("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + activityResult.getResultCode() + " and billing's responseCode: " + i);
        }
        proxyBillingActivityV2B.finish();
    }

    @Override
    public final Object get() {
        // datatransport's package-name factory: the target is its context provider.
        String packageName = ((Context) ((javax.inject.Provider) this.target).get()).getPackageName();
        // A null package name becomes a NullPointerException carrying the injection message, so
        // callers never receive null.
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // ActionMenuView's item listener (package-private field); for a Toolbar's menu view it is
        // the toolbar's, whose own menu host gets the first chance before the action bar's window
        // callback is asked.
        ActionMenuView.OnMenuItemClickListener actionMenuCallback = (ActionMenuView.OnMenuItemClickListener) LibraryAccess.get(ActionMenuView.class.getName(), "mOnMenuItemClickListener", this.target);
        // False, both when no listener is set and when it declines the item, lets the caller try
        // its other handlers.
        boolean z = false;
        if (actionMenuCallback != null) {
            if (actionMenuCallback.onMenuItemClick(menuItem)) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final void onShow() {
        WeatherFragment weatherFragment = (WeatherFragment) this.target;
        // Same attachment guard as onClose: a detached fragment skips the refresh, broadcast and
        // toast.
        if (!weatherFragment.isAdded() || weatherFragment.getContext() == null) {
            return;
        }
        weatherFragment.refreshWeatherData();
        // Receivers of this action learn of the new data only after the fragment's own refresh has
        // been requested.
        Intent intent = new Intent("zennotec.launcher.orbitui.WEATHER_UPDATED");
        weatherFragment.getContext().sendBroadcast(intent);
        Toast.makeText(weatherFragment.getContext(), weatherFragment.getString(R.string.weather_updated), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        // Fails with NullPointerException if the delegate's window is null; a window without
        // callback is tolerated.
        Window.Callback callback = ((Window) LibraryAccess.get("androidx.appcompat.app.AppCompatDelegateImpl", "mWindow", this.target)).getCallback();
        if (callback != null) {
            // 108 is appcompat's support action bar feature id, so the activity sees the submenu
            // as an action bar menu opening.
            callback.onMenuOpened(108, menuBuilder);
            return true;
        }
        // The submenu is reported as handled whether or not a callback was there.
        return true;
    }

    @Override
    public final void m(D3 adRequestConfig) {
        ((Hd) this.target).d(adRequestConfig);
    }

    /**
     * Target must be an ActionMenuView; the mode change is passed to its package-private menu
     * builder callback and dropped when none is set.
     */
    @Override
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        MenuBuilder.Callback menuPresenter = (MenuBuilder.Callback) LibraryAccess.get(ActionMenuView.class.getName(), "mMenuBuilderCallback", this.target);
        if (menuPresenter != null) {
            menuPresenter.onMenuModeChange(menuBuilder);
        }
    }

    /**
     * Toggles a package's badge on the settings screen; the stored list entry, not the argument's
     * own flags, decides the direction, and nothing happens before the view model exists.
     */
    public final void updateBadge(BadgeItem badgeItem) {
        BadgeItem badgeItem2;
        UnreadNotificationBadge unreadNotificationBadge = (UnreadNotificationBadge) this.target;
        HomeViewModel homeViewModel = unreadNotificationBadge.listViewModel;
        if (homeViewModel == null) {
            return;
        }
        // An item already over the limit opens the upsell sheet instead of toggling anything.
        if (badgeItem.overLimit) {
            unreadNotificationBadge.showUpsellSheet();
            return;
        }
        // An unenabled argument whose stored entry is also disabled is a request to enable, so the
        // limit is checked first.
        if (!badgeItem.badgeEnabled) {
            String str = badgeItem.packageName;
            Iterator it = homeViewModel.allItems.iterator();
            while (true) {
                if (it.hasNext()) {
                    BadgeItem next = (BadgeItem) it.next();
                    if (str.equals(next.packageName)) {
                        badgeItem2 = next;
                        break;
                    }
                } else {
                    badgeItem2 = null;
                    break;
                }
            }
            if (badgeItem2 != null && !badgeItem2.badgeEnabled) {
                int i = 0;
                for (BadgeItem badgeItem3 : (ArrayList<BadgeItem>) homeViewModel.allItems) {
                    // Only enabled items within the limit count, e.g. five such items reach the
                    // cap while four do not.
                    if (badgeItem3.badgeEnabled && !badgeItem3.overLimit) {
                        i++;
                    }
                }
                int status = homeViewModel.trialManager.checkTrialState();
                // Too many badges enabled: show a snackbar instead of enabling another one
                if (status != 3 && status != 1 && i >= 5) {
                    UnreadNotificationBadge unreadNotificationBadge2 = (UnreadNotificationBadge) this.target;
                    View view = unreadNotificationBadge2.rootLayout;
                    CharSequence text = view.getResources().getText(R.string.badge_limit_reached);
                    // Tapping the snackbar's upgrade action runs this DelayedAction for the
                    // screen.
                    DelayedAction delayedAction = new DelayedAction(unreadNotificationBadge2, 2);
                    // A long snackbar; from API 29 the accessibility service may lengthen it.
                    Snackbar.make(view, text, Snackbar.LENGTH_LONG)
                            .setAction(view.getContext().getText(R.string.badge_limit_upgrade), delayedAction)
                            .show();
                    return;
                }
            }
        }
        // The view model is read again from the screen rather than reusing the earlier reference.
        HomeViewModel homeViewModel2 = ((UnreadNotificationBadge) this.target).listViewModel;
        String str2 = badgeItem.packageName;
        Iterator it2 = homeViewModel2.allItems.iterator();
        BadgeItem next2 = null;
        while (it2.hasNext()) {
            BadgeItem candidate = (BadgeItem) it2.next();
            if (str2.equals(candidate.packageName)) {
                next2 = candidate;
                break;
            }
        }
        BadgeItem badgeItem4 = next2;
        // No stored entry, or one over the limit, leaves the settings unchanged but still reaches
        // the badge refresh below.
        if (badgeItem4 != null && !badgeItem4.overLimit) {
            boolean z = badgeItem4.badgeEnabled;
            BadgeRepository badgeRepository = homeViewModel2.repository;
            // Disabling adds the package to the disabled set and enabling removes it; the whole
            // set is written back under badge_disabled_packages each time.
            if (z) {
                HashSet set = badgeRepository.getDisabledPackages();
                set.add(str2);
                MainActivity.getSharedPreferences(badgeRepository.context).edit().putStringSet("badge_disabled_packages", set).apply();
            } else {
                HashSet set2 = badgeRepository.getDisabledPackages();
                set2.remove(str2);
                MainActivity.getSharedPreferences(badgeRepository.context).edit().putStringSet("badge_disabled_packages", set2).apply();
            }
            // Refreshing reloads the list so the stored entries show the new state.
            homeViewModel2.refresh();
        }
        // Runs after every toggle path that did not return early, even when no stored entry
        // matched.
        v4.BadgeRefresher.refreshBadges(((UnreadNotificationBadge) this.target).activityContext);
    }

}
