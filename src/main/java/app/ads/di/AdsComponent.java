/*
 * Builds the ad dependency graph in one constructor, from the app context and the AdsSettings
 * passed in. Most dependencies are factories wrapped by DoubleCheck.of, and each is handed to the
 * factories that need it, so the order of statements is the dependency order. Data flows from
 * environment lookups through a core service and a router to rootAdapterProvider. Each placement
 * provider tags that provider's value with its own name. These feed mediation and the RTB auction,
 * and finally one load, cache and show chain per ad family. Providers read from outside become
 * fields, while intermediate ones stay local.
 */
package app.ads.di;

import android.content.Context;

import inject.ContextHolder;
import inject.DataProvider;
import inject.DoubleCheck;
import inject.SetFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every field is public and final and is assigned exactly once in the constructor, so a built
 * component never changes which providers it exposes.
 */
public final class AdsComponent {
  public final Context appContext;

  public final app.ads.manager.AdsSettings sdkConfig;

  public final DataProvider rootProvider;

  public final TimerProvider timerProvider;

  public final DataProvider timerWrapperProvider;

  public final SettingsProvider settingsProvider;

  public final DataProvider storageProvider;

  public final HostDataProvider hostDataProvider;

  public final NetworkProvider networkProvider;

  public final DataProvider coreProvider;

  public final CoreWrapper coreWrapper;

  public final DataProvider sessionProvider;

  public final DataProvider emptyProvider;

  /**
   * Holds a StorageProvider, which returns Analytics.mediaCacheProvider(); it is passed only to
   * the PolicyProvider behind cacheProvider.
   */
  public final StorageProvider clockProvider;

  public final ContextHolder sdkConfigInstance;

  public final DataProvider cacheProvider;

  public final DataProvider loaderProvider;

  public final DataProvider coreServiceProvider;

  public final DataProvider routerProvider;

  public final DataProvider observerProvider;

  public final DataProvider applicationProvider;

  public final DataProvider rootAdapterProvider;

  public final DataProvider defaultBannerProvider;

  public final DataProvider defaultInterstitialProvider;

  public final DataProvider defaultRewardedProvider;

  public final DataProvider defaultRewardedDisplayProvider;

  public final DataProvider splashProvider;

  public final DataProvider hotSplashProvider;

  public final DataProvider autoNewsProvider;

  public final DataProvider talbeVioProvider;

  public final DataProvider dreamBubbleProvider;

  public final DataProvider ixbeNiaGridProvider;

  public final SetFactory setProvider;

  public final DataProvider adapterOneProvider;

  public final DataProvider adapterTwoProvider;

  public final DataProvider adapterThreeProvider;

  public final DataProvider adapterFourProvider;

  /**
   * This field keeps the mediator unwrapped, and adsMediatorProvider wraps it; only the wrapped
   * form is passed on in this constructor.
   */
  public final mediation.MediatorProvider mediatorProvider;

  public final DataProvider adsMediatorProvider;

  public final DataProvider rtbBidderProvider;

  public final DataProvider defaultInterstitialRtbProvider;

  public final DataProvider defaultRewardedRtbProvider;

  public final DataProvider ttftvMrecRtbProvider;

  public final DataProvider splashRtbProvider;

  public final DataProvider hotSplashRtbProvider;

  public final DataProvider autoNewsRtbProvider;

  public final DataProvider talbeVioRtbProvider;

  public final DataProvider dreamBubbleRtbProvider;

  public final DataProvider rtbAuctionProvider;

  public final DataProvider defaultInterstitialPreRtbProvider;

  public final DataProvider defaultRewardedPreRtbProvider;

  public final DataProvider ixbeNiaGridRtbProvider;

  public final DataProvider simpleProviderA;

  /**
   * This factory is not wrapped; its only use here is as the first argument of the AuctionSelector
   * behind auctionProvider.
   */
  public final app.ads4.BidRequestFactory bidRequestFactory;

  public final DataProvider simpleProviderB;

  public final DataProvider consentProvider;

