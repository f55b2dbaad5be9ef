package webview.feature;

import androidx.webkit.internal.WebViewGlueCommunicator;

import java.util.Arrays;
import java.util.HashSet;

/** Holds the names of the WebView features reported as supported. */
public abstract class FeatureSupport {
    /**
     * Built once, when the class loads, from the feature names the provider reports.
     */
    public static final HashSet<String> supportedFeatures =
            new HashSet<>(Arrays.asList(WebViewGlueCommunicator.getFactory().getWebViewFeatures()));
}
