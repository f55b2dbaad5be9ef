/*
 * Adds an API-level check to FeatureFlag, whose name and value come through the constructor.
 */
package webview.feature;

import android.os.Build;

/**
 * A feature flag that the framework itself provides from API level frameworkLevel on; a flag the
 * framework never provides is given Integer.MAX_VALUE.
 */
public class VersionedFeature extends FeatureFlag {
    public final int frameworkLevel;

    public VersionedFeature(String name, int frameworkLevel, String value) {
        super(name, value);
        this.frameworkLevel = frameworkLevel;
    }

    @Override
    public boolean isSupportedByFramework() {
        // No SDK_INT reaches Integer.MAX_VALUE, so a flag built with it always reports false here.
        return Build.VERSION.SDK_INT >= this.frameworkLevel;
    }
}
