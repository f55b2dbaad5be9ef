/*
 * Groups thin static wrappers around platform WebView and TracingController calls. Each wrapper
 * forwards its arguments and returns the platform result unchanged, except startTracing, which
 * first converts an androidx TracingConfig.
 */
package webview.feature;

import android.os.Looper;
import android.webkit.TracingController;
import android.webkit.WebView;

import java.io.OutputStream;
import java.util.concurrent.Executor;

import androidx.webkit.TracingConfig;

public abstract class WebViewApi {

    public static boolean isTracing(TracingController tracingController) {
        return tracingController.isTracing();
    }

    public static ClassLoader getWebViewClassLoader() {
        return WebView.getWebViewClassLoader();
    }

    public static TracingController getTracingController() {
        return TracingController.getInstance();
    }

    public static void setDataDirectorySuffix(String suffix) {
        // The platform requires this to be called before any WebView is created in the process.
        WebView.setDataDirectorySuffix(suffix);
    }

    public static Looper getWebViewLooper(WebView webview) {
        return webview.getWebViewLooper();
    }

    public static void startTracing(
            TracingController tracingController, TracingConfig config) {
        // The androidx config is copied into the platform builder: predefined categories, custom
        // included categories, then the tracing mode.
        tracingController.start(new android.webkit.TracingConfig.Builder()
                .addCategories(config.getPredefinedCategories())
                .addCategories(config.getCustomIncludedCategories())
                .setTracingMode(config.getTracingMode())
                .build());
    }

    public static boolean stopTracing(
            TracingController tracingController,
            OutputStream outputStream,
            Executor executor) {
        // The platform returns false when tracing was not running, and otherwise writes the trace
        // to the stream on the given executor.
        return tracingController.stop(outputStream, executor);
    }
}
