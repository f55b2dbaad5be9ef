/*
 * Runs one of two deferred jobs chosen by kind. Kind 0 starts a fresh app load and clears
 * AppListener.pendingReload. Any other kind turns DIY mode on and shows a toast when
 * AppUiHelper.isAlwaysEnabled allows it; otherwise it shows an interstitial ad with a StartupTask
 * of kind 3.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class DeferredTask implements Runnable {
    public final Context context;
    public final int kind;

    public DeferredTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                new zennotec.launcher.orbitui.ui.AppInfo().startLoad(this.context, true);
                AppListener.pendingReload = null;
                break;
            default:
                // Both paths go through the static MainActivity.instance, so nothing happens while
                // it is null.
                if (MainActivity.instance != null) {
                    Context ctx = this.context;
                    if (zennotec.launcher.orbitui.ui.AppUiHelper.isAlwaysEnabled(ctx)) {
                        MainActivity.instance.diyModeOnOff(ctx, true);
                        Toast.makeText(ctx, ctx.getString(R.string.diymode_is_on), Toast.LENGTH_SHORT).show();
                    } else {
                        InterstitialAdHelper.showAd(
                                MainActivity.instance,
                                new zennotec.launcher.orbitui.ui.StartupTask(ctx, 3),
                                "ca-app-pub-0000000000000000/0000000000");
                    }
                }
                break;
        }
    }
}
