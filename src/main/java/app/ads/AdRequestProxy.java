/*
 * Passes the binder, descriptor and code unchanged to its base class and adds AdRequestInterface.
 */
package app.ads;

import android.os.IBinder;

import com.google.android.gms.internal.ads.z5_2;

public final class AdRequestProxy extends z5_2 implements AdRequestInterface {
    public AdRequestProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
