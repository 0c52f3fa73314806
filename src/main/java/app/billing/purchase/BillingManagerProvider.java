/*
 * Builds a new BillingManager from eight injected providers each time get() is called. Five
 * dependencies are resolved at once and cast to the types the manager's constructor expects. The
 * purchase-manager provider, the pooler provider and the theme provider are not resolved here;
 * each is handed over wrapped by DoubleCheck.lazy.
 */
package app.billing.purchase;

import app.config.AdConfig;
import app.loading.ServiceProvider;
import billingdata.SubscriptionState;
import kotlinx.coroutines.CoroutineScope;
import environment.EnvironmentInfo;
import inject.DataProvider;
import inject.DoubleCheck;
import inject.Factory;

public final class BillingManagerProvider implements Factory {
    public final ServiceProvider appProvider;
    public final DataProvider factoryProvider;
    public final DataProvider furException_SubscribeException;
    public final DataProvider pooler;
    public final PurchaseManagerProvider prefsProvider;
    public final ServiceProvider repositoryProvider;
    public final ServiceProvider scheduler;
    public final ServiceProvider themeProvider;

    /**
     * Arguments are stored by position, not by name. The DataProviders go to factoryProvider,
     * furException_SubscribeException and pooler in that order, and the ServiceProviders go to
     * appProvider, repositoryProvider, scheduler and themeProvider, so reordering the parameters
     * rewires the dependencies.
     */
    public BillingManagerProvider(DataProvider dataProvider, ServiceProvider serviceProvider, DataProvider dataProvider2, PurchaseManagerProvider purchaseManagerProvider, DataProvider dataProvider3, ServiceProvider serviceProvider2, ServiceProvider serviceProvider3, ServiceProvider serviceProvider4) {
        this.factoryProvider = dataProvider;
        this.appProvider = serviceProvider;
        this.furException_SubscribeException = dataProvider2;
        this.prefsProvider = purchaseManagerProvider;
        this.pooler = dataProvider3;
        this.repositoryProvider = serviceProvider2;
        this.scheduler = serviceProvider3;
        this.themeProvider = serviceProvider4;
    }

    @Override
    public Object get() {
        // The argument order must match the BillingManager constructor, and each cast must match
        // what its provider yields or get() throws ClassCastException; for example,
        // factoryProvider must supply a SerialTaskQueue.
        return new BillingManager((SerialTaskQueue) this.factoryProvider.get(), (AdConfig) this.appProvider.get(), (SubscriptionState) this.furException_SubscribeException.get(), DoubleCheck.lazy(this.prefsProvider), DoubleCheck.lazy(this.pooler), (EnvironmentInfo) this.repositoryProvider.get(), (CoroutineScope) this.scheduler.get(), DoubleCheck.lazy(this.themeProvider));
    }
}
