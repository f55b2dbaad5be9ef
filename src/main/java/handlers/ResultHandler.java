/*
 * Billing library callback that takes the first returned product and finds a price it can show for
 * that product's type. It then hands the outcome to the page on the main thread through
 * BillingManager.runOnMainThread.
 */
package handlers;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import app.billing.BillingManager;

import zennotec.launcher.orbitui.ui.BillingActionTask;
import zennotec.launcher.orbitui.ui.PageAction;

/**
 * Answer of one product details query (kind 10): the product's formatted price and details go to
 * the page's price callback on the main thread; without a product the page step just completes.
 */
public final class ResultHandler implements ProductDetailsResponseListener {
    public final BillingManager manager;
    public final PageAction page;
    public final String productType;
    public final int kind;

    public ResultHandler(BillingManager manager, PageAction page, String productType, int kind, boolean unused) {
        this.manager = manager;
        this.page = page;
        this.productType = productType;
        this.kind = kind;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
        // A non-zero response code (0 is BillingResponseCode.OK), a null list or an empty list all
        // count as no product; only the first product in the list is used.
        ProductDetails product = result.getResponseCode() == 0 && details != null && !details.isEmpty() ? details.get(0) : null;
        String price = null;
        if (product != null) {
            // Subscription prices sit in offers; the first pricing phase of the first offer is the
            // one shown.
            if ("subs".equals(this.productType)) {
                List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
                if (offers != null && !offers.isEmpty() && !offers.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
                    price = offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                }
            } else if (product.getOneTimePurchaseOfferDetails() != null) {
                price = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
            }
        }
        // A product without a readable price is handled like no product at all, so the page only
        // completes its step.
        if (product == null || price == null) {
            // Copying the page into a local lets the lambda capture the page instead of this
            // handler.
            PageAction page = this.page;
            this.manager.runOnMainThread(() -> page.updatePage());
            return;
        }
        // Kind 11 of the task is the page's price callback.
        this.manager.runOnMainThread(new BillingActionTask(this.page, price, product, 11));
    }

}
