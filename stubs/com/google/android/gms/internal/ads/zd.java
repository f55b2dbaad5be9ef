// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. The SDK's shared preference state: d() is
// the store, kept in the SDK's "admob" preferences.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class zd {
    private final SharedPreferences prefs;

    public zd(Context context) {
        this.prefs = context.getSharedPreferences("admob", Context.MODE_PRIVATE);
    }

    public zd d() {
        return this;
    }

    /** The recorded display cutout ("left,top,right,bottom|..."), or null when none is recorded. */
    public String getDisplayCutout() {
        return prefs.getString("display_cutout", null);
    }

    public void setDisplayCutout(String value) {
        prefs.edit().putString("display_cutout", value).apply();
    }
}
