/*
 * Decides whether algorithmic darkening can be used. The base flag check from FeatureFlag must
 * pass, and below API 29 the installed WebView package must also report a major version of at
 * least 105.
 */
package webview.feature;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlgorithmicDarkeningFeature extends FeatureFlag {
    /**
     * Matches only the digits at the very start of a version name.
     */
    public final Pattern versionPattern;

    @Override
    public final boolean isSupported() {
        boolean frameworkSupportsFeature;
        boolean isSupported = super.isSupported();
        // Before Android Q, also require a WebView major version of at least 105.
        if (isSupported && Build.VERSION.SDK_INT < 29) {
            int frameworkApiLevel = Build.VERSION.SDK_INT;
            PackageInfo info = WebViewPackage.getCurrentPackage();
            // If no current WebView package is found, the feature is reported as unsupported.
            if (info == null) {
                frameworkSupportsFeature = false;
            } else {
                // For example, "105.0.1" yields 105 and passes, and "104.9" yields 104 and fails.
                // A name that does not start with a digit makes find() false.
                final Matcher matcher = versionPattern.matcher(info.versionName);
                frameworkSupportsFeature =
                        matcher.find()
                                && Integer.parseInt(info.versionName.substring(matcher.start(), matcher.end()))
                                >= 105;
            }
        } else {
            // From API 29 on, the base flag result is returned unchanged.
            frameworkSupportsFeature = isSupported;
        }
        return frameworkSupportsFeature;
    }

    public AlgorithmicDarkeningFeature() {
        // The superclass constructor adds this instance to FeatureFlag.allFeatures. The value
        // string is what isSupported looks up.
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
        this.versionPattern = Pattern.compile("\\A\\d+");
    }

    @Override
    public final boolean isSupportedByFramework() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
