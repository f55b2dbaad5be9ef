package webview.feature;

import android.os.Build;

import androidx.webkit.internal.ConditionallySupportedFeature;

import java.util.HashSet;

/**
 * Describes a WebView feature flag. The feature may be supported by WebView APK, the framework, or
 * both. Use the {@code isSupported} method to determine whether the feature is supported.
 */
public abstract class FeatureFlag implements ConditionallySupportedFeature {

    /**
     * Each flag adds itself here in its constructor.
     */
    public static final HashSet<FeatureFlag> allFeatures = new HashSet<>();

    public final String name;
    public final String value;

    public FeatureFlag(String name, String value) {
        this.name = name;
        this.value = value;
        allFeatures.add(this);
    }

    public abstract boolean isSupportedByFramework();

    @Override
    public String getPublicFeatureName() {
        return this.name;
    }

    /**
     * True when the value is reported. On eng and userdebug builds, the value with a ":dev" suffix
     * also counts.
     */
    public boolean isSupported() {
        HashSet<String> supportedFeatures = FeatureSupport.supportedFeatures;
        if (supportedFeatures.contains(this.value)) {
            return true;
        }
        // Always enable features with suffix ":dev" on eng and userdebug builds.
        if ("eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)) {
            return supportedFeatures.contains(this.value.concat(":dev"));
        }
        return false;
    }
}
