// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. An executor of the SDK.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public interface Ed extends Executor {
}
