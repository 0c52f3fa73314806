/*
 * Turns an AdConfig2 into a ready ad wrapper. It looks up the network's adapter factory, asks it
 * for an adapter, and then picks a wrapper from the ad type and from whether this is a
 * header-bidding render request with a bid-aware adapter. A network adapter that gets created
 * either ends up in exactly one wrapper or is destroyed before null is returned, so callers never
 * own a stray adapter. The returned wrappers later load through buildAdapterParameters and report
 * back through their event listeners.
 */
package ads.mediation2

import app.mediation.headerbidding.HbBannerAd
import app.mediation.headerbidding.HbInterstitialAd
import app.mediation.headerbidding.HbRewardedAd
import ads.factory.AdapterFactory
import ads.mediation.AdType2
import ads.mediation.AdapterConfig
import ads.mediation.AdapterImplementationId
import ads.mediation.BannerAdapter
import ads.mediation.BidAwareAdapter
import ads.mediation.InterstitialAdapter
import ads.mediation.MrecAdapter
import ads.mediation.RewardedAdapter
import mediation.AdapterKind
import ads2.AdConfig2
import ads2.BaseAdAdapter
import ads2.BannerConfig
import app.logging2.Logger2
import app.telemetry.LifecycleTelemetry
import app.rtb.creative.ImpressionTracker
import app.sdk.init.AppServices

/**
 * Creates the [BaseAdAdapter] for an [AdConfig2] from the registered network adapter factories.
 */
internal class AdapterFactoryImpl(val appServices: AppServices) : AdapterFactory {

