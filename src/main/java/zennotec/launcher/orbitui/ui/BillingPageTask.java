/*
 * Runs one of the billing page's UI steps, chosen by mode. The steps are advancing the banner
 * carousel, unlocking premium and returning to the main screen, showing a billing-unavailable
 * toast, or filling in the purchase buttons once prices are ready. The page posts mode 0 through
 * its handler and mode 3 through refreshPrices.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

public final class BillingPageTask implements Runnable {
    public final int mode;

    public final NewBillingPage page;

    public BillingPageTask(NewBillingPage page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public void run() {
        NewBillingPage inst = page;
        switch (mode) {
            case 0:
                if (inst.bannerPager != null && inst.bannerImages.length > 1) {
                    // The index wraps around: with three banners, item 2 moves to (2 + 1) % 3 = 0.
                    int nextItem = (inst.bannerPager.getCurrentItem() + 1) % inst.bannerImages.length;
                    inst.bannerPager.setCurrentItem(nextItem, true);
                    // Reposts the page's current autoSlideTask, so the carousel advances every 4.2
                    // s until onPause or onDestroy removes it. With one banner or none the loop
                    // stops.
                    inst.handler.postDelayed(inst.autoSlideTask, 4200);
                }
                break;

            case 1:
                AppUiHelper.setOrbitPrime(inst.activity, true);
                AppUiHelper.textOnlyFlagD = true;
                inst.startActivity(new Intent(inst, MainActivity.class));
                inst.finish();
                break;

            case 2:
                Toast.makeText(inst.activity, inst.getString(R.string.orbit_page_billing_unavailable), Toast.LENGTH_SHORT).show();
                break;

            default:
                // Skipped when the page is closing, because price replies can arrive after it is
                // gone.
                if (inst.isFinishing() || inst.isDestroyed()) break;

                inst.progressBar.setVisibility(View.GONE);

                inst.loadingLayout.setVisibility(View.VISIBLE);
                inst.buttonsContainer.setVisibility(View.VISIBLE);

                if (inst.oneTimeProduct != null) {
                    String price = inst.oneTimePrice;
                    // A null or blank price shows the fixed fallback text instead of an empty
                    // label.
                    if (price == null || price.trim().isEmpty()) price = "$4.99";
                    inst.oneTimeButton.setText(inst.getString(R.string.orbit_page_buy_referral_price, price));
                    inst.oneTimeButton.setEnabled(true);
                    inst.oneTimeButton.setOnClickListener(new BillingClickListener(inst, 0));
                } else {
                    inst.oneTimeButton.setText(R.string.orbit_page_billing_unavailable);
                    inst.oneTimeButton.setEnabled(false);
                }

                if (inst.subscriptionProduct != null) {
                    // The subscription price has no fallback, so an empty string is shown as is.
                    String subPrice = inst.subscriptionPrice;
                    inst.subscriptionButton.setText(inst.getString(R.string.orbit_page_buy_subscription_price, subPrice));
                    inst.subscriptionButton.setEnabled(true);
                    inst.subscriptionButton.setOnClickListener(new BillingClickListener(inst, 1));
                } else {
                    inst.subscriptionButton.setText(R.string.orbit_page_billing_unavailable);
                    inst.subscriptionButton.setEnabled(false);
                }

                // Logs both prices, which stay empty strings if a product did not load.
                Bundle params = new Bundle();
                params.putString("one_time_price", inst.oneTimePrice);
                params.putString("subscription_price", inst.subscriptionPrice);
                inst.analytics.logEvent("billing_page_loaded", params);
        }
    }
}
