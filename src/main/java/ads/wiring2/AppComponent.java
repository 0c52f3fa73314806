/*
 * Builds the app's ad dependency graph by hand in one constructor. Each provider is built from
 * providers created earlier, so the order of the statements is the dependency order. Most objects
 * go through DependencyFactory.provider. A few are kept unwrapped (adLoaderProvider,
 * eventLoggerProvider, settingsProvider, trackerProvider, dispatcherProviderInstance,
 * clockProvider), so their get() bodies run again on every call. Shared services feed a block that
 * repeats for each ad format: appServicesProvider, asyncExecutorProvider,
 * lifecycleObserverProvider, adapterDispatcherProvider and processorFactoryProvider. Each block
 * holds an ad provider, a holder and an Rtb holder, a provider over both holders, and a pairing of
 * the ad provider with that provider.
 */
package ads.wiring2;

import ad.mediation2.MediationAdapter;
import adapters.dispatch.AdapterDispatcher;
import adapters.factory.AdapterFactory;
import adapters.primary.AdapterProvider;
import adapters.secondary.AdapterProvider2;
import ads.consent.ConsentFlowProvider;
import ads.consent.ConsentPolicyProvider;
import ads.consent.ConsentRecorder;
import ads.consent.ConsentResolver;
import ads.consent.ConsentStateProvider;
import ads.consent.ConsentStoreProvider;
import ads.consent.ErrorMetadataReporter;
import garderex.ProcessorFactory;
import android.content.Context;
import app.async.AsyncExecutor;
import app.iap.AdsSettings;
import di.ActivityHolder;
import di.ConfigProvider;
import di.DependencyFactory;
import di.ProviderList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mediation.loader.LoaderDependencies;
import mediation.loader.LoaderRegistry;
import navidad.adapter.NavidadAdapter;
import requests.RequestFactory;
import services.ServiceFactory;

