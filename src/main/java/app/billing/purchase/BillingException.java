/*
 * A checked exception for billing failures that carries only a message.
 */
package app.billing.purchase;

public final class BillingException extends Exception {
    public BillingException(String str) {
        super(str);
    }
}
