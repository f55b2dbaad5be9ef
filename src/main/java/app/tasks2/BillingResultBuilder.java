/*
 * Mutable builder for BillingResult: build() copies the current code and message into a new
 * result, and the one-argument constructor starts from code 0.
 */
package app.tasks2;

public final class BillingResultBuilder {

    public String debugMessage;
    public int responseCode;

    /**
     * Leaves debugMessage null; BillingResult.newBuilder() sets it to "".
     */
    public BillingResultBuilder() {
    }

    public BillingResultBuilder(String debugMessage) {
        this.debugMessage = debugMessage;
        this.responseCode = 0;
    }

    public BillingResult build() {
        BillingResult result = new BillingResult();
        result.responseCode = this.responseCode;
        result.debugMessage = this.debugMessage;
        return result;
    }
}
