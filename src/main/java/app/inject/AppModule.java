/*
 * Wires the app's dependency graph from one Context: dispatchers, JSON, analytics, environment
 * info, storage, networking and tracker providers. Most providers are wrapped in DoubleCheck, so
 * each builds its object on the first get() and reuses it afterwards. The order is fixed by
 * dependencies, since each provider takes earlier ones as arguments. The cycle between shared
 * preferences and environment info is closed with a DelegateFactory. The last three fields expose
 * the analytics, single-service and feature-list providers to outside readers.
 */
package app.inject;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

import java.util.List;

import android.content.Context;

import ads.identity.AdIdentity;
import ads.identity.EnvironmentInfoFactory;
import ads.identity.IdentityHelper;

import analytics.LegacyEventMapperProvider;
import analytics.AnalyticsTrackerProvider;

import app.analytics.AnalyticsTracker;
import app.analytics.external.ExternalTracker;

import app.injection2.AnalyticsInternalProvider;
import app.injection2.ApiServiceProvider;
import app.injection2.AppStateProvider;
import app.injection2.BidProvider;
import app.injection2.EnvironmentInfoProvider;
import app.injection2.FeatureListProvider;
import app.injection2.InterceptorListProvider;
import app.injection2.LocaleProvider;
import app.injection2.OkHttpClientProvider;
import app.injection2.ProviderKeys;
import app.injection2.RetrofitProvider;
import app.injection2.SharedPreferencesProvider;
import app.injection2.SingleServiceProvider;
import app.injection2.StateProvider;

import app.network5.NetworkProvider;
import app.network5.RequestProvider;

import app.provider3.AdcomProvider;
import app.provider3.ConfigProvider;

import app.store.StoreFactory;

import cache.NetworkingServiceProvider;
import defaults.ApplicationStateProvider;
import events.ExternalTrackerRepositoryProvider;
import json.JsonAdapterProvider;
import retry.ServiceDiscoveryProvider;
import time.AdConfigProvider;

public final class AppModule extends ModuleHolder {
    public final LegacyEventMapperProvider analyticsClient;
    /**
     * The Context passed in; activityHolder wraps this same object for the providers.
     */
    public final Context context;
    public final Provider analyticsInternalProvider;
    public final Provider defaultDispatcherProvider;
    public final Provider networkingServiceProvider;
    public final Provider clientProvider;
    public final Provider applicationStateProvider;
    public final Provider featureListProvider;
    public final Provider adConfigProvider;
    public final Provider mainDispatcherProvider;
    public final Provider moshiProvider;
    public final Provider networkProvider;
    public final Provider okHttpProvider;
    public final Provider okHttpDispatcherProvider;
    public final Provider serviceDiscoveryProvider;
    public final Provider ioDispatcherProvider;
    public final Provider singleServiceProvider;
    public final Provider environmentInfoSource;
    public final Provider storeFactoryProvider;
    /**
     * Empty until setDelegate runs in the constructor; a get() before that throws
     * IllegalStateException, so nothing may read it during construction.
     */
    public final DelegateFactory sharedPreferencesProvider;
    /**
     * InstanceFactory over the constructor's Context, so every provider given it receives that
     * same object.
     */
    public final InstanceFactory activityHolder;
    /**
     * Not wrapped in DoubleCheck here, so any caching depends on EnvironmentInfoProvider and the
     * environmentInfoSource it reads.
     */
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final Provider managerProvider;
    public final StateProvider stateProvider;
    /** What SdkInitializer.initialize reads: the analytics, the one internal service (it accepts none) and the external trackers. */
    public final Provider<AnalyticsTracker> analytics;
    public final Provider<Object> legacy;
    public final Provider<List<ExternalTracker>> externalTrackers;