public final class AppComponent {
    /**
     * Application context; the constructor also wraps it separately as the local contextInstance
     * for ConsentStoreProvider.
     */
    public final Context appContext;
    /**
     * Settings object handed in by the caller; it also seeds activityHolder, which
     * ConsentResolver, ConsentStoreProvider and RequestFactory receive.
     */
    public final AdsSettings configSource;
    /**
     * Wraps the shared Providers.clock; ConsentFlowProvider, ConsentStateProvider,
     * AppServicesProvider, ConsentStoreProvider and PrivacyProvider all take this one wrapper.
     */
    public final ConfigProvider clock;
    /**
     * Held unwrapped, so each get() calls Analytics.consentManager() again; ConsentRecorder and
     * ConsentCallbackProvider both receive this same instance.
     */
    public final AdLoaderProvider adLoaderProvider;
    public final ConfigProvider consentRecorderProvider;
    public final EventLoggerProvider eventLoggerProvider;
    public final ConfigProvider consentPolicyProvider;
    /**
     * Held unwrapped; its get() yields the connectivity observer of Analytics.network(), for
     * ConsentFlowProvider, ConnectivityAppServiceProvider, NativeAdProvider, RtbProvider and
     * RequestFactory.
     */
    public final SettingsProvider settingsProvider;
    /**
     * Held unwrapped; yields Analytics.environmentInfo() for ConsentFlowProvider and
     * ConsentResolver.
     */
    public final TrackerProvider trackerProvider;
    /**
     * Wraps Providers.adLoader. DispatcherProvider casts its value to CoroutineDispatcher, so that
     * provider must yield one, or every dispatcher lookup throws ClassCastException.
     */
    public final ConfigProvider executorServiceProvider;
    /**
     * Unwrapped, so each get() runs DispatcherChecks.checkDispatcher again on a fresh read of
     * executorServiceProvider; the consent flow, AsyncExecutor and ConsentStoreProvider depend on
     * it.
     */
    public final DispatcherProvider dispatcherProviderInstance;
    public final ConfigProvider consentProvider;
    public final ConfigProvider errorMetadataProvider;
    /**
     * Yields an InstalledAppsSource, not a time value, and ConsentResolver is its only consumer
     * here.
     */
    public final ClockProvider clockProvider;
    public final ActivityHolder activityHolder;
    public final ConfigProvider consentResolverProvider;
    public final ConfigProvider asyncExecutorProvider;
    /**
     * Hub built over six consent and executor providers; the adapter, loader and per-format
     * providers below all take it as an argument.
     */
    public final ConfigProvider appServicesProvider;
    public final ConfigProvider connectivityServiceProvider;
    public final ConfigProvider serviceFactoryProvider;
    public final ConfigProvider consentStoreProvider;
    /**
     * All 21 lifecycle provider classes built from this cast its value to RendererEventBus, so it
     * must yield one; the per-format ad providers, NativeAdProvider, RtbProvider and
     * RtbCallbackProvider take it too.
     */
    public final ConfigProvider lifecycleObserverProvider;
    public final ConfigProvider defaultBannerLifecycleProvider;
    public final ConfigProvider defaultInterstitialLifecycleProvider;
    public final ConfigProvider defaultRewardedLifecycleProvider;
    public final ConfigProvider defaultRewardedDisplayLifecycleProvider;
    public final ConfigProvider splashLifecycleProvider;
    public final ConfigProvider hotSplashLifecycleProvider;
    public final ConfigProvider autoNewsLifecycleProvider;
    public final ConfigProvider talbeVioLifecycleProvider;
    public final ConfigProvider dreamBubbleLifecycleProvider;
    public final ConfigProvider ixbeNiaGridLifecycleProvider;
    /**
     * ProviderList with serviceFactoryProvider as its one individual entry and no collection
     * entries; AdapterDispatcher receives it.
     */
    public final ProviderList serviceFactories;
    public final ConfigProvider mediationAdapterProvider;
    public final ConfigProvider navidadAdapterProvider;
    public final ConfigProvider secondaryAdapterProvider;
    public final ConfigProvider primaryAdapterProvider;
    /**
     * Kept as a field and also wrapped as adapterDispatcherProvider, which LoaderRegistry and each
     * of the ten per-format ad providers take.
     */
    public final AdapterDispatcher adapterDispatcher;
    public final ConfigProvider adapterDispatcherProvider;
    public final ConfigProvider nativeAdProvider;
    public final ConfigProvider defaultInterstitialRtbLifecycleProvider;
    public final ConfigProvider defaultRewardedRtbLifecycleProvider;
    public final ConfigProvider ttftvMrecRtbLifecycleProvider;
    public final ConfigProvider splashRtbLifecycleProvider;
    public final ConfigProvider hotSplashRtbLifecycleProvider;
    public final ConfigProvider autoNewsRtbLifecycleProvider;
    public final ConfigProvider talbeVioRtbALifecycleProvider;
    public final ConfigProvider dreamBubbleRtbLifecycleProvider;
    public final ConfigProvider rtbRequestProvider;
    public final ConfigProvider defaultInterstitialPreRtbLifecycleProvider;
    public final ConfigProvider defaultRewardedPreRtbLifecycleProvider;
    public final ConfigProvider ixbeNiaGridRtbLifecycleProvider;
    public final ConfigProvider notificationDispatchProvider;
    /**
     * Built from the eleven RTB-side lifecycle providers plus the native, RTB request,
     * notification and adapter-dispatcher providers; ProcessorFactory receives it.
     */
    public final LoaderRegistry loaderRegistry;
    public final ConfigProvider sessionStoreProvider;
    public final ConfigProvider rtbCallbackProvider;
    public final ConfigProvider processorFactoryProvider;
    public final ConfigProvider interstitialAdProvider;
    public final ConfigProvider interstitialHolder;
    public final ConfigProvider adFillProvider;
    public final ConfigProvider interstitialCombinerProvider;
    public final ConfigProvider bannerAdProvider;
    public final ConfigProvider bannerHolder;
    public final ConfigProvider privacyProvider;
    public final ConfigProvider autoNewsAdProvider;
    public final ConfigProvider autoNewsHolder;
    public final ConfigProvider clientProvider;
    public final ConfigProvider talbeVioAdProvider;
    public final ConfigProvider talbeVioHolder;
    public final ConfigProvider splashCombinerProvider;
    public final ConfigProvider dreamBubbleAdProvider;
    public final ConfigProvider dreamBubbleHolder;
    public final ConfigProvider rewardedCallbackProvider;
    public final ConfigProvider rewardedAdProvider;
    public final ConfigProvider rewardedDisplayHolder;
    public final ConfigProvider rewardedHolder;
    public final ConfigProvider consentCallbackProvider;
    public final ConfigProvider rtbAdProvider;
    public final ConfigProvider rtbHolder;
    public final ConfigProvider jobProvider;
    public final ConfigProvider splashAdHostProvider;
    public final ConfigProvider splashHolder;
    public final ConfigProvider nativeCallbackProvider;
    public final ConfigProvider hotSplashAdProvider;
    public final ConfigProvider hotSplashHolder;
    public final ConfigProvider rewardedCombinerProvider;
    public final ConfigProvider ixbeNiaGridAdProvider;
    public final ConfigProvider ixbeNiaGridHolder;
    public final ConfigProvider ixbeNiaGridCombinerProvider;
    /**
     * Wraps the shared Providers.eventLogger, which is a ServiceIteratorProvider instance rather
     * than an EventLoggerProvider.
     */
    public final ConfigProvider serviceIteratorProvider;

