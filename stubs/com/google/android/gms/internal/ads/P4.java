// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Failure to add a click or ad signal to a URL.
package com.google.android.gms.internal.ads;

public class P4 extends Exception {
    public P4(String message) {
        super(message);
    }
}
