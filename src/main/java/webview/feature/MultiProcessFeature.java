/*
 * A multi-process feature flag whose check goes further than the base support test: it also asks
 * the WebView factory's statics whether multi-process mode is actually enabled.
 */
package webview.feature;

import android.os.Build;

import androidx.webkit.WebViewFeature;
import androidx.webkit.internal.WebViewGlueCommunicator;

public final class MultiProcessFeature extends VersionedFeature {
    /**
     * Needs base support and WebViewFeature support for MULTI_PROCESS. Throws when the
     * MULTI_PROCESS flag is unsupported. Otherwise reports whether multi-process is enabled.
     */
    @Override
    public final boolean isSupported() {
        boolean b = super.isSupported();
        boolean z = false;
        // If the base check fails, false is returned before WebViewFeature is consulted.
        if (!b) return false;
        // If WebViewFeature reports MULTI_PROCESS as unsupported, z stays false and nothing is
        // thrown.
        if (WebViewFeature.isFeatureSupported("MULTI_PROCESS")) {
            int frameworkApiLevel = Build.VERSION.SDK_INT;
            if (!SettingChangeListener.MULTI_PROCESS.isSupported()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            if (WebViewGlueCommunicator.getFactory().getStatics().isMultiProcessEnabled()) {
                z = true;
            }
        }
        return z;
    }

    public MultiProcessFeature(String name, int i, String str) {
        // All three arguments pass unchanged to VersionedFeature.
        super(name, i, str);
    }
}
