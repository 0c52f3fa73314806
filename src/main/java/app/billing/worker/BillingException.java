/*
 * Checked exception that carries both a message and an underlying cause.
 */
package app.billing.worker;

public final class BillingException extends Exception {
    public BillingException(String str, Throwable th) {
        super(str, th);
    }
}