  public final DataProvider auctionProvider;

  public final DataProvider loadProvider;

  public final DataProvider ixbeNiaProvider;

  public final DataProvider ixbeNiaRtbProvider;

  /**
   * Filled from Providers.bidProvider; showRequestProvider, prefetchRequestProvider and every
   * family's show helper receive it.
   */
  public final DataProvider simpleProviderC;

  public final DataProvider showProvider;

  public final DataProvider showRtbProvider;

  public final DataProvider cacheKeyProvider;

  public final DataProvider prefetchProvider;

  public final DataProvider bannerLoadProvider;

  public final DataProvider bannerCacheProvider;

  public final DataProvider bannerShowProvider;

  public final DataProvider fullscreenLoadProvider;

  public final DataProvider fullscreenCacheProvider;

  public final DataProvider fullscreenShowProvider;

  public final DataProvider splashLoadProvider;

  public final DataProvider splashCacheProvider;

  public final DataProvider splashShowProvider;

  public final DataProvider rewardLoadProvider;

  public final DataProvider rewardCacheProvider;

  public final DataProvider rewardShowProvider;

  public final DataProvider nativeLoadProvider;

  public final DataProvider nativeCacheProvider;

  public final DataProvider nativeShowProvider;

  public final DataProvider interstitialLoadProvider;

  public final DataProvider interstitialCacheProvider;

  public final DataProvider interstitialShowProvider;

  public final DataProvider mrecLoadProvider;

  public final DataProvider mrecCacheProvider;

  public final DataProvider mrecShowProvider;

  public final DataProvider videoLoadProvider;

  public final DataProvider videoCacheProvider;

  public final DataProvider videoShowProvider;

  public final DataProvider simpleProviderD;

