/*
 * Returns the PackageInfo of the WebView implementation in use, or null when it cannot be
 * determined.
 */
package webview.feature;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

/** The WebView package the framework uses. */
public abstract class WebViewPackage {

    /**
     * From API 26 the framework tells it directly; before, it is read from WebViewFactory's loaded
     * package, which is null while no WebView has been loaded.
     */
    public static PackageInfo getCurrentPackage() {
        if (Build.VERSION.SDK_INT >= 26) {
            return WebView.getCurrentWebViewPackage();
        }
        try {
            // Below API 26 the static method is looked up by reflection and invoked with no
            // receiver. Any lookup or call failure gives null instead of throwing.
            return (PackageInfo) Class.forName("android.webkit.WebViewFactory")
                    .getMethod("getLoadedPackageInfo").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
