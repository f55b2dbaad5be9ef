// Stand-in for an internal binder interface of the Google Mobile Ads SDK (play-services-ads, not served),
// under the name the app's AdRequestProxy implements: the ad-request service as seen across the binder.
package app.ads;

import android.os.IInterface;

public interface AdRequestInterface extends IInterface {
}
