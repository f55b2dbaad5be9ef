// Stand-in for the licence client that the app calls as license.LicenseChecker (its server check
// is not to be had here). It always refuses: isLicensed never answers true. The installer name is
// the real one from the PackageManager.
package license;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class LicenseChecker {

    private LicenseChecker() {
    }

    /** The licence server is not reachable from here, so no licence is ever granted. */
    public static boolean isLicensed(Context context) {
        return false;
    }

    /** Package name of the store that installed this app, or "unknown". */
    public static String installerName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String installer = Build.VERSION.SDK_INT >= 30
                    ? pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName()
                    : pm.getInstallerPackageName(context.getPackageName());
            return installer != null ? installer : "unknown";
        } catch (Exception e) {
            return "unknown";
        }
    }
}
