package zennotec.launcher.orbitui.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;

/**
 * Holds the application during ads setup; once the SDK is ready the first capped interstitial is
 * preloaded.
 */
public final class AppHolder implements OnInitializationCompleteListener {
    public final MyApplication application;

    public AppHolder(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        InterstitialAdHelper.preloadCappedAd(application.getApplicationContext(), null);
    }
}
