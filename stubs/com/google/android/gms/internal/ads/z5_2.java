// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Base of the SDK's binder proxies: the remote
// binder and its interface descriptor.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public class z5_2 implements IInterface {
    public final IBinder a;
    public final String b;
    public final int c;

    public z5_2(IBinder remote, String descriptor, int code) {
        this.a = remote;
        this.b = descriptor;
        this.c = code;
    }

    @Override
    public IBinder asBinder() {
        return a;
    }
}
