/*
 * Holds two shared constants for other code to check. Both use Integer.MAX_VALUE as the framework
 * level, so their isSupportedByFramework is false on every device.
 */
package webview.feature;

/**
 * The WebView feature flags checked here, each under its public name and the name the WebView APK
 * reports. Neither is provided by the framework alone.
 */
public abstract class SettingChangeListener {
    public static final VersionedFeature MULTI_PROCESS =
            new VersionedFeature("MULTI_PROCESS", Integer.MAX_VALUE, "MULTI_PROCESS_QUERY");
    public static final VersionedFeature MESSAGE_PAYLOAD =
            new VersionedFeature("WEB_MESSAGE_ARRAY_BUFFER", Integer.MAX_VALUE, "WEB_MESSAGE_ARRAY_BUFFER");
}
