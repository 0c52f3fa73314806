/*
 * Provider that returns the BillingServiceLocator singleton on every get() and creates nothing.
 */
package app.ads7;

import inject.Provider2;
import app.billing.BillingServiceLocator;

public final class ConfigProvider implements Provider2 {

    @Override
    public Object get() {
        return BillingServiceLocator.INSTANCE;
    }
}
