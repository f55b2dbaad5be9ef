// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A role of the app's merged callback class: a_6()
// hands out the SDK's wrapped ad manager (MultiAdapter, under the name the code gives the method).
package com.google.android.gms.internal.ads;

public interface lw {
    Object a_6();
}
