package app.inject;

import Bn.a_2;
import Bn.b_2;
import Bn.d_2;
import Bn.e_2;

import android.content.Context;

import ads.identity.AdIdentity;
import ads.identity.BannerSizeProvider;
import ads.identity.IdentityHelper;

import analytics.AnalyticsClient;
import analytics.ClientProvider;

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

import cache.CacheProvider;
import defaults.DefaultsProvider;
import events.EventProvider;
import json.JsonAdapterProvider;
import retry.RetryPolicyProvider;
import time.TimeProvider;

/**
 * Builds the app's object graph in the constructor; every field is final and assigned once, so all
 * wiring follows construction order.
 */
public final class AppModule extends ModuleHolder {
    public final AnalyticsClient analyticsClient;
    public final Context context;
    public final e_2 analyticsInternalProvider;
    public final e_2 appProvider;
    public final e_2 cacheProvider;
    public final e_2 clientProvider;
    public final e_2 defaultsProvider;
    public final e_2 featureListProvider;
    public final e_2 headerProvider;
    public final e_2 hostProvider;
    public final e_2 moshiProvider;
    public final e_2 networkProvider;
    public final e_2 okHttpProvider;
    public final e_2 pathProvider;
    public final e_2 retryPolicyProvider;
    public final e_2 sessionProvider;
    public final e_2 singleServiceProvider;
    public final e_2 standardBannerProvider;
    public final e_2 storeFactoryProvider;
    public final a_2 delegate;
    public final d_2 activityHolder;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final e_2 managerProvider;
    public final StateProvider stateProvider;

    /**
     * Order matters: each provider is created only after every provider passed to its constructor.
     * Moving a line above one of its inputs would read an unassigned final field or undeclared
     * local and would not compile.
     */
    public AppModule(final Context appContext) {
        this.context = appContext;
        this.sessionProvider =
                b_2.c(ProviderKeys.SESSION);

        this.hostProvider =
                b_2.c(ProviderKeys.HOST);

        b_2.c(ProviderKeys.CACHE);

        this.pathProvider =
                b_2.c(ProviderKeys.PATH);

        this.appProvider =
                b_2.c(ProviderKeys.APP);

        // managerProvider depends on appProvider, so the APP provider must be assigned first.
        this.managerProvider =
                b_2.c(new AppStateProvider(appProvider));

        this.moshiProvider =
                b_2.c(ProviderKeys.MOSHI);

        // The JSON adapter is built from moshiProvider, which must already be assigned.
        this.analyticsClient =
                new AnalyticsClient(
                        b_2.c(new JsonAdapterProvider(moshiProvider)));

        this.stateProvider =
                new StateProvider(managerProvider);

        this.activityHolder =
                d_2.a(appContext);

        this.defaultsProvider =
                b_2.c(DefaultsProvider.INSTANCE);

        final BidProvider bidProvider = new BidProvider(appProvider);
        final AdIdentity adIdentity = new AdIdentity(activityHolder, hostProvider, bidProvider);
        // delegate is created empty here so BannerSizeProvider, EventProvider and ConfigProvider
        // can take it before its target exists.
        this.delegate = new a_2();
        final IdentityHelper identityHelper = new IdentityHelper(activityHolder);
        final BannerSizeProvider bannerSizeProvider =
                new BannerSizeProvider(defaultsProvider, activityHolder, adIdentity, delegate, identityHelper, sessionProvider);

        this.standardBannerProvider =
                b_2.c(bannerSizeProvider);

        // SharedPreferencesProvider below needs environmentInfoProvider, which in turn needs the
        // banner size chain built on the delegate.
        this.environmentInfoProvider =
                new EnvironmentInfoProvider(standardBannerProvider);

        // the delegate is bound only after everything that depends on it has been created
        a_2.a(
                delegate,
                b_2.c(
                        new SharedPreferencesProvider(activityHolder, environmentInfoProvider)));

        final e_2 eventProvider =
                b_2.c(new EventProvider(delegate));

        this.clientProvider =
                b_2.c(
                        new ClientProvider(
                                analyticsClient, stateProvider, eventProvider));


        this.analyticsInternalProvider =
                b_2.c(
                        new AnalyticsInternalProvider(clientProvider));

        this.headerProvider =
                b_2.c(TimeProvider.INSTANCE);


        final ConfigProvider configProvider =
                new ConfigProvider(delegate, sessionProvider);


        b_2.c(
                new AdcomProvider(analyticsInternalProvider, headerProvider, configProvider));

        this.retryPolicyProvider =
                b_2.c(RetryPolicyProvider.INSTANCE);

        final LocaleProvider localeProvider = new LocaleProvider(hostProvider);
        this.storeFactoryProvider =
                b_2.c(
                        new StoreFactory(
                                activityHolder,
                                defaultsProvider,
                                localeProvider,
                                appProvider));

        this.networkProvider =
                b_2.c(
                        new NetworkProvider(
                                activityHolder,
                                headerProvider,
                                environmentInfoProvider,
                                storeFactoryProvider));

        final InterceptorListProvider interceptorListProvider = new InterceptorListProvider(activityHolder);

        // The OkHttp client takes the path, environment, retry policy, network and interceptor
        // providers, so all are assigned above. Retrofit, the API service and requests are then
        // layered on it in that order.
        this.okHttpProvider =
                b_2.c(
                        new OkHttpClientProvider(
                                pathProvider,
                                environmentInfoProvider,
                                retryPolicyProvider,
                                networkProvider,
                                interceptorListProvider));

        final e_2 retrofitProvider =
                b_2.c(
                        new RetrofitProvider(okHttpProvider, moshiProvider));

        final e_2 apiServiceProvider =
                b_2.c(
                        new ApiServiceProvider(retrofitProvider));

        final e_2 requestProvider =
                b_2.c(
                        new RequestProvider(apiServiceProvider, appProvider));

        // cacheProvider comes last among the network pieces because it takes the retry policy,
        // network, store factory, request and OkHttp providers.
        this.cacheProvider =
                b_2.c(
                        new CacheProvider(
                                retryPolicyProvider,
                                networkProvider,
                                storeFactoryProvider,
                                requestProvider,
                                okHttpProvider));

        this.singleServiceProvider =
                b_2.c(
                        new SingleServiceProvider(activityHolder));

        this.featureListProvider =
                b_2.c(
                        new FeatureListProvider(activityHolder));
    }
}
