// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A configuration flag of the ads SDK: its
// storage key and default value; C7.a(context) loads a stored value over the default.
package com.google.android.gms.internal.ads;

public final class x7 {
    public final String a;
    public volatile Object b;

    public x7(String key, Object defaultValue) {
        this.a = key;
        this.b = defaultValue;
    }

    /** The flag's current value. */
    public Object p() {
        return b;
    }
}
