package app.ads;

import androidx.fragment.app.FragmentActivity;

import inject.ConfigProvider;

import inject.Provider2;

import inject.ActivityHolder;

import banner.BannerPresenter;

import app.interstitial.RepoHolder;

import ads3.AdController;

import app.rewarded.RewardedAdTimer;

import network.NetworkHolder;

import parser.ParserHolder;

import mapper.MapperHolder;

import cache.CacheHolder;

import serializer.SerializerHolder;

import app.ixbenia.IxbeNiaSupport;

import app.iap.ViewState;

import app.tracing.SchedulerHolder;

import app.provider.registry.ServiceProvider;

import app.remoteconfig.AnalyticsHolder;

/**
 * Builds a new AdManager on every get(), asking each provider again rather than caching the
 * result.
 */
public final class ComponentProvider implements Provider2 {
    public final ConfigProvider configProvider;

    public final ConfigProvider primaryRepoProvider;

    public final ConfigProvider secondaryRepoProvider;

    public final ConfigProvider dataSourceProvider;

    public final ConfigProvider storageProvider;

    public final ConfigProvider networkProvider;

    public final ConfigProvider parserProvider;

    public final ConfigProvider mapperProvider;

    public final ConfigProvider cacheProvider;

    public final ConfigProvider serializerProvider;

    public final ConfigProvider loaderProvider;

    public final ConfigProvider stateProvider;

    public final ActivityHolder activityHolder;

    public final ServiceProvider schedulerProvider;

    public final ActivityHolder lifecycleHolder;

    public final ServiceProvider analyticsProvider;

    public ComponentProvider(ConfigProvider configProvider, ConfigProvider primaryRepoProvider, ConfigProvider secondaryRepoProvider, ConfigProvider dataSourceProvider, ConfigProvider storageProvider, ConfigProvider networkProvider, ConfigProvider parserProvider, ConfigProvider mapperProvider, ConfigProvider cacheProvider, ConfigProvider serializerProvider, ConfigProvider loaderProvider, ConfigProvider stateProvider, ActivityHolder activityHolder, ServiceProvider schedulerProvider, ActivityHolder lifecycleHolder, ServiceProvider analyticsProvider) {
        this.configProvider = configProvider;
        this.primaryRepoProvider = primaryRepoProvider;
        this.secondaryRepoProvider = secondaryRepoProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.parserProvider = parserProvider;
        this.mapperProvider = mapperProvider;
        this.cacheProvider = cacheProvider;
        this.serializerProvider = serializerProvider;
        this.loaderProvider = loaderProvider;
        this.stateProvider = stateProvider;
        this.activityHolder = activityHolder;
        this.schedulerProvider = schedulerProvider;
        this.lifecycleHolder = lifecycleHolder;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Each provider's value is cast to the type its AdManager parameter needs, so a provider bound
     * to the wrong type fails here with ClassCastException.
     */
    @Override
    public Object get() {
        // configProvider supplies the BannerPresenter, storageProvider the RewardedAdTimer and
        // loaderProvider the IxbeNiaSupport, whatever their names suggest.
        Object config = this.configProvider.get();
        BannerPresenter bannerPresenter = (BannerPresenter) config;
        Object primaryRepo = this.primaryRepoProvider.get();
        RepoHolder primaryRepoHolder = (RepoHolder) primaryRepo;
        Object secondaryRepo = this.secondaryRepoProvider.get();
        RepoHolder secondaryRepoHolder = (RepoHolder) secondaryRepo;
        Object dataSource = this.dataSourceProvider.get();
        AdController adController = (AdController) dataSource;
        Object storage = this.storageProvider.get();
        RewardedAdTimer rewardedAdTimer = (RewardedAdTimer) storage;
        Object network = this.networkProvider.get();
        NetworkHolder networkHolder = (NetworkHolder) network;
        Object parser = this.parserProvider.get();
        ParserHolder parserHolder = (ParserHolder) parser;
        Object mapper = this.mapperProvider.get();
        MapperHolder mapperHolder = (MapperHolder) mapper;
        Object cache = this.cacheProvider.get();
        CacheHolder cacheHolder = (CacheHolder) cache;
        Object serializer = this.serializerProvider.get();
        SerializerHolder serializerHolder = (SerializerHolder) serializer;
        Object loader = this.loaderProvider.get();
        IxbeNiaSupport ixbeNiaSupport = (IxbeNiaSupport) loader;
        Object state = this.stateProvider.get();
        ViewState viewState = (ViewState) state;
        // Activity and lifecycle are read from the holders' instance fields, not from get(). They
        // reflect whatever each holder holds at call time, and a null passes through the cast.
        Object activity = this.activityHolder.instance;
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        // As ServiceProviders, schedulerProvider must use index 10 and analyticsProvider index 2
        // or 15, or these casts fail.
        Object scheduler = this.schedulerProvider.get();
        SchedulerHolder schedulerHolder = (SchedulerHolder) scheduler;
        Object lifecycle = this.lifecycleHolder.instance;
        androidx.lifecycle.A_2 lifecycleComponent = (androidx.lifecycle.A_2) lifecycle;
        Object analytics = this.analyticsProvider.get();
        AnalyticsHolder analyticsHolder = (AnalyticsHolder) analytics;
        // Argument order must match the AdManager constructor. The two RepoHolders share a type,
        // so swapping them still compiles.
        AdManager adManager = new AdManager(bannerPresenter, primaryRepoHolder, secondaryRepoHolder, adController, rewardedAdTimer, networkHolder, parserHolder, mapperHolder, cacheHolder, serializerHolder, ixbeNiaSupport, viewState, fragmentActivity, schedulerHolder, lifecycleComponent, analyticsHolder);
        return adManager;
    }
}
