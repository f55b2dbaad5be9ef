// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name the app's merged classes in app.common use: the SDK's service singleton. adsState is the SDK's
// "admob" preference state (recorded display cutout), settingChangeListener its in-app-preview link
// registry, utils its util helper.
package app.core;

import app.common.AppUtils;
import app.common.SettingChangeListener;

import com.google.android.gms.internal.ads.zd;

public final class ServiceHub {
    public static final ServiceHub INSTANCE = new ServiceHub();

    public final SettingChangeListener settingChangeListener = new SettingChangeListener();
    public final AppUtils utils = new AppUtils();
    /** The SDK's preference state; no ads SDK starts here, so it is never made. */
    public zd adsState;

    private ServiceHub() {
    }
}
