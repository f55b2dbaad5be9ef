/*
 * Maps each billing page button to an action by an integer code fixed at construction: 0 and 1
 * start a purchase, 2 closes the page, 3 restores purchases and any other value retries loading.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

/**
 * Click listener for billing page UI buttons.
 */
public final class BillingClickListener implements View.OnClickListener {
    public final int action;

    public final NewBillingPage page;

    public BillingClickListener(NewBillingPage page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        NewBillingPage inst = page;
        switch (action) {
            case 0:
                // One-time button clicked
                inst.startPurchase(inst.oneTimeProduct, "one_time");
                break;

            case 1:
                // Subscription button clicked
                inst.startPurchase(inst.subscriptionProduct, "subscription");
                break;

            case 2:
                // Close button clicked
                inst.finish();
                break;

            case 3:
                // Restore button clicked - refresh entitlement state
                if (inst.billingManager != null) {
                    // When the page has no billing manager nothing happens, not even the toast.
                    inst.billingManager.queryPurchases();
                    Toast.makeText(inst.activity, R.string.orbit_page_restoring, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                // Retry loading products
                inst.progressBar.setVisibility(View.VISIBLE);
                inst.buttonsContainer.setVisibility(View.INVISIBLE);
                inst.oneTimeButton.setEnabled(false);
                if (inst.billingManager != null) {
                    inst.billingManager.connectIfNeeded();
                }
                break;
        }
    }
}
