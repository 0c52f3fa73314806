/*
 * Creates a new BillingConnectionManager on each get() call from an IO dispatcher and the
 * AdsConfig supplied by configProvider.
 */
package app.billing.purchase;

import adsconfig.AdsConfig;
import app.loading.ServiceProvider;
import inject.Factory;

public final class ConnectionManagerProvider implements Factory {
    public final ServiceProvider appProvider;
    public final ServiceProvider configProvider;

    public ConnectionManagerProvider(ServiceProvider serviceProvider, ServiceProvider serviceProvider2) {
        this.appProvider = serviceProvider;
        this.configProvider = serviceProvider2;
    }

    @Override
    public Object get() {
        // The dispatcher is taken from appProvider's component field directly, not through its
        // get().
        return new BillingConnectionManager(this.appProvider.component.ioDispatcher(), (AdsConfig) this.configProvider.get());
    }
}
