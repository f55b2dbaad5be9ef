// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name the app's merged classes use: the SDK client's configuration singleton, whose flags answer the
// values of the SDK's configuration flags (x7, listed in C7; C7.a(context) loads stored values over the
// defaults, which are all off). app.config.AdsConfig.INSTANCE, adsettings.AdsConfig.instance and
// app.adsconfig.AdsConfig.instance are this same object under other names.
package adsclient;

import com.google.android.gms.internal.ads.x7;

public final class AdsConfig {
    public static final AdsConfig instance = new AdsConfig();

    public final Flags flags = new Flags();

    private AdsConfig() {
    }

    /** The flag values as the SDK currently holds them. */
    public static final class Flags {
        /** Whether cached settings are bypassed; the SDK never sets it here. */
        public volatile boolean skipCachedSettings;

        /** The flag's current value. */
        public Object get(x7 flag) {
            return flag.p();
        }

        /** The flag's current value (the same as get). */
        public Object a(x7 flag) {
            return get(flag);
        }
    }
}
