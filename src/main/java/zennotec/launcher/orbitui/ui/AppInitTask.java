package zennotec.launcher.orbitui.ui;

import P2.D0_2;
import P2.E0_2;
import P2.F0_2;

import android.graphics.Typeface;
import android.os.RemoteException;
import android.util.Log;

import zennotec.launcher.orbitui.themes.ThemeManager;

import com.google.android.gms.internal.ads.C7;
import com.google.android.gms.internal.ads.Da;
import com.google.android.gms.internal.ads.b8;

import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;

/**
 * Startup job run on its own thread; caseIndex selects font load (0), theme setup (1) or ads setup
 * (anything else).
 */
public final class AppInitTask implements Runnable {

    // Case 0 -> FontLoadTask
    // Case 1 -> ThemeManagerInitTask
    // Case 2 -> AdsInitTask

    public final int caseIndex;
    public final MyApplication application;

    public AppInitTask(MyApplication application, int caseIndex) {
        this.caseIndex = caseIndex;
        this.application = application;
    }

    @Override
    public final void run() {
        switch (caseIndex) {

            case 1: // 🔥 THEME MANAGER
                try {
                    ThemeManager.getInstance(application);
                } catch (Exception e) {
                    Log.e("MyApplication", "ThemeManager init failed", e);
                }
                return;

            case 0: // 🔥 FONT LOAD
                try {
                    synchronized (MyApplication.class) {
                        // Same lock and null check as MyApplication.loadIconTypeface, so only one
                        // thread ever creates the typeface.
                        if (MyApplication.iconTypeface == null && application.getAssets() != null) {
                            MyApplication.iconTypeface = Typeface.createFromAsset(application.getAssets(), "fonts/sora_icon.ttf");
                        }
                    }
                } catch (Exception e) {
                    Log.e("MyApplication", "Sora font load failed", e);
                }
                return;

            default: { // AdsInitializerTask (MobileAdsInitTask)

                //  Create an AppHolder for the application.
                AppHolder holder = new AppHolder(application);
                F0_2 manager = F0_2.e();
                Object lock = manager.a; // Instance specific lock
                synchronized (lock) {
                    // If setup is already under way, the holder is only queued and this run
                    // returns.
                    if (manager.c) {
                        manager.b.add(holder);
                        return;
                    }
                    // If setup has already finished, skip it and go straight to preloading an
                    // interstitial.
                    if (manager.d) {
                        manager.d();
                        InterstitialAdHelper.preloadCappedAd(application.getApplicationContext(), null);

                        return;
                    }
                    // The flag is raised under the lock, so later callers queue rather than
                    // starting a second setup.
                    manager.c = true;
                    manager.b.add(holder);
                }
                Object initLock = manager.e; // Instance specific lock
                synchronized (initLock) {
                    try {
                        manager.c(application);
                        manager.f.J2(new E0_2(0, manager));
                        manager.f.D0(new Da());
                    } catch (RemoteException e) {
                        T2.i_2.j("MobileAdsSettingManager initialization failed", e);
                    }
                    C7.a(application);
                    // Both checks must pass to move setup onto a background executor; otherwise it
                    // runs on this thread.
                    if ((boolean) b8.a.p() &&
                            (boolean) P2.r.d.c.a(C7.Ka)) {
                        T2.i_2.d("Initializing on bg thread");
                        T2.b_2.a.execute(new D0_2(manager, application, 0)); // case 0
                    } else if ((boolean) b8.b.p() &&
                            (boolean) P2.r.d.c.a(C7.Ka)) {
                        T2.b_2.b.execute(new D0_2(manager, application, 1)); // case 1
                    } else {
                        T2.i_2.d("Initializing on calling thread");
                        manager.b(application);
                    }
                }
                return;
            }
        }
    }

}
