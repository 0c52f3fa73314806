/*
 * Declares a component that yields a PurchaseManager, with a static slot for a
 * BillingComponentImpl.
 */
package app.billing.di;

import app.billing.purchase.PurchaseManager;

public abstract class BillingComponent {

    public static BillingComponentImpl instance;

    public static final Companion Companion = new Companion(null);

    public abstract PurchaseManager getSession();
}
