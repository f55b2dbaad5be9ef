// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Failure of a call to a Play services process.
package com.google.android.gms.internal.ads;

public class pa extends Exception {
    public pa(String message, Throwable cause) {
        super(message, cause);
    }
}
