// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. The click-signal client: adds the SDK's click
// signals to an ad's click URL.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

public interface Iq {
    Uri a(Uri uri, Context context, View view, Activity activity) throws P4;
}
