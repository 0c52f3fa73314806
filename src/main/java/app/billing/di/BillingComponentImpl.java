/*
 * Builds the billing object graph by hand from one AppDependencies. The constructor creates each
 * provider, and getSession assembles a PurchaseManager from two cached providers plus four values
 * read from AppDependencies. Many providers are wrapped in DoubleCheck, so the object each one
 * builds is created on its first get() and then reused for the life of this component. Fields are
 * final and are passed into later providers as constructor arguments, so a provider has to be
 * created before any provider that takes it.
 */
package app.billing.di;

import a.b_2;

import app.ads.AdsConfig2;
import app.di.AppDependencies;
import app.loading.ServiceProvider;
import app.network2.ConnectivityObserver;
import app.viewmodel.ApplicationState;

import app.billing.purchase.BillingController;
import app.billing.purchase.BillingManagerProvider;
import app.billing.purchase.ConnectionManagerProvider;
import app.billing.purchase.PurchaseFlowProvider;
import app.billing.purchase.PurchaseManager;
import app.billing.purchase.PurchaseManagerProvider;
import app.billing.purchase.RestoreCheckerProvider;
import app.billing.purchase.ScopedRepositoryProvider;

import billing.data.AnalyticsReporter;
import billing.data.ConsentProvider;
import billing.data.ConsentState;
import billing.data.PlaybackRepository;
import billing.data.PurchaseFlow;
import billing.data.SubscriptionState;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BillingComponentImpl extends BillingComponent {

    /**
     * Every Provider field holds a DoubleCheck-wrapped factory whose product is cached. Every
     * ServiceProvider field is built from dependencies and an integer, and is not wrapped.
     */
    public final ServiceProvider analyticsProvider;
    public final Provider analyticsReporterProvider;
    public final ServiceProvider appProvider;
    public final Provider billingControllerProvider;
    public final Provider billingManagerProvider;
    /**
     * Left unwrapped; it reaches the database only through the cached provider passed in at
     * construction.
     */
    public final BillingStateProvider billingStateProvider;
    public final ServiceProvider configProvider;
    public final Provider connectionManagerProvider;
    public final Provider consentProvider;
    public final ServiceProvider contextProvider;

    /**
     * Kept for getSession, which reads four values from it on each call.
     */
    public final AppDependencies dependencies;

    public final ServiceProvider dispatcherProvider;
    public final Provider playbackRepositoryProvider;
    public final Provider prefsProvider;
    public final ServiceProvider productRepositoryProvider;
    public final Provider purchaseFlowBuilderProvider;
    public final Provider purchaseFlowProvider;
    public final ServiceProvider resourceProvider;
    public final Provider restoreCheckerProvider;
    public final ServiceProvider scopeProvider;
    public final Provider scopedRepositoryProvider;
    public final ServiceProvider storeProvider;

    public BillingComponentImpl(AppDependencies dependencies) {

        this.dependencies = dependencies;

        // The twelve ServiceProviders built in this constructor all take the same dependencies,
        // and each gets a different integer from 1 to 12.
        this.resourceProvider = new ServiceProvider(dependencies, 8);
        this.appProvider = new ServiceProvider(dependencies, 9);
        this.configProvider = new ServiceProvider(dependencies, 1);

        this.connectionManagerProvider = DoubleCheck.provider(
                new ConnectionManagerProvider(appProvider, configProvider));

        this.contextProvider = new ServiceProvider(dependencies, 4);
        this.dispatcherProvider = new ServiceProvider(dependencies, 12);

        // Local, so after the constructor returns only billingStateProvider holds this cached
        // database provider.
        Provider billingDatabaseProvider = DoubleCheck.provider(
                new BillingDatabaseProvider(contextProvider, dispatcherProvider));

        this.billingStateProvider = new BillingStateProvider(billingDatabaseProvider);

        this.prefsProvider = DoubleCheck.provider(
                new BillingPreferencesProvider(contextProvider));

        this.restoreCheckerProvider = DoubleCheck.provider(
                new RestoreCheckerProvider(prefsProvider, dispatcherProvider));

        this.scopeProvider = new ServiceProvider(dependencies, 5);

        // getSession casts this provider's cached value to SubscriptionState, so
        // PlaybackRepository must yield one, or that call throws ClassCastException.
        this.playbackRepositoryProvider = DoubleCheck.provider(
                new PlaybackRepository(connectionManagerProvider, billingStateProvider,
                        restoreCheckerProvider, configProvider, scopeProvider));

        this.productRepositoryProvider = new ServiceProvider(dependencies, 6);

        // Likewise, getSession casts this cached value to ConsentState.
        this.purchaseFlowProvider = DoubleCheck.provider(
                new PurchaseFlow(connectionManagerProvider, playbackRepositoryProvider,
                        configProvider, productRepositoryProvider));

        Provider consentStoreProvider = DoubleCheck.provider(
                new ConsentStoreProvider(contextProvider));

        this.consentProvider = DoubleCheck.provider(
                new ConsentProvider(resourceProvider, dispatcherProvider, consentStoreProvider));

        this.storeProvider = new ServiceProvider(dependencies, 3);

        this.scopedRepositoryProvider = DoubleCheck.provider(
                new ScopedRepositoryProvider(appProvider));

        // Takes nine providers, so it must be built after all of them.
        this.billingControllerProvider = DoubleCheck.provider(
                new BillingController(contextProvider, storeProvider, purchaseFlowProvider,
                        playbackRepositoryProvider, consentProvider, scopedRepositoryProvider,
                        resourceProvider, connectionManagerProvider, scopeProvider));

        // Not cached on its own, and handed only to billingManagerProvider below.
        PurchaseManagerProvider purchaseManagerProvider = new PurchaseManagerProvider(contextProvider,
                storeProvider, resourceProvider, consentProvider,
                restoreCheckerProvider, productRepositoryProvider);

        this.analyticsProvider = new ServiceProvider(dependencies, 7);

        ServiceProvider receiptAdapterProvider = new ServiceProvider(dependencies, 10);

        this.billingManagerProvider = DoubleCheck.provider(
                new BillingManagerProvider(scopedRepositoryProvider, storeProvider,
                        playbackRepositoryProvider, purchaseManagerProvider, prefsProvider,
                        analyticsProvider, scopeProvider, receiptAdapterProvider));

        this.purchaseFlowBuilderProvider = DoubleCheck.provider(
                new PurchaseFlowProvider(scopedRepositoryProvider, prefsProvider));

        ServiceProvider stateHolderProvider = new ServiceProvider(dependencies, 11);

        // StateHolder wraps stateHolderProvider, and the ServiceProvider with integer 2 is created
        // inline, so neither is kept in a field.
        this.analyticsReporterProvider = DoubleCheck.provider(
                new AnalyticsReporter(resourceProvider, new StateHolder(stateHolderProvider),
                        new ServiceProvider(dependencies, 2), analyticsProvider, scopeProvider));
    }

    @Override
    public PurchaseManager getSession() {
        SubscriptionState subscriptionState = (SubscriptionState) playbackRepositoryProvider.get();
        ConsentState consentState = (ConsentState) purchaseFlowProvider.get();

        AppDependencies deps = dependencies;

        // These four values are fetched from dependencies anew on each call, and each passes
        // through b_2.j before the constructor gets it.
        ConnectivityObserver connectivityObserver = deps.getConnectivityObserver();
        b_2.j(connectivityObserver);

        ApplicationState applicationState = deps.getApplicationState();
        b_2.j(applicationState);

        AdsConfig2 adsConfig = deps.getAdsConfig();
        b_2.j(adsConfig);

        CoroutineDispatcher dispatcher = deps.getDispatcher();
        b_2.j(dispatcher);

        return new PurchaseManager(subscriptionState, consentState, connectivityObserver,
                applicationState, adsConfig, dispatcher);
    }
}