    /**
     * Returns null in three cases: no factory is registered for the sdk id, ad type and
     * source-type name; the factory returns no adapter; or the adapter does not match the ad type
     * or the bidding mode. Because the when below is used as the return value with no else branch,
     * it must cover every AdType2 value, so a new ad type fails to compile until it gets a branch
     * here.
     */
    override fun createAdapter(config: AdConfig2): BaseAdAdapter? {
        // Look up the network's adapter factory in the registry.
        val adapterFactory = appServices.adNetworkAdapterFactoryService.getFactory(
            config.request().sdkId,
            config.request().adSpec.adType,
            AdapterImplementationId(config.request()
                .sourceType
                .name)
        ) ?: return null

        val adType = config.request().adSpec.adType
        // implementationId is read only for the log message in the null-adapter branch.
        val implementationId = adapterFactory.implementationId
        // Translate the per-request routing data the adapter expects.
        val params = AdapterConfig(
            config.server().serverUrl,
            config.request().placements,
            config.request().payload
        )
        // If the factory yields nothing, no adapter exists yet, so this path logs and returns
        // without a destroy call.
        val mediationAdapter = adapterFactory.createAd(adType, params)
            ?: run {
                Logger2.logger()
                    .info(
                        "AdNetworkAdapterFactoryService factory for " +
                            "${config.request().sdkId}/$adType" +
                            "/${implementationId.factoryImpl} returned null"
                    )
                return null
            }
        val sdkId = config.request().sdkId
        // Each created wrapper gets its own LifecycleTelemetry instance as its callback
        // dispatcher.
        val dispatcher = LifecycleTelemetry(appServices)
        // The non-bidder wrappers receive this as hasBidData. That flag becomes
        // forceFetchPricePoints in buildAdapterParameters, which attaches the response's floor,
        // ceiling and group prices as a MediationLoadHint.
        val hasBidData = adapterFactory.supportsBidding()
        val isHb = config.request().sourceType == AdapterKind.HB_RENDERER
        // Non-null only when both conditions hold. A BidAwareAdapter created for a DEFAULT request
        // is therefore wrapped as a plain adapter, while an HB_RENDERER request whose adapter is
        // not bid-aware is rejected in the branches below.
        val bidAware: BidAwareAdapter? = (mediationAdapter as? BidAwareAdapter)
            .takeIf { isHb }
        // Lazy: only the bidder adapters read it.
        val impressionTracker = lazy {
            // Built on first .value access, so the ImpressionTracker holds the config and the task
            // executor only for the three Hb* wrappers.
            ImpressionTracker(config, appServices.taskExecutorService)
        }
        return when (adType) {
            AdType2.BANNER -> {
                // The config type is checked before the adapter cast, because BannerAdWrapper's
                // constructor takes a BannerConfig. The adapter is destroyed here because it was
                // already created above.
                if (config !is BannerConfig) {
                    Logger2.logger()
                        .info("Banner adType requires AdapterCreationContext.Banner for ${config.request().sdkId}")
                    mediationAdapter.destroy()
                    return null
                }
                val banner = mediationAdapter as? BannerAdapter
                if (banner == null) {
                    Logger2.logger()
                        .info("Factory for ${config.request().sdkId} BANNER returned non-BannerAdNetworkAdapter: $mediationAdapter")
                    mediationAdapter.destroy()
                    return null
                }
                // The bidder path hands both the banner view of the adapter and its
                // BidAwareAdapter view (the same object) to HbBannerAd, together with the shared
                // tracker.
                if (bidAware != null) {
                    HbBannerAd(
                        config = config,
                        appServices = appServices,
                        telemetry = dispatcher,
                        sdkId = sdkId,
                        adapter = banner,
                        bidAwareAdapter = bidAware,
                        tracker = impressionTracker.value
                    )
                } else {
                    // An HB_RENDERER factory must return a bidder adapter.
                    if (isHb) {
                        Logger2.logger()
                            .info("HB_RENDERER factory for ${config.request().sdkId} BANNER returned a non-bidder adapter: $banner")
                        banner.destroy()
                        return null
                    }
                    // A non-HB request reaches this point whether or not the adapter is bid-aware.
                    BannerAdWrapper(
                        creationContext = config,
                        appServices = appServices,
                        adAdapterCallbackDispatcher = dispatcher,
                        sdkId = sdkId,
                        adapter = banner,
                        hasBidData = hasBidData
                    )
                }
            }

            // Unlike banners, interstitials need no specific config subtype; only the adapter's
            // interface is checked.
            AdType2.INTERSTITIAL -> {
                val ia = mediationAdapter as? InterstitialAdapter
                if (ia == null) {
                    Logger2.logger()
                        .info("Factory for ${config.request().sdkId} INTERSTITIAL returned non-InterstitialAdNetworkAdapter: $mediationAdapter")
                    mediationAdapter.destroy()
                    return null
                }
                // This follows the same bidder and non-bidder split as the banner branch, with
                // HbInterstitialAd and FullscreenAdWrapper as the two outcomes.
                if (bidAware != null) {
                    HbInterstitialAd(
                        config = config,
                        appServices = appServices,
                        telemetry = dispatcher,
                        sdkId = sdkId,
                        adapter = ia,
                        bidAwareAdapter = bidAware,
                        tracker = impressionTracker.value
                    )
                } else {
                    if (isHb) {
                        Logger2.logger()
                            .info("HB_RENDERER factory for ${config.request().sdkId} INTERSTITIAL returned a non-bidder adapter: $ia")
                        ia.destroy()
                        return null
                    }
                    FullscreenAdWrapper(
                        creationContext = config,
                        appServices = appServices,
                        adAdapterCallbackDispatcher = dispatcher,
                        sdkId = sdkId,
                        adapter = ia,
                        hasBidData = hasBidData
                    )
                }
            }

            // The rewarded branch repeats the interstitial checks, using the RewardedAdapter
            // interface.
            AdType2.REWARDED -> {
                val ra = mediationAdapter as? RewardedAdapter
                if (ra == null) {
                    Logger2.logger()
                        .info("Factory for ${config.request().sdkId} REWARDED returned non-RewardedAdNetworkAdapter: $mediationAdapter")
                    mediationAdapter.destroy()
                    return null
                }
                if (bidAware != null) {
                    HbRewardedAd(
                        config = config,
                        appServices = appServices,
                        telemetry = dispatcher,
                        sdkId = sdkId,
                        adapter = ra,
                        bidAwareAdapter = bidAware,
                        tracker = impressionTracker.value
                    )
                } else {
                    if (isHb) {
                        Logger2.logger()
                            .info("HB_RENDERER factory for ${config.request().sdkId} REWARDED returned a non-bidder adapter: $ra")
                        ra.destroy()
                        return null
                    }
                    // The non-bidder rewarded adapter goes to InterstitialAd2, with the same
                    // constructor arguments as the other non-bidder wrappers.
                    InterstitialAd2(
                        creationContext = config,
                        appServices = appServices,
                        adAdapterCallbackDispatcher = dispatcher,
                        sdkId = sdkId,
                        adapter = ra,
                        hasBidData = hasBidData
                    )
                }
            }

            // MREC adapters are cast and checked like the other types, but bidAware is never read
            // in this branch.
            AdType2.MREC -> {
                val ma = mediationAdapter as? MrecAdapter
                if (ma == null) {
                    Logger2.logger()
                        .info("Factory for ${config.request().sdkId} MREC returned non-MrecAdNetworkAdapter: $mediationAdapter")
                    mediationAdapter.destroy()
                    return null
                }
                // MREC has no bid path, so an HB_RENDERER factory is rejected.
                if (isHb) {
                    Logger2.logger()
                        .info("HB_RENDERER factory for ${config.request().sdkId} MREC has no bid path")
                    ma.destroy()
                    return null
                }
                // A DEFAULT-source MREC adapter is wrapped in BannerAd2, with hasBidData taken
                // from the factory.
                BannerAd2(
                    creationContext = config,
                    appServices = appServices,
                    adAdapterCallbackDispatcher = dispatcher,
                    sdkId = sdkId,
                    adapter = ma,
                    hasBidData = hasBidData
                )
            }
        }
    }
}