  /**
   * Fields are read by simple name as constructor arguments. Moving a statement above the
   * assignment of a field it reads fails to compile ("might not have been initialized"), and so
   * does using a local before its declaration.
   */
  public AdsComponent(ComponentHolder componentHolder, Context appContext,
      app.ads.manager.AdsSettings sdkConfig) {

    this.appContext = appContext;

    this.sdkConfig = sdkConfig;

    // Wraps the shared RootProvider instance from Providers; the network retry, session, core
    // service and application providers all take it.
    this.rootProvider = DoubleCheck.of(app.ads.di.Providers.rootProvider);

    // Left unwrapped, so each get calls Analytics.complianceChecker() and registers the result
    // again; it feeds timerWrapperProvider here and rewardShowProvider much later.
    this.timerProvider = new TimerProvider();

    // timerWrapperProvider wraps TimerWrapperProvider over the raw timerProvider and is consumed
    // only by coreServiceProvider.
    this.timerWrapperProvider = DoubleCheck.of(new network.retry.TimerWrapperProvider(timerProvider));

    this.settingsProvider = new SettingsProvider();

    // Local: it is reachable only through storageProvider, which builds a StorageRetryProvider
    // over it.
    HostInfoProvider hostInfoProvider = new HostInfoProvider();

    this.storageProvider = DoubleCheck.of(new network.retry.StorageRetryProvider(hostInfoProvider));

    this.hostDataProvider = new HostDataProvider();

    this.networkProvider = new NetworkProvider();

    // Wraps Providers.coreProvider, an InsetsHostView. observerProvider and AdRouter use it
    // directly. The loader, network retry and application providers reach it through coreWrapper.
    this.coreProvider = DoubleCheck.of(app.ads.di.Providers.coreProvider);

    this.coreWrapper = new CoreWrapper(coreProvider);

    // Local: only sessionProvider holds this, so the network retry step is reached solely through
    // the session provider. It needs storage, root, host data, network and coreWrapper, all
    // assigned above.
    DataProvider networkRetryProvider = DoubleCheck.of(new network.retry.NetworkRetryProvider(storageProvider, rootProvider, hostDataProvider, networkProvider, coreWrapper));

    this.sessionProvider = DoubleCheck.of(new network.retry.SessionProvider(rootProvider, settingsProvider, networkRetryProvider));

    this.emptyProvider = DoubleCheck.of(network.retry.EmptyProviderFactory.instance);

    this.clockProvider = new StorageProvider();

    // Wraps the sdkConfig argument so it can be passed where the other dependencies go. The
    // policy, application and AdRouter factories take it.
    this.sdkConfigInstance = ContextHolder.of(sdkConfig);

    // cacheProvider holds a PolicyProvider over networkProvider, clockProvider and the wrapped
    // sdkConfig, and goes only to coreServiceProvider.
    this.cacheProvider = DoubleCheck.of(new network.retry.PolicyProvider(networkProvider, clockProvider, sdkConfigInstance));

    // loaderProvider is built over coreWrapper. It is passed to the core service, the root
    // adapter, showRequestProvider, and every load provider and show helper below.
    this.loaderProvider = DoubleCheck.of(new loader.LoaderProvider(coreWrapper));

    // coreServiceProvider joins the root, timer wrapper, session, empty, policy and loader
    // providers. Nearly every later factory takes it, so it must stay above them.
    this.coreServiceProvider = DoubleCheck.of(new CoreServiceProvider(rootProvider, timerWrapperProvider, sessionProvider, emptyProvider, cacheProvider, loaderProvider));

    this.routerProvider = DoubleCheck.of(new RouterProvider(coreServiceProvider, hostDataProvider));

    // observerProvider is the sole member of setProvider, which is built below and passed to the
    // mediator.
    this.observerProvider = DoubleCheck.of(new observer.ObserverProvider(coreServiceProvider, routerProvider, coreProvider));

    ContextHolder appContextInstance = ContextHolder.of(appContext);

    this.applicationProvider = DoubleCheck.of(new network.retry.ApplicationProvider(appContextInstance, rootProvider, sdkConfigInstance, coreWrapper));

    // Built from loaderProvider, this is the delegate of each tagged placement provider, from
    // DefaultBannerProvider to IxbeNiaGridRtbProvider. Their get calls cast its value to
    // EventDispatcher and throw if it yields another type.
    this.rootAdapterProvider = DoubleCheck.of(new WindowInsetsValue(loaderProvider));

    // Each placement provider returns ExtrasMaps.create over the rootAdapterProvider value, tagged
    // with its own name; only DefaultRewardedDisplay passes the flag true.
    this.defaultBannerProvider = DoubleCheck.of(new DefaultBannerProvider(rootAdapterProvider));

    this.defaultInterstitialProvider = DoubleCheck.of(new DefaultInterstitialProvider(rootAdapterProvider));

    this.defaultRewardedProvider = DoubleCheck.of(new DefaultRewardedProvider(rootAdapterProvider));

    this.defaultRewardedDisplayProvider = DoubleCheck.of(new DefaultRewardedDisplayProvider(rootAdapterProvider));

    this.splashProvider = DoubleCheck.of(new SplashProvider(rootAdapterProvider));

    this.hotSplashProvider = DoubleCheck.of(new HotSplashProvider(rootAdapterProvider));

    this.autoNewsProvider = DoubleCheck.of(new AutoNewsProvider(rootAdapterProvider));

    this.talbeVioProvider = DoubleCheck.of(new TalbeVioProvider(rootAdapterProvider));

    this.dreamBubbleProvider = DoubleCheck.of(new DreamBubbleProvider(rootAdapterProvider));

    this.ixbeNiaGridProvider = DoubleCheck.of(new IxbeNiaGridProvider(rootAdapterProvider));

    // Read only so the set factory class is initialised first.
    ContextHolder emptySetFactory = SetFactory.emptyHolder;
    // A capacity of 1 matches the single add that follows, and the collection list stays empty, so
    // setProvider is built from observerProvider alone.
    List individualProviders = new ArrayList<>(1);

    List collectionProviders = Collections.emptyList();

    individualProviders.add(observerProvider);

    this.setProvider = new SetFactory(individualProviders, collectionProviders);

    // All four adapter providers share coreServiceProvider and routerProvider, and each is passed
    // to the mediator and nowhere else here.
    this.adapterOneProvider = DoubleCheck.of(new ad.adapter.AdapterOneProvider(coreServiceProvider, routerProvider));

    this.adapterTwoProvider = DoubleCheck.of(new adaptertwo.AdapterTwoProvider(coreServiceProvider, routerProvider));

    this.adapterThreeProvider = DoubleCheck.of(new rtb.ads.AdapterThreeProvider(coreServiceProvider, routerProvider));

    this.adapterFourProvider = DoubleCheck.of(new adapterfour.AdapterFourProvider(coreServiceProvider, routerProvider));

    // Local: the mediator is the only consumer of the RTB adapter factory.
    DataProvider rtbAdapterFactoryProvider = DoubleCheck.of(new rtb.RtbAdapterFactoryProvider(coreServiceProvider, routerProvider));

    this.mediatorProvider = new mediation.MediatorProvider(coreServiceProvider, setProvider, adapterOneProvider, adapterTwoProvider, adapterThreeProvider, adapterFourProvider, rtbAdapterFactoryProvider);

    this.adsMediatorProvider = DoubleCheck.of(mediatorProvider);

    // rtbBidderProvider and rtbAuctionProvider take the same three inputs: core service, host data
    // and root adapter.
    this.rtbBidderProvider = DoubleCheck.of(new RtbBidderProvider(coreServiceProvider, hostDataProvider, rootAdapterProvider));

    this.defaultInterstitialRtbProvider = DoubleCheck.of(new DefaultInterstitialRtbProvider(rootAdapterProvider));

    this.defaultRewardedRtbProvider = DoubleCheck.of(new DefaultRewardedRtbProvider(rootAdapterProvider));

    this.ttftvMrecRtbProvider = DoubleCheck.of(new TtftvMrecRtbProvider(rootAdapterProvider));

    this.splashRtbProvider = DoubleCheck.of(new SplashRtbProvider(rootAdapterProvider));

    this.hotSplashRtbProvider = DoubleCheck.of(new HotSplashRtbProvider(rootAdapterProvider));

    this.autoNewsRtbProvider = DoubleCheck.of(new AutoNewsRtbProvider(rootAdapterProvider));

    this.talbeVioRtbProvider = DoubleCheck.of(new TalbeVioRtbAProvider(rootAdapterProvider));

    this.dreamBubbleRtbProvider = DoubleCheck.of(new DreamBubbleRtbProvider(rootAdapterProvider));

    this.rtbAuctionProvider = DoubleCheck.of(new RtbAuctionProvider(coreServiceProvider, hostDataProvider, rootAdapterProvider));

    this.defaultInterstitialPreRtbProvider = DoubleCheck.of(new DefaultInterstitialPreRtbProvider(rootAdapterProvider));

    this.defaultRewardedPreRtbProvider = DoubleCheck.of(new DefaultRewardedPreRtbProvider(rootAdapterProvider));

    this.ixbeNiaGridRtbProvider = DoubleCheck.of(new IxbeNiaGridRtbProvider(rootAdapterProvider));

    this.simpleProviderA = DoubleCheck.of(app.ads.di.Providers.simpleProviderA);

    // bidRequestFactory gathers 15 providers: rtbBidder and rtbAuction, the RTB and pre-RTB
    // placement providers, simpleProviderA and the wrapped mediator. All of these must already
    // exist.
    this.bidRequestFactory = new app.ads4.BidRequestFactory(rtbBidderProvider, defaultInterstitialRtbProvider, defaultRewardedRtbProvider, ttftvMrecRtbProvider, splashRtbProvider, hotSplashRtbProvider, autoNewsRtbProvider, talbeVioRtbProvider, dreamBubbleRtbProvider, rtbAuctionProvider, defaultInterstitialPreRtbProvider, defaultRewardedPreRtbProvider, ixbeNiaGridRtbProvider, simpleProviderA, adsMediatorProvider);

    this.simpleProviderB = DoubleCheck.of(app.ads.di.Providers.simpleProviderB);

    // consentProvider is built over coreService and rootAdapter. adFactorySupplier takes it, and
    // the native family below is built over it.
    this.consentProvider = DoubleCheck.of(new ConsentProvider(coreServiceProvider, rootAdapterProvider));

    // Local and passed only to auctionProvider; it takes 22 providers mixing non-RTB and RTB
    // placements plus simpleProviderA.
    app.ads4.AdFactorySupplier adFactorySupplier = new app.ads4.AdFactorySupplier(defaultBannerProvider, defaultInterstitialProvider, autoNewsProvider, talbeVioProvider, dreamBubbleProvider, defaultRewardedProvider, consentProvider, splashProvider, hotSplashProvider, rtbBidderProvider, defaultInterstitialRtbProvider, autoNewsRtbProvider, defaultRewardedRtbProvider, ttftvMrecRtbProvider, splashRtbProvider, hotSplashRtbProvider, rtbAuctionProvider, defaultInterstitialPreRtbProvider, defaultRewardedPreRtbProvider, ixbeNiaGridProvider, ixbeNiaGridRtbProvider, simpleProviderA);

    // auctionProvider combines bidRequestFactory, simpleProviderB and the supplier. Every load
    // provider below receives it together with adsMediatorProvider.
    this.auctionProvider = DoubleCheck.of(new app.selector.AuctionSelector(bidRequestFactory, simpleProviderB, adFactorySupplier));

    // Most load providers take the mediator, the auction, one placement provider, then loader,
    // core service and root adapter. Here the placement is defaultInterstitialProvider.
    this.loadProvider = DoubleCheck.of(new LoadProvider(adsMediatorProvider, auctionProvider, defaultInterstitialProvider, loaderProvider, coreServiceProvider, rootAdapterProvider));

    // ixbeNiaProvider and ixbeNiaRtbProvider both sit over defaultInterstitialProvider and feed
    // only showRequestProvider.
    this.ixbeNiaProvider = DoubleCheck.of(new IxbeNiaProvider(defaultInterstitialProvider));

    this.ixbeNiaRtbProvider = DoubleCheck.of(new IxbeNiaRtbProvider(defaultInterstitialProvider));

    this.simpleProviderC = DoubleCheck.of(app.ads.di.Providers.bidProvider);

    DataProvider showRequestProvider = DoubleCheck.of(new ShowRequestProvider(ixbeNiaProvider, ixbeNiaRtbProvider, loaderProvider, coreServiceProvider, simpleProviderC));

    // showProvider pairs the load provider built over defaultInterstitialProvider with
    // showRequestProvider; each family below repeats this load-plus-show-helper pairing.
    this.showProvider = DoubleCheck.of(new ShowProvider(loadProvider, showRequestProvider));

    // Follows the load argument pattern over defaultBannerProvider. The only consumer of
    // showRtbProvider here is prefetchProvider.
    this.showRtbProvider = DoubleCheck.of(new InsetsImpl(adsMediatorProvider, auctionProvider, defaultBannerProvider, loaderProvider, coreServiceProvider, rootAdapterProvider));

    // cacheKeyProvider and the bannerAdapterProvider after it both sit over defaultBannerProvider
    // and feed prefetchRequestProvider.
    this.cacheKeyProvider = DoubleCheck.of(new CacheKeyProvider(defaultBannerProvider));

    DataProvider bannerAdapterProvider = DoubleCheck.of(new AdapterImpl(defaultBannerProvider));

    DataProvider prefetchRequestProvider = DoubleCheck.of(new PrefetchRequestProvider(cacheKeyProvider, bannerAdapterProvider, coreServiceProvider, simpleProviderC));

    // AdRouter is not wrapped and is passed only to prefetchProvider. It needs
    // prefetchRequestProvider, so that must be built first.
    app.ads.AdRouter adRouter = new app.ads.AdRouter(coreServiceProvider, coreProvider, sdkConfigInstance, prefetchRequestProvider, hostDataProvider);

    this.prefetchProvider = DoubleCheck.of(new PrefetchProvider(showRtbProvider, prefetchRequestProvider, adRouter));

    // Banner family: the load, cache, helper and show helper all sit over autoNewsProvider, and
    // bannerShowProvider pairs the load provider with the show helper.
    this.bannerLoadProvider = DoubleCheck.of(new BannerLoadProvider(adsMediatorProvider, auctionProvider, autoNewsProvider, loaderProvider, coreServiceProvider, rootAdapterProvider));

    this.bannerCacheProvider = DoubleCheck.of(new BannerCacheProvider(autoNewsProvider));

    DataProvider bannerHelperProvider = DoubleCheck.of(new BannerHelper(autoNewsProvider));

    // Each family's show helper takes its cache and helper, then loader, core service and
    // simpleProviderC.
    DataProvider bannerShowHelperProvider = DoubleCheck.of(new BannerShowHelper(bannerCacheProvider, bannerHelperProvider, loaderProvider, coreServiceProvider, simpleProviderC));

    this.bannerShowProvider = DoubleCheck.of(new BannerShowProvider(bannerLoadProvider, bannerShowHelperProvider));

    // The fullscreen family is built over talbeVioProvider.
    this.fullscreenLoadProvider = DoubleCheck.of(new FullscreenLoadProvider(adsMediatorProvider, auctionProvider, talbeVioProvider, loaderProvider, coreServiceProvider, rootAdapterProvider));

    this.fullscreenCacheProvider = DoubleCheck.of(new FullscreenCacheProvider(talbeVioProvider));

    DataProvider fullscreenPreferencesProvider = DoubleCheck.of(new BillingPreferences(talbeVioProvider));

    DataProvider fullscreenShowHelperProvider = DoubleCheck.of(new FullscreenShowHelper(fullscreenCacheProvider, fullscreenPreferencesProvider, loaderProvider, coreServiceProvider, simpleProviderC));

    this.fullscreenShowProvider = DoubleCheck.of(new FullscreenShowProvider(fullscreenLoadProvider, fullscreenShowHelperProvider));

    // Splash family over dreamBubbleProvider. Its show helper also takes dreamBubbleProvider and
    // rootAdapterProvider directly.
    this.splashLoadProvider = DoubleCheck.of(new Insets2(adsMediatorProvider, auctionProvider, dreamBubbleProvider, loaderProvider, coreServiceProvider, rootAdapterProvider));

    this.splashCacheProvider = DoubleCheck.of(new AdapterImpl2(dreamBubbleProvider));

    DataProvider splashCacheHelperProvider = DoubleCheck.of(new SplashCacheHelper(dreamBubbleProvider));

    DataProvider splashShowHelperProvider = DoubleCheck.of(new SplashShowHelper(splashCacheProvider, splashCacheHelperProvider, dreamBubbleProvider, loaderProvider, coreServiceProvider, simpleProviderC, rootAdapterProvider));

    this.splashShowProvider = DoubleCheck.of(new SplashShowProvider(splashLoadProvider, splashShowHelperProvider));

    // In the reward family, the load provider takes both defaultRewardedProvider and
    // defaultRewardedDisplayProvider. The cache uses the display provider, and the helper uses the
    // plain one.
    this.rewardLoadProvider = DoubleCheck.of(new RewardLoadProvider(adsMediatorProvider, auctionProvider, defaultRewardedProvider, defaultRewardedDisplayProvider, loaderProvider, coreServiceProvider, rootAdapterProvider));

    this.rewardCacheProvider = DoubleCheck.of(new RewardCacheProvider(defaultRewardedDisplayProvider));

    DataProvider rewardHelperProvider = DoubleCheck.of(new RewardHelper(defaultRewardedProvider));

    DataProvider rewardShowHelperProvider = DoubleCheck.of(new RewardShowHelper(rewardCacheProvider, rewardHelperProvider, loaderProvider, coreServiceProvider, simpleProviderC));

    // Unlike the other show providers, this one also receives the unwrapped timerProvider and
    // coreServiceProvider.
    this.rewardShowProvider = DoubleCheck.of(new RewardShowProvider(rewardLoadProvider, rewardShowHelperProvider, timerProvider, coreServiceProvider));

    // Native family over consentProvider. As in the splash family, its show helper also takes the
    // placement provider and rootAdapterProvider.
    this.nativeLoadProvider = DoubleCheck.of(new NativeLoadProvider(adsMediatorProvider, auctionProvider, consentProvider, loaderProvider, coreServiceProvider, rootAdapterProvider));

    this.nativeCacheProvider = DoubleCheck.of(new NativeCacheProvider(consentProvider));

    DataProvider nativeHelperProvider = DoubleCheck.of(new NativeHelper(consentProvider));

    DataProvider nativeShowHelperProvider = DoubleCheck.of(new NativeShowHelper(nativeCacheProvider, nativeHelperProvider, consentProvider, loaderProvider, coreServiceProvider, simpleProviderC, rootAdapterProvider));

    this.nativeShowProvider = DoubleCheck.of(new NativeShowProvider(nativeLoadProvider, nativeShowHelperProvider));

    // Interstitial family, built over splashProvider.
    this.interstitialLoadProvider = DoubleCheck.of(new InterstitialLoadProvider(adsMediatorProvider, auctionProvider, splashProvider, loaderProvider, coreServiceProvider, rootAdapterProvider));

    this.interstitialCacheProvider = DoubleCheck.of(new AdapterImpl3(splashProvider));

    DataProvider interstitialCacheHelperProvider = DoubleCheck.of(new InterstitialCacheHelper(splashProvider));

    DataProvider interstitialShowHelperProvider = DoubleCheck.of(new InterstitialShowHelper(interstitialCacheProvider, interstitialCacheHelperProvider, loaderProvider, coreServiceProvider, simpleProviderC));

    this.interstitialShowProvider = DoubleCheck.of(new InterstitialShowProvider(interstitialLoadProvider, interstitialShowHelperProvider));

    // Mrec family, built over hotSplashProvider.
    this.mrecLoadProvider = DoubleCheck.of(new MrecLoadProvider(adsMediatorProvider, auctionProvider, hotSplashProvider, loaderProvider, coreServiceProvider, rootAdapterProvider));

    this.mrecCacheProvider = DoubleCheck.of(new MrecCacheProvider(hotSplashProvider));

    DataProvider mrecCacheHelperProvider = DoubleCheck.of(new MrecCacheHelper(hotSplashProvider));

    DataProvider mrecShowHelperProvider = DoubleCheck.of(new MrecShowHelper(mrecCacheProvider, mrecCacheHelperProvider, loaderProvider, coreServiceProvider, simpleProviderC));

    this.mrecShowProvider = DoubleCheck.of(new MrecShowProvider(mrecLoadProvider, mrecShowHelperProvider));

    // The video family is built over ixbeNiaGridProvider.
    this.videoLoadProvider = DoubleCheck.of(new VideoLoadProvider(adsMediatorProvider, auctionProvider, ixbeNiaGridProvider, loaderProvider, coreServiceProvider, rootAdapterProvider));

    this.videoCacheProvider = DoubleCheck.of(new VideoCacheProvider(ixbeNiaGridProvider));

    DataProvider videoCacheHelperProvider = DoubleCheck.of(new VideoCacheHelper(ixbeNiaGridProvider));

    DataProvider videoShowHelperProvider = DoubleCheck.of(new VideoShowHelper(videoCacheProvider, videoCacheHelperProvider, loaderProvider, coreServiceProvider, simpleProviderC));

    this.videoShowProvider = DoubleCheck.of(new VideoShowProvider(videoLoadProvider, videoShowHelperProvider));

    // Filled from Providers.adCacheProvider. No provider above takes it, so it can be assigned
    // last.
    this.simpleProviderD = DoubleCheck.of(app.ads.di.Providers.adCacheProvider);
  }
}
