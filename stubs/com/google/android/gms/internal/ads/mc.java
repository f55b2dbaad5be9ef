// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. An ad request; I holds its extras.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public class mc {
    public Bundle I;
}
