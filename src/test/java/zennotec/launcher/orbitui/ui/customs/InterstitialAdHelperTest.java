/*
 * Calls InterstitialAdHelper.showAd three times: inside the first-launch grace period, after it as
 * a free user, and after a premium purchase. The continuation must run exactly once per call, so
 * the counter climbs 1, 2, 3. The helper's static fields interstitialLoading and interstitialAd
 * are read between calls as the state it shares across calls.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.billing.BillingManager;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.ui.AppUiHelper;

/**
 * Job 29, ads: an interstitial is requested for a free user once the first-launch grace period
 * is over (the stand-in answers no fill and the caller goes on); never in the grace period and
 * never for a premium user.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdHelperTest {

    private static final String UNIT = "ca-app-pub-0000000000000000/1111111111";

    @Test
    public void shownToFreeUsersAfterGraceNeverToPremium() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger done = new AtomicInteger();

        // First launch: grace period, no request.
        InterstitialAdHelper.showAd(activity, done::incrementAndGet, UNIT);
        assertEquals(1, done.get());
        assertFalse(InterstitialAdHelper.interstitialLoading);

        // Grace period (10 minutes by default) over: a free user gets a request.
        activity.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE).edit()
                .putLong("first_launch_time_ms", System.currentTimeMillis() - 11 * 60 * 1000L).commit();
        InterstitialAdHelper.showAd(activity, done::incrementAndGet, UNIT);
        // Right after the request the helper reports a load in progress and has not yet called the
        // continuation.
        assertTrue("ad requested", InterstitialAdHelper.interstitialLoading);
        // Idling the main looper delivers the failed load. That clears the loading flag, leaves no
        // ad and runs the continuation.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no fill: the caller goes on", 2, done.get());
        assertFalse(InterstitialAdHelper.interstitialLoading);
        assertNull(InterstitialAdHelper.interstitialAd);

        // After a purchase the user is premium: no request at all.
        BillingManager.getInstance(activity).handlePurchase(
                new Purchase("{\"productId\":\"orbit.prime.upgrade\",\"purchaseToken\":\"t\"}", "sig"));
        assertTrue(AppUiHelper.isPremiumUser(activity));
        // For a premium user the continuation runs with no request made.
        InterstitialAdHelper.showAd(activity, done::incrementAndGet, UNIT);
        assertEquals(3, done.get());
        assertFalse(InterstitialAdHelper.interstitialLoading);
    }
}
