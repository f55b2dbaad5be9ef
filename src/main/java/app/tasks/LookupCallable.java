/*
 * Packages one of several lookups as a Callable, with the integer mode picking the branch and two
 * untyped fields carrying its inputs. Modes 0 and 1 go through an AdOwner's service, mode 2
 * through a MeasurementService, mode 3 delegates to a ContextReader, mode 4 resolves a user-agent
 * string backed by a shared-preferences cache, mode 5 configures a WebSettings instance, and any
 * other mode asks a ClickSignalProvider for click signals. Each branch casts first and second to
 * the types it needs, so the constructor arguments must match the mode.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.C7;

import java.util.concurrent.Callable;

import adsclient.AdsConfig;
import adslog.LogHolder;
import adslog.LogLevel;
import adslog.Logger;
import adsruntime.ContextReader;
import adssignals.ClickSignalProvider;
import com.google.android.gms.common.internal.Preconditions;

public final class LookupCallable implements Callable {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * Argument order is swapped compared with the other constructor: obj2 goes to first and obj to
     * second; marker only tells the two signatures apart.
     */
    public LookupCallable(Object obj, Object obj2, int i, boolean marker) {
        this.mode = i;
        this.first = obj2;
        this.second = obj;
    }

    public LookupCallable(Object obj, int i, Object obj2) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
                AdOwner AdOwner2 = (AdOwner) this.first;
                // The service is initialized before any of its data is read, in both mode 0 and
                // mode 1.
                AdOwner2.service.ensureInitialized();
                return new IconClickListener(AdOwner2.service.getItems(((RequestInfo) this.second).key));
            case 1:
                AdOwner AdOwner3 = (AdOwner) this.first;
                AdOwner3.service.ensureInitialized();
                AppGridAdapter AppGridAdapter = AdOwner3.service.adapter;
                MeasurementService.requireNonNull(AppGridAdapter);
                return AppGridAdapter.loadIds((String) this.second);
            case 2:
                String str = ((RequestInfo) this.second).key;
                Preconditions.checkNotNull(str);
                MeasurementService service = (MeasurementService) this.first;
                // The app instance id is returned only when both the stored consent for this key
                // and the consent built from the request's flag allow analytics storage; if either
                // denies it, the result is null.
                if (service.getConsent(str).allows(ConsentType.ANALYTICS_STORAGE)
                        && ConsentSettings.of(100, ((RequestInfo) this.second).flag).allows(ConsentType.ANALYTICS_STORAGE)) {
                    return service.getAppInstanceId((RequestInfo) this.second).getId();
                }
                service.logger().debugChannel.debugNotice("Analytics storage consent denied. Returning null app instance id");
                return null;
            case 3:
                Context context = (Context) this.first;
                return ((ContextReader) this.second).read(context);
            case 4:
                boolean persist = false;
                Context context2 = (Context) this.first;
                SharedPreferences sharedPreferences;
                // When a second context is given, its preferences are read and nothing is written
                // back; only the local cache is filled when empty, so a WebSettings fallback
                // reached through the second context is returned but not stored.
                if (((Context) this.second) != null) {
                    Logger.info("Attempting to read user agent from Google Play Services.");
                    sharedPreferences = ((Context) this.second).getSharedPreferences("admob_user_agent", 0);
                } else {
                    Logger.info("Attempting to read user agent from local cache.");
                    sharedPreferences = context2.getSharedPreferences("admob_user_agent", 0);
                    persist = true;
                }
                // A missing key and an empty stored value both count as no cached agent, since the
                // default is the empty string.
                String string = sharedPreferences.getString("user_agent", "");
                if (TextUtils.isEmpty(string)) {
                    Logger.info("Reading user agent from WebSettings");
                    string = WebSettings.getDefaultUserAgent(context2);
                    if (persist) {
                        // apply() writes in the background, so the agent is returned before it is
                        // on disk.
                        sharedPreferences.edit().putString("user_agent", string).apply();
                        Logger.info("Persisting user agent.");
                    }
                }
                return string;
            case 5:
                LogLevel logLevel = LogHolder.level;
                // Points the WebView database at this app's database path, enables database and
                // DOM storage, keeps pinch zoom while hiding the on-screen controls, and blocks
                // content-provider access; text zoom is pinned to 100 percent only when flag C7.M0
                // reads true.
                String absolutePath = ((Context) this.first).getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath();
                WebSettings webSettings = (WebSettings) this.second;
                webSettings.setDatabasePath(absolutePath);
                webSettings.setDatabaseEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);
                if (((Boolean) AdsConfig.instance.flags.get(C7.M0)).booleanValue()) {
                    webSettings.setTextZoom(100);
                }
                webSettings.setAllowContentAccess(false);
                // The result carries no data; it only signals that configuration finished.
                return Boolean.TRUE;
            default:
                // Here first is the key string and second the provider.
                return ((ClickSignalProvider) this.second).getClickSignals((String) this.first);
        }
    }
}
