// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Whether the Play Store can show the ads overlay.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Tt {
    /** True when the Play Store app is installed. */
    public static boolean a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
