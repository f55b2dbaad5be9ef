package app.billing;

/**
 * A billing screen that registers itself in BillingManager's page list (NewBillingPage). The
 * manager reaches the page itself for its states, prices and purchase results, so the type
 * carries no methods of its own.
 */
public interface BillingListener {
}
