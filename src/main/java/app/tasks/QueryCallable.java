/*
 * Packages a data query as a Callable selected by mode. The first constructor stores three strings
 * and an AdOwner and serves modes 0 to 3, which initialize the owner's service and pass the
 * strings to its adapter, with loadData for modes 0 and 1 and loadResults for modes 2 and 3. The
 * second constructor fixes mode 4 and holds an mc request and three nr objects, whose y results
 * are read and combined into a new vm.
 */
package app.tasks;

import android.os.Bundle;

import com.google.android.gms.internal.ads.C7;
import com.google.android.gms.internal.ads.mc;
import com.google.android.gms.internal.ads.nc;
import com.google.android.gms.internal.ads.nr;
import com.google.android.gms.internal.ads.vm;
import com.google.android.gms.internal.ads.x7;
import com.google.android.gms.internal.ads.ym;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import adsclient.AdsConfig;
import adsprefs.PrefsUtil;
import adsruntime.AdsRuntime;

public final class QueryCallable implements Callable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The mode is passed last; the strings land in first to third in argument order and the
     * AdOwner in fourth.
     */
    public QueryCallable(AdOwner AdOwner2, String str, String str2, String str3, int i) {
        this.mode = i;
        this.first = str;
        this.second = str2;
        this.third = str3;
        this.fourth = AdOwner2;
    }

    public QueryCallable(mc request, nr engineFuture, nr jsonFuture, nr signalsFuture) {
        this.mode = 4;
        this.first = request;
        this.second = engineFuture;
        this.third = jsonFuture;
        this.fourth = signalsFuture;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        switch (this.mode) {
            case 0:
                AdOwner AdOwner2 = (AdOwner) this.fourth;
                AdOwner2.service.ensureInitialized();
                AppGridAdapter AppGridAdapter = AdOwner2.service.adapter;
                MeasurementService.requireNonNull(AppGridAdapter);
                return AppGridAdapter.loadData((String) this.first, (String) this.second, (String) this.third);
            case 1:
                AdOwner AdOwner3 = (AdOwner) this.fourth;
                AdOwner3.service.ensureInitialized();
                AppGridAdapter AppGridAdapter2 = AdOwner3.service.adapter;
                MeasurementService.requireNonNull(AppGridAdapter2);
                return AppGridAdapter2.loadData((String) this.first, (String) this.second, (String) this.third);
            case 2:
                AdOwner AdOwner4 = (AdOwner) this.fourth;
                AdOwner4.service.ensureInitialized();
                AppGridAdapter AppGridAdapter3 = AdOwner4.service.adapter;
                MeasurementService.requireNonNull(AppGridAdapter3);
                return AppGridAdapter3.loadResults((String) this.first, (String) this.second, (String) this.third);
            case 3:
                AdOwner AdOwner5 = (AdOwner) this.fourth;
                AdOwner5.service.ensureInitialized();
                AppGridAdapter AppGridAdapter4 = AdOwner5.service.adapter;
                MeasurementService.requireNonNull(AppGridAdapter4);
                return AppGridAdapter4.loadResults((String) this.first, (String) this.second, (String) this.third);
            default:
                // Any mode outside 0 to 3 takes this branch, which expects the second
                // constructor's field types: an mc in first and nr objects in second to fourth.
                x7 flag = C7.b2;
                if (((Boolean) AdsConfig.instance.flags.get(flag)).booleanValue()) {
                    Bundle bundle = ((mc) this.first).I;
                    // The response-ready event is recorded only when flag C7.b2 is on and the
                    // request carries a bundle.
                    if (bundle != null) {
                        PrefsUtil.recordEvent(AdsRuntime.instance.prefsUtil, bundle, "http-response-ready");
                    }
                }
                // Each y.get() may block and may throw InterruptedException or ExecutionException,
                // which call() passes on to its caller; the results are read in the order second,
                // third, fourth.
                return new vm((ym) ((nr) this.second).y.get(), (JSONObject) ((nr) this.third).y.get(),
                        (nc) ((nr) this.fourth).y.get());
        }
    }
}
