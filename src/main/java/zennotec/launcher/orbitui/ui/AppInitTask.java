/*
 * Runs one startup job chosen by caseIndex, and MyApplication starts each job on its own thread.
 * Index 0 loads the icon font into the shared static MyApplication.iconTypeface, and index 1
 * creates the ThemeManager instance. Any other value starts the ads SDK, and AppHolder's
 * completion callback then preloads a capped interstitial. The font and theme jobs catch and log
 * their own exceptions, so a failure there ends only that thread.
 */
package zennotec.launcher.orbitui.ui;

import com.google.android.gms.ads.MobileAds;

import android.graphics.Typeface;
import android.util.Log;

import zennotec.launcher.orbitui.themes.ThemeManager;

import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;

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
                    // Uses the same class lock and null check as MyApplication.loadIconTypeface,
                    // so whichever path runs first creates the typeface and the other reuses it.
                    synchronized (MyApplication.class) {
                        if (MyApplication.iconTypeface == null && application.getAssets() != null) {
                            MyApplication.iconTypeface = Typeface.createFromAsset(application.getAssets(), "fonts/sora_icon.ttf");
                        }
                    }
                } catch (Exception e) {
                    Log.e("MyApplication", "Sora font load failed", e);
                }
                return;

            default: { // AdsInitializerTask (MobileAdsInitTask)

                //  Create an AppHolder for the application; it is told when the ads SDK is set up.
                AppHolder holder = new AppHolder(application);
                MobileAds.initialize(application, holder);
                return;
            }
        }
    }

}
