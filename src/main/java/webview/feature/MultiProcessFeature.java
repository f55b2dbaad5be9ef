package webview.feature;

import badges.FolderBadgeCounter;

import webview.WebViewInfo;

public final class MultiProcessFeature extends VersionedFeature {
    /**
     * Needs base support and FolderBadgeCounter support for MULTI_PROCESS. Throws when the
     * MULTI_PROCESS flag is unsupported. Otherwise reports whether multi-process is enabled.
     */
    @Override
    public final boolean isSupported() {
        boolean b = super.isSupported();
        boolean z = false;
        if (!b) return false;
        if (FolderBadgeCounter.isFeatureSupported("MULTI_PROCESS")) {
            int frameworkApiLevel = WebViewInfo.level;
            if (!SettingChangeListener.MULTI_PROCESS.isSupported()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            if (IconUtils.provider.getStatics().isMultiProcessEnabled()) {
                z = true;
            }
        }
        return z;
    }

    public MultiProcessFeature(String name, int i, String str) {
        super(name, i, str);
    }
}
