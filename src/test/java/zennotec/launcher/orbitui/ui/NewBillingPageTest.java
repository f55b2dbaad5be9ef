/*
 * Drives the billing page through one Robolectric run. After setup and a main-looper drain, the
 * user is not premium and the page sits in its retry state, and a restore click leaves that
 * unchanged. Then a successful purchase list is handed straight to a PurchaseUpdateCallback built
 * on BillingManager.getInstance(page); that sets premium, starts home and finishes the page. The
 * looper is idled after each step because the page's reactions are posted to the main thread, so
 * an assertion made before idling would still see the old state.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.billing.BillingManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import listeners.PurchaseUpdateCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.R;

/**
 * Job 27, premium purchase: the billing page with the unpaid stand-in stays free (products and
 * restore fail, retry offered); only a purchase handed to the app's purchases listener sets premium.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBillingPageTest {

    @Test
    public void unpaidStaysFreeAndPurchaseSetsPremium() throws Exception {
        // setup() takes the activity through create, start and resume, so the page has already
        // begun loading when this returns.
        NewBillingPage page = Robolectric.buildActivity(NewBillingPage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppUiHelper.isPremiumUser(page));
        // The hidden progress bar, the still-visible loading layout and the enabled one-time
        // button together describe the state the page settles in once loading ends without
        // products.
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertEquals(View.VISIBLE, page.loadingLayout.getVisibility());
        assertTrue(page.oneTimeButton.isEnabled());

        page.restoreView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("restore finds nothing", AppUiHelper.isPremiumUser(page));
        // A restore that finds nothing must leave the page open; finishing here would end the
        // test's purchase step.
        assertFalse(page.isFinishing());

        // A purchase the store would report for the one-time upgrade.
        Purchase purchase = new Purchase("{\"productId\":\"orbit.prime.upgrade\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"tok-1\",\"acknowledged\":true}", "sig");
        // Response code 0 is the billing library's OK code, so the callback treats the list as a
        // successful update.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        new PurchaseUpdateCallback(BillingManager.getInstance(page))
                .onPurchasesUpdated(ok, Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppUiHelper.isPremiumUser(page));
        // getNextStartedActivity hands back the earliest intent started and not yet read, which
        // here must be the one sent after the purchase.
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
