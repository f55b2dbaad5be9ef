// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name the app's merged class MultiAdapter uses: the client that asks the SDK's ad manager for an ad view.
// Ads load nothing here: every request answers with an empty wrapper (no ad).
package ads;

import android.os.Bundle;

import wrappers.WrappedValue;

public class AdClient {
    /** The ad-size / request configuration the requests are made with. */
    public Object config;

    /** What a request hands back: holder wraps the ad manager, or nothing when there is no ad. */
    public static final class Response {
        public final WrappedValue holder;

        Response(WrappedValue holder) {
            this.holder = holder;
        }
    }

    public Response requestAd(Object config, Object context, String adFormat, Object adUnitId,
                              Object adapter, int version, Object listener, Bundle extras, Object options) {
        // No ad SDK: nothing is loaded.
        return new Response(new WrappedValue(null));
    }
}