    /**
     * Builds every object eagerly, once per component. Each provider receives references to
     * providers already built, so the statements must stay in dependency order when one is moved
     * or added.
     */
    public AppComponent(AppComponentHolder constructor, final Context appContext, final AdsSettings configSource) {
        this.appContext = appContext;
        this.configSource = configSource;
        this.clock = DependencyFactory.provider(Providers.clock);
        adLoaderProvider = new AdLoaderProvider();
        consentRecorderProvider = DependencyFactory.provider(new ConsentRecorder(adLoaderProvider));
        eventLoggerProvider = new EventLoggerProvider();
        // Local only: ConsentPolicyProvider is its sole user, and its get() yields the
        // RestRequestRouter of Analytics.network().
        ReporterProvider reporterProvider = new ReporterProvider();
        consentPolicyProvider = DependencyFactory.provider(new ConsentPolicyProvider(reporterProvider));
        settingsProvider = new SettingsProvider();
        trackerProvider = new TrackerProvider();
        executorServiceProvider = DependencyFactory.provider(Providers.adLoader);
        dispatcherProviderInstance = new DispatcherProvider(executorServiceProvider);
        // The consent flow needs the policy, clock, connectivity observer, environment info and
        // dispatcher, so it must follow all five; only consentProvider uses it.
        ConfigProvider consentFlowProvider = DependencyFactory.provider(new ConsentFlowProvider(consentPolicyProvider, this.clock, settingsProvider, trackerProvider, dispatcherProviderInstance));
        consentProvider = DependencyFactory.provider(new ConsentStateProvider(this.clock, eventLoggerProvider, consentFlowProvider));
        // Wraps whatever the static ErrorMetadataReporter.instance holds when this line runs.
        errorMetadataProvider = DependencyFactory.provider(ErrorMetadataReporter.instance);
        clockProvider = new ClockProvider();
        // Built from configSource. A second holder, contextInstance, is built from appContext
        // below, and ConsentStoreProvider receives both.
        activityHolder = ActivityHolder.of(configSource);
        consentResolverProvider = DependencyFactory.provider(new ConsentResolver(trackerProvider, clockProvider, activityHolder));
        asyncExecutorProvider = DependencyFactory.provider(new AsyncExecutor(dispatcherProviderInstance));
        // Aggregates the clock, recorder, consent state, error metadata, resolver and async
        // executor, so those six must exist first; everything after this builds on it.
        appServicesProvider = DependencyFactory.provider(new AppServicesProvider(this.clock, consentRecorderProvider, consentProvider, errorMetadataProvider, consentResolverProvider, asyncExecutorProvider));
        // Pairs appServices with the connectivity observer; it becomes the second argument of
        // ServiceFactory and of all five adapter providers.
        connectivityServiceProvider = DependencyFactory.provider(new ConnectivityAppServiceProvider(appServicesProvider, settingsProvider));
        serviceFactoryProvider = DependencyFactory.provider(new ServiceFactory(appServicesProvider, connectivityServiceProvider, executorServiceProvider));
        ActivityHolder contextInstance = ActivityHolder.of(appContext);
        // Gets contextInstance first and activityHolder third; both are ActivityHolder, so
        // swapping them would still compile.
        consentStoreProvider = DependencyFactory.provider(new ConsentStoreProvider(contextInstance, this.clock, activityHolder, dispatcherProviderInstance));
        lifecycleObserverProvider = DependencyFactory.provider(new LifecycleObserverProvider(asyncExecutorProvider));
        // Ten non-RTB lifecycle providers share lifecycleObserverProvider and differ only in the
        // label they pass to s0_2.e, such as "DefaultBanner" here; DefaultRewardedDisplay alone
        // passes true as the final argument.
        defaultBannerLifecycleProvider = DependencyFactory.provider(new DefaultBannerLifecycleProvider(lifecycleObserverProvider));
        defaultInterstitialLifecycleProvider = DependencyFactory.provider(new DefaultInterstitialLifecycleProvider(lifecycleObserverProvider));
        defaultRewardedLifecycleProvider = DependencyFactory.provider(new DefaultRewardedLifecycleProvider(lifecycleObserverProvider));
        defaultRewardedDisplayLifecycleProvider = DependencyFactory.provider(new DefaultRewardedDisplayLifecycleProvider(lifecycleObserverProvider));
        splashLifecycleProvider = DependencyFactory.provider(new SplashLifecycleProvider(lifecycleObserverProvider));
        hotSplashLifecycleProvider = DependencyFactory.provider(new HotSplashLifecycleProvider(lifecycleObserverProvider));
        autoNewsLifecycleProvider = DependencyFactory.provider(new AutoNewsLifecycleProvider(lifecycleObserverProvider));
        talbeVioLifecycleProvider = DependencyFactory.provider(new TalbeVioLifecycleProvider(lifecycleObserverProvider));
        dreamBubbleLifecycleProvider = DependencyFactory.provider(new DreamBubbleLifecycleProvider(lifecycleObserverProvider));
        ixbeNiaGridLifecycleProvider = DependencyFactory.provider(new IxbeNiaGridLifecycleProvider(lifecycleObserverProvider));
        ActivityHolder emptyFactory = ProviderList.EMPTY;
        // Capacity 1 fits the single add below; collectionProviders is the immutable
        // Collections.EMPTY_LIST, so the ProviderList gets one individual provider and no
        // collections.
        List individualProviders = new ArrayList<>(1);
        List collectionProviders = Collections.EMPTY_LIST;
        individualProviders.add(serviceFactoryProvider);
        serviceFactories = new ProviderList(individualProviders, collectionProviders);
        // The five adapter providers are each built from the same appServices and connectivity
        // pair; adapterFactoryProvider stays local and reaches only AdapterDispatcher.
        mediationAdapterProvider = DependencyFactory.provider(new MediationAdapter(appServicesProvider, connectivityServiceProvider));
        navidadAdapterProvider = DependencyFactory.provider(new NavidadAdapter(appServicesProvider, connectivityServiceProvider));
        secondaryAdapterProvider = DependencyFactory.provider(new AdapterProvider2(appServicesProvider, connectivityServiceProvider));
        primaryAdapterProvider = DependencyFactory.provider(new AdapterProvider(appServicesProvider, connectivityServiceProvider));
        ConfigProvider adapterFactoryProvider = DependencyFactory.provider(new AdapterFactory(appServicesProvider, connectivityServiceProvider));
        // Argument order is appServices, the service-factory list, then the mediation, Navidad,
        // secondary, primary and factory adapters; all but the list are ConfigProvider, so a swap
        // among them still compiles.
        adapterDispatcher = new AdapterDispatcher(appServicesProvider, serviceFactories, mediationAdapterProvider, navidadAdapterProvider, secondaryAdapterProvider, primaryAdapterProvider, adapterFactoryProvider);
        adapterDispatcherProvider = DependencyFactory.provider(adapterDispatcher);
        // Also passed to both LoaderRegistry and LoaderDependencies.
        nativeAdProvider = DependencyFactory.provider(new NativeAdProvider(appServicesProvider, settingsProvider, lifecycleObserverProvider));
        // Eleven RTB-side lifecycle providers, built the same way with labels such as
        // "DefaultInterstitialRtb"; TalbeVioRtbA and DreamBubbleRtb go to LoaderRegistry but are
        // not among LoaderDependencies' arguments.
        defaultInterstitialRtbLifecycleProvider = DependencyFactory.provider(new DefaultInterstitialRtbLifecycleProvider(lifecycleObserverProvider));
        defaultRewardedRtbLifecycleProvider = DependencyFactory.provider(new DefaultRewardedRtbLifecycleProvider(lifecycleObserverProvider));
        ttftvMrecRtbLifecycleProvider = DependencyFactory.provider(new TtftvMrecRtbLifecycleProvider(lifecycleObserverProvider));
        splashRtbLifecycleProvider = DependencyFactory.provider(new SplashRtbLifecycleProvider(lifecycleObserverProvider));
        hotSplashRtbLifecycleProvider = DependencyFactory.provider(new HotSplashRtbLifecycleProvider(lifecycleObserverProvider));
        autoNewsRtbLifecycleProvider = DependencyFactory.provider(new AutoNewsRtbLifecycleProvider(lifecycleObserverProvider));
        talbeVioRtbALifecycleProvider = DependencyFactory.provider(new TalbeVioRtbALifecycleProvider(lifecycleObserverProvider));
        dreamBubbleRtbLifecycleProvider = DependencyFactory.provider(new DreamBubbleRtbLifecycleProvider(lifecycleObserverProvider));
        // RtbProvider takes the same three inputs as NativeAdProvider: appServices, the
        // connectivity observer and the lifecycle observer.
        rtbRequestProvider = DependencyFactory.provider(new RtbProvider(appServicesProvider, settingsProvider, lifecycleObserverProvider));
        defaultInterstitialPreRtbLifecycleProvider = DependencyFactory.provider(new DefaultInterstitialPreRtbLifecycleProvider(lifecycleObserverProvider));
        defaultRewardedPreRtbLifecycleProvider = DependencyFactory.provider(new DefaultRewardedPreRtbLifecycleProvider(lifecycleObserverProvider));
        ixbeNiaGridRtbLifecycleProvider = DependencyFactory.provider(new IxbeNiaGridRtbLifecycleProvider(lifecycleObserverProvider));
        // Wraps the shared Providers.notificationDispatch, whose get() makes a new
        // NotificationDispatchKt on each call; both loader objects take this wrapper.
        notificationDispatchProvider = DependencyFactory.provider(Providers.notificationDispatch);
        // Fifteen positional ConfigProvider arguments: native, eight RTB lifecycle providers, the
        // RTB request, two PreRtb providers, IxbeNiaGridRtb, notification dispatch and the adapter
        // dispatcher; the compiler cannot catch a reordering.
        loaderRegistry = new LoaderRegistry(nativeAdProvider, defaultInterstitialRtbLifecycleProvider, defaultRewardedRtbLifecycleProvider, ttftvMrecRtbLifecycleProvider, splashRtbLifecycleProvider, hotSplashRtbLifecycleProvider, autoNewsRtbLifecycleProvider, talbeVioRtbALifecycleProvider, dreamBubbleRtbLifecycleProvider, rtbRequestProvider, defaultInterstitialPreRtbLifecycleProvider, defaultRewardedPreRtbLifecycleProvider, ixbeNiaGridRtbLifecycleProvider, notificationDispatchProvider, adapterDispatcherProvider);
        // Providers.sessionStore creates a new StopConditionFactory on each get();
        // ProcessorFactory is its only consumer here.
        sessionStoreProvider = DependencyFactory.provider(Providers.sessionStore);
        // rtbCallbackProvider takes the lifecycle-provider position in the RTB ad block further
        // down, and it is also passed to LoaderDependencies.
        rtbCallbackProvider = DependencyFactory.provider(new RtbCallbackProvider(appServicesProvider, lifecycleObserverProvider));
        // Twenty-two ConfigProvider arguments in an order unlike LoaderRegistry's: autoNewsRtb
        // comes right after defaultInterstitialRtb, and rtbCallback sits among the non-RTB
        // providers. Match the constructor position by position.
        LoaderDependencies loaderDependencies = new LoaderDependencies(defaultBannerLifecycleProvider, defaultInterstitialLifecycleProvider, autoNewsLifecycleProvider, talbeVioLifecycleProvider, dreamBubbleLifecycleProvider, defaultRewardedLifecycleProvider, rtbCallbackProvider, splashLifecycleProvider, hotSplashLifecycleProvider, nativeAdProvider, defaultInterstitialRtbLifecycleProvider, autoNewsRtbLifecycleProvider, defaultRewardedRtbLifecycleProvider, ttftvMrecRtbLifecycleProvider, splashRtbLifecycleProvider, hotSplashRtbLifecycleProvider, rtbRequestProvider, defaultInterstitialPreRtbLifecycleProvider, defaultRewardedPreRtbLifecycleProvider, ixbeNiaGridLifecycleProvider, ixbeNiaGridRtbLifecycleProvider, notificationDispatchProvider);
        // ProcessorFactory needs the registry, the session store and these dependencies, so it
        // comes after all three; all ten per-format ad providers below take it.
        processorFactoryProvider = DependencyFactory.provider(new ProcessorFactory(loaderRegistry, sessionStoreProvider, loaderDependencies));
        // The interstitial block shows the pattern each format repeats. An ad provider is built
        // over the dispatcher, processor factory, the format's lifecycle provider, async executor,
        // appServices and lifecycle observer. A holder and an Rtb holder sit over the same
        // lifecycle provider, a provider sits over both holders, and a combiner pairs the ad
        // provider with that provider.
        interstitialAdProvider = DependencyFactory.provider(new InterstitialAdProvider(adapterDispatcherProvider, processorFactoryProvider, defaultInterstitialLifecycleProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        interstitialHolder = DependencyFactory.provider(new InterstitialHolder(defaultInterstitialLifecycleProvider));
        // Local: only AdFillProvider uses the Rtb holder, so it gets no field.
        ConfigProvider interstitialRtbHolder = DependencyFactory.provider(new InterstitialRtbHolder(defaultInterstitialLifecycleProvider));
        adFillProvider = DependencyFactory.provider(new AdFillProvider(interstitialHolder, interstitialRtbHolder, asyncExecutorProvider, appServicesProvider));
        // Pairs interstitialAdProvider with adFillProvider; the later format blocks mostly end
        // with a combiner of the same shape.
        interstitialCombinerProvider = DependencyFactory.provider(new InterstitialCombinerProvider(interstitialAdProvider, adFillProvider));
        // Banner breaks the pattern: AdCallProvider gets no async executor, and the block ends in
        // privacyProvider rather than a two-argument combiner.
        bannerAdProvider = DependencyFactory.provider(new BannerAdProvider(adapterDispatcherProvider, processorFactoryProvider, defaultBannerLifecycleProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        bannerHolder = DependencyFactory.provider(new BannerHolder(defaultBannerLifecycleProvider));
        ConfigProvider bannerRtbHolder = DependencyFactory.provider(new BannerRtbHolder(defaultBannerLifecycleProvider));
        ConfigProvider adCallProvider = DependencyFactory.provider(new AdCallProvider(bannerHolder, bannerRtbHolder, appServicesProvider));
        // RequestFactory is created directly, not wrapped, and passed as an object into
        // PrivacyProvider along with the clock, bannerAdProvider and adCallProvider.
        RequestFactory requestFactory = new RequestFactory(appServicesProvider, executorServiceProvider, activityHolder, adCallProvider, settingsProvider);
        privacyProvider = DependencyFactory.provider(new PrivacyProvider(this.clock, bannerAdProvider, adCallProvider, requestFactory));
        autoNewsAdProvider = DependencyFactory.provider(new AutoNewsAdProvider(adapterDispatcherProvider, processorFactoryProvider, autoNewsLifecycleProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        autoNewsHolder = DependencyFactory.provider(new AutoNewsHolder(autoNewsLifecycleProvider));
        ConfigProvider autoNewsRtbHolder = DependencyFactory.provider(new AutoNewsRtbHolder(autoNewsLifecycleProvider));
        ConfigProvider splashAdBridgeProvider = DependencyFactory.provider(new SplashAdBridgeProvider(autoNewsHolder, autoNewsRtbHolder, asyncExecutorProvider, appServicesProvider));
        // clientProvider pairs the AutoNews ad provider with SplashAdBridgeProvider, which is
        // built over the AutoNews holders.
        clientProvider = DependencyFactory.provider(new ClientProvider(autoNewsAdProvider, splashAdBridgeProvider));
        talbeVioAdProvider = DependencyFactory.provider(new TalbeVioAdProvider(adapterDispatcherProvider, processorFactoryProvider, talbeVioLifecycleProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        talbeVioHolder = DependencyFactory.provider(new TalbeVioHolder(talbeVioLifecycleProvider));
        ConfigProvider talbeVioRtbHolder = DependencyFactory.provider(new TalbeVioRtbHolder(talbeVioLifecycleProvider));
        ConfigProvider talbeVioDisplayProvider = DependencyFactory.provider(new TalbeVioDisplayProvider(talbeVioHolder, talbeVioRtbHolder, asyncExecutorProvider, appServicesProvider));
        // splashCombinerProvider pairs the TalbeVio pieces, not the Splash ones; the Splash pair
        // is nativeCallbackProvider further down.
        splashCombinerProvider = DependencyFactory.provider(new SplashCombinerProvider(talbeVioAdProvider, talbeVioDisplayProvider));
        dreamBubbleAdProvider = DependencyFactory.provider(new DreamBubbleAdProvider(adapterDispatcherProvider, processorFactoryProvider, dreamBubbleLifecycleProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        dreamBubbleHolder = DependencyFactory.provider(new DreamBubbleHolder(dreamBubbleLifecycleProvider));
        ConfigProvider dreamBubbleRtbHolder = DependencyFactory.provider(new DreamBubbleRtbHolder(dreamBubbleLifecycleProvider));
        // DreamBubbleRewardedProvider also takes the lifecycle provider and the lifecycle
        // observer, six arguments instead of the usual four.
        ConfigProvider dreamBubbleRewardedProvider = DependencyFactory.provider(new DreamBubbleRewardedProvider(dreamBubbleHolder, dreamBubbleRtbHolder, dreamBubbleLifecycleProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        // rewardedCallbackProvider pairs the DreamBubble ad provider with
        // DreamBubbleRewardedProvider.
        rewardedCallbackProvider = DependencyFactory.provider(new RewardedCallbackProvider(dreamBubbleAdProvider, dreamBubbleRewardedProvider));
        // The default rewarded ad provider takes two lifecycle providers, rewarded and
        // rewarded-display, and each holder below uses one of them.
        rewardedAdProvider = DependencyFactory.provider(new RewardedAdProvider(adapterDispatcherProvider, processorFactoryProvider, defaultRewardedLifecycleProvider, defaultRewardedDisplayLifecycleProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        rewardedDisplayHolder = DependencyFactory.provider(new RewardedDisplayHolder(defaultRewardedDisplayLifecycleProvider));
        rewardedHolder = DependencyFactory.provider(new RewardedHolder(defaultRewardedLifecycleProvider));
        ConfigProvider defaultRewardedProvider = DependencyFactory.provider(new DefaultRewardedProvider(rewardedDisplayHolder, rewardedHolder, asyncExecutorProvider, appServicesProvider));
        // The rewarded block ends in consentCallbackProvider, which takes adLoaderProvider and
        // appServicesProvider besides the usual pair.
        consentCallbackProvider = DependencyFactory.provider(new ConsentCallbackProvider(rewardedAdProvider, defaultRewardedProvider, adLoaderProvider, appServicesProvider));
        // In the RTB block rtbCallbackProvider fills every lifecycle position, and MrecAdProvider
        // takes six arguments, like DreamBubbleRewardedProvider.
        rtbAdProvider = DependencyFactory.provider(new RtbAdProvider(adapterDispatcherProvider, processorFactoryProvider, rtbCallbackProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        rtbHolder = DependencyFactory.provider(new RtbHolder(rtbCallbackProvider));
        ConfigProvider rtbSettingsHolder = DependencyFactory.provider(new RtbSettingsHolder(rtbCallbackProvider));
        ConfigProvider mrecAdProvider = DependencyFactory.provider(new MrecAdProvider(rtbHolder, rtbSettingsHolder, rtbCallbackProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        // Job pairs the RTB ad provider with MrecAdProvider.
        jobProvider = DependencyFactory.provider(new Job(rtbAdProvider, mrecAdProvider));
        splashAdHostProvider = DependencyFactory.provider(new SplashAdHostProvider(adapterDispatcherProvider, processorFactoryProvider, splashLifecycleProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        splashHolder = DependencyFactory.provider(new SplashHolder(splashLifecycleProvider));
        ConfigProvider splashRtbHolder = DependencyFactory.provider(new SplashRtbHolder(splashLifecycleProvider));
        ConfigProvider splashAdProvider = DependencyFactory.provider(new SplashAdProvider(splashHolder, splashRtbHolder, asyncExecutorProvider, appServicesProvider));
        // nativeCallbackProvider pairs the Splash ad host with SplashAdProvider.
        nativeCallbackProvider = DependencyFactory.provider(new NativeCallbackProvider(splashAdHostProvider, splashAdProvider));
        hotSplashAdProvider = DependencyFactory.provider(new HotSplashAdProvider(adapterDispatcherProvider, processorFactoryProvider, hotSplashLifecycleProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        hotSplashHolder = DependencyFactory.provider(new HotSplashHolder(hotSplashLifecycleProvider));
        ConfigProvider hotSplashRtbHolder = DependencyFactory.provider(new HotSplashRtbHolder(hotSplashLifecycleProvider));
        ConfigProvider emptyMapProvider = DependencyFactory.provider(new EmptyMapProvider(hotSplashHolder, hotSplashRtbHolder, asyncExecutorProvider, appServicesProvider));
        // rewardedCombinerProvider pairs the HotSplash ad provider with EmptyMapProvider, which is
        // built over the HotSplash holders.
        rewardedCombinerProvider = DependencyFactory.provider(new RewardedCombinerProvider(hotSplashAdProvider, emptyMapProvider));
        ixbeNiaGridAdProvider = DependencyFactory.provider(new IxbeNiaGridAdProvider(adapterDispatcherProvider, processorFactoryProvider, ixbeNiaGridLifecycleProvider, asyncExecutorProvider, appServicesProvider, lifecycleObserverProvider));
        ixbeNiaGridHolder = DependencyFactory.provider(new IxbeNiaGridHolder(ixbeNiaGridLifecycleProvider));
        ConfigProvider ixbeNiaGridRtbHolder = DependencyFactory.provider(new IxbeNiaGridRtbHolder(ixbeNiaGridLifecycleProvider));
        ConfigProvider mediaFileProvider = DependencyFactory.provider(new MediaFileProvider(ixbeNiaGridHolder, ixbeNiaGridRtbHolder, asyncExecutorProvider, appServicesProvider));
        // Last block: IxbeNiaGrid, paired through MediaFileProvider.
        ixbeNiaGridCombinerProvider = DependencyFactory.provider(new IxbeNiaGridCombinerProvider(ixbeNiaGridAdProvider, mediaFileProvider));
        // Built last; nothing in this constructor reads it, so its position is free.
        serviceIteratorProvider = DependencyFactory.provider(Providers.eventLogger);
    }
}
