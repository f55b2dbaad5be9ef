// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name the app's merged BackgroundJob uses: the host of a search-ads WebView, with the request's
// parameters and the ad info that is awaited before the page URL is built. The page's base is the
// search-ads flag R7.d (system property orbit.ads.search_base_url; empty when unset).
package adview;

import android.content.Context;
import android.webkit.WebView;

import adconfig.AdRequestConfig;

import com.google.android.gms.internal.ads.O4_2;
import com.google.android.gms.internal.ads.R7;

import java.util.concurrent.Future;

public class AdHost {
    public final Context context;
    public final WebView webView;
    public final AdRequestConfig requestConfig;
    public final Future adInfoFuture;
    public O4_2 adInfo;

    public AdHost(Context context, WebView webView, AdRequestConfig requestConfig, Future adInfoFuture) {
        this.context = context;
        this.webView = webView;
        this.requestConfig = requestConfig;
        this.adInfoFuture = adInfoFuture;
    }

    /** The search-ads page the request's parameters are appended to. */
    public String getBaseUrl() {
        return "https://" + R7.d.p();
    }
}
