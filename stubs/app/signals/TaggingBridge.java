// Stand-in for the Google Mobile Ads SDK's tagging-library JavaScript interface (not served): the ad
// web view, its context, the click signal client/appender and the URL opener that
// DelayedAnimRunnable kind 14 records a click with. No ad web view exists with the stand-in.
package app.signals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.Iq;
import com.google.android.gms.internal.ads.P4;

public class TaggingBridge {
    public WebView webView;
    public Context context;
    public Iq signalClient;
    public ClickSignalAppender clickSignalAppender = new ClickSignalAppender();
    public UrlOpener urlOpener;

    public TaggingBridge(Context context) {
        this.context = context;
        this.urlOpener = new UrlOpener(context);
    }

    public static class ClickSignalAppender {
        /** Adds the click signal to the URL; the stand-in has none to add. */
        public Uri appendClickSignal(Uri uri, Context context, View view, Activity activity) throws P4 {
            return uri;
        }
    }

    public static class UrlOpener {
        public final Context context;

        public UrlOpener(Context context) {
            this.context = context;
        }

        /** Opens the click URL in the browser. */
        public void open(String url, Object clickData, Object listener) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
