/*
 * An empty interface for billing callbacks; it declares no methods.
 */
package app.billing.purchase;

public interface BillingCallback {
}