    public AppModule(final Context appContext) {
        this.context = appContext;
        // DoubleCheck makes each dispatcher a lazy single instance for this module, shared by
        // every provider that takes it.
        this.ioDispatcherProvider =
                DoubleCheck.provider(ProviderKeys.IO_DISPATCHER);

        this.mainDispatcherProvider =
                DoubleCheck.provider(ProviderKeys.MAIN_DISPATCHER);

        DoubleCheck.provider(ProviderKeys.CACHE);

        this.okHttpDispatcherProvider =
                DoubleCheck.provider(ProviderKeys.OKHTTP_DISPATCHER);

        this.defaultDispatcherProvider =
                DoubleCheck.provider(ProviderKeys.DEFAULT_DISPATCHER);

        // managerProvider depends on defaultDispatcherProvider, so that provider must be assigned first.
        this.managerProvider =
                DoubleCheck.provider(new AppStateProvider(defaultDispatcherProvider));

        this.moshiProvider =
                DoubleCheck.provider(ProviderKeys.MOSHI);

        // The JSON adapter provider over moshiProvider is cached through DoubleCheck, while the
        // LegacyEventMapperProvider around it is not.
        this.analyticsClient =
                new LegacyEventMapperProvider(
                        DoubleCheck.provider(new JsonAdapterProvider(moshiProvider)));

        // StateProvider over managerProvider is not cached here; AnalyticsTrackerProvider takes
        // it.
        this.stateProvider =
                new StateProvider(managerProvider);

        this.activityHolder = (InstanceFactory)
                InstanceFactory.create(appContext);

        // applicationStateProvider goes to both EnvironmentInfoFactory and StoreFactory, so they
        // share one cached instance.
        this.applicationStateProvider =
                DoubleCheck.provider(ApplicationStateProvider.INSTANCE);

        // bidProvider and adIdentity are used only to build EnvironmentInfoFactory and are not
        // cached by this module.
        final BidProvider bidProvider = new BidProvider(defaultDispatcherProvider);
        final AdIdentity adIdentity = new AdIdentity(activityHolder, mainDispatcherProvider, bidProvider);
        // sharedPreferencesProvider is created empty here so EnvironmentInfoFactory, ExternalTrackerRepositoryProvider and ConfigProvider
        // can take it before its target exists.
        this.sharedPreferencesProvider = new DelegateFactory();
        final IdentityHelper identityHelper = new IdentityHelper(activityHolder);
        final EnvironmentInfoFactory environmentInfoFactory =
                new EnvironmentInfoFactory(applicationStateProvider, activityHolder, adIdentity, sharedPreferencesProvider, identityHelper, ioDispatcherProvider);

        // Caching the factory gives one shared instance to everything that reads it through
        // environmentInfoProvider.
        this.environmentInfoSource =
                DoubleCheck.provider(environmentInfoFactory);

        // SharedPreferencesProvider below needs environmentInfoProvider, which in turn needs the
        // environment info chain built on sharedPreferencesProvider.
        this.environmentInfoProvider =
                new EnvironmentInfoProvider(environmentInfoSource);

        // sharedPreferencesProvider is bound only after everything that depends on it has been created
        DelegateFactory.setDelegate(
                sharedPreferencesProvider,
                DoubleCheck.provider(
                        new SharedPreferencesProvider(activityHolder, environmentInfoProvider)));

        // The tracker repository reads shared preferences through the delegate bound just above,
        // and is cached so AnalyticsTrackerProvider shares one repository.
        final Provider eventProvider =
                DoubleCheck.provider(new ExternalTrackerRepositoryProvider(sharedPreferencesProvider));

        // Combines the legacy mapper, state provider and tracker repository;
        // analyticsInternalProvider is layered on it and later exposed as analytics.
        this.clientProvider =
                DoubleCheck.provider(
                        new AnalyticsTrackerProvider(
                                analyticsClient, stateProvider, eventProvider));


        this.analyticsInternalProvider =
                DoubleCheck.provider(
                        new AnalyticsInternalProvider(clientProvider));

        this.adConfigProvider =
                DoubleCheck.provider(AdConfigProvider.INSTANCE);


        // ConfigProvider is not cached here and reads shared preferences through the delegate
        // together with the IO dispatcher.
        final ConfigProvider configProvider =
                new ConfigProvider(sharedPreferencesProvider, ioDispatcherProvider);


        DoubleCheck.provider(
                new AdcomProvider(analyticsInternalProvider, adConfigProvider, configProvider));

        this.serviceDiscoveryProvider =
                DoubleCheck.provider(ServiceDiscoveryProvider.INSTANCE);

        // LocaleProvider is not cached here and is used only by StoreFactory.
        final LocaleProvider localeProvider = new LocaleProvider(mainDispatcherProvider);
        this.storeFactoryProvider =
                DoubleCheck.provider(
                        new StoreFactory(
                                activityHolder,
                                applicationStateProvider,
                                localeProvider,
                                defaultDispatcherProvider));

        // NetworkProvider takes the store factory, so storeFactoryProvider is assigned just above.
        this.networkProvider =
                DoubleCheck.provider(
                        new NetworkProvider(
                                activityHolder,
                                adConfigProvider,
                                environmentInfoProvider,
                                storeFactoryProvider));

        // The interceptor list is built from the Context and passed only to the OkHttp client.
        final InterceptorListProvider interceptorListProvider = new InterceptorListProvider(activityHolder);

        // The OkHttp client takes the dispatcher, environment, service discovery, network and interceptor
        // providers, so all are assigned above. Retrofit, the API service and requests are then
        // layered on it in that order.
        this.okHttpProvider =
                DoubleCheck.provider(
                        new OkHttpClientProvider(
                                okHttpDispatcherProvider,
                                environmentInfoProvider,
                                serviceDiscoveryProvider,
                                networkProvider,
                                interceptorListProvider));

        // Retrofit uses the same cached OkHttp client and Moshi instance as the rest of the
        // module.
        final Provider retrofitProvider =
                DoubleCheck.provider(
                        new RetrofitProvider(okHttpProvider, moshiProvider));

        final Provider apiServiceProvider =
                DoubleCheck.provider(
                        new ApiServiceProvider(retrofitProvider));

        // Requests run on the default dispatcher, the same one given to the state and bid
        // providers.
        final Provider requestProvider =
                DoubleCheck.provider(
                        new RequestProvider(apiServiceProvider, defaultDispatcherProvider));

        // networkingServiceProvider comes last among the network pieces because it takes the service discovery,
        // network, store factory, request and OkHttp providers.
        this.networkingServiceProvider =
                DoubleCheck.provider(
                        new NetworkingServiceProvider(
                                serviceDiscoveryProvider,
                                networkProvider,
                                storeFactoryProvider,
                                requestProvider,
                                okHttpProvider));

        // singleServiceProvider and featureListProvider each take only the Context and back the
        // legacy and externalTrackers fields.
        this.singleServiceProvider =
                DoubleCheck.provider(
                        new SingleServiceProvider(activityHolder));

        this.featureListProvider =
                DoubleCheck.provider(
                        new FeatureListProvider(activityHolder));

        // These are unchecked casts of raw providers, so the element type is not checked here; a
        // mismatch shows up only as a ClassCastException where a caller uses the result of get().
        this.analytics = (Provider) analyticsInternalProvider;
        this.legacy = singleServiceProvider;
        this.externalTrackers = (Provider) featureListProvider;
    }
}
