// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. The remote listener of a mediated ad.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface Ka extends IInterface {
    /** The ad was closed. */
    void c() throws RemoteException;

    /** The ad was opened. */
    void s() throws RemoteException;
}
