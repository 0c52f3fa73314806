/*
 * Turns an ad configuration into a network ad adapter for the requested ad type. createNetworkAd
 * builds filters from the config, writes the price target and the data-sharing flag into its
 * targeting data, then picks a builder by ad type. Banner-like types go through
 * createBannerAdapter, full-page types through createInterstitialAdapter, and MREC, rewarded and
 * splash adapters are built inline. Every path first asks resolveAdProvider for a provider factory
 * and its controller and yields null when none is registered, so unknown types and missing
 * providers both end in null. Priority and weight from the config are copied onto any adapter that
 * was built.
 */
package ad.adapter

import ads.auction.AuctionType
import ads.config.AdAdapterConfig
import ads.config.AdAdapterParams
import ads.core.AdAdapter
import ads.core.BaseAdAdapter
import ads.model.AdType
import ads.network.AdFilterFactory
import app.ads4.AdNetworkAdapter
import ads.proxy.ProviderProxy
import ads.AppServices
import ads.state.NetworkInfo2
import ads.api.AdController
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy
import com.ixtenix.inventory.api.adapter.MrecAdProviderProxy
import com.ixtenix.inventory.api.adapter.SplashAdProviderProxy
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import executors.Config
import app.media2.MediaAdapterHelper
import java.util.HashSet

class BannerAndInterstitialAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterFactory,
) : AdNetworkAdapter() {
    override val adNetworkId: String? = null
    override val loadedAdapters: HashSet<AdType> = HashSet()

    /**
     * Looks up a provider factory by the config's SDK id and implementation id together with the
     * given ad type. When one exists, the factory itself is the first element, and the controller
     * it creates from placement, extras and test mode is the second. Callers cast that controller
     * to the proxy type their adapter needs, so a controller of another type makes that cast
     * throw. No factory gives null.
     */
    private fun resolveAdProvider(
        adType: AdType,
        adConfig: AdAdapterConfig,
    ): Pair<NetworkInfo2, AdController>? {
        val factory = appServices.adProviderService.getFactory(
            adConfig.sdkId,
            adType,
            adConfig.implementationId,
        )
        return if (factory != null) {
            factory to factory.create(adConfig.placement, adConfig.ext.toMap(), adConfig.testMode) as AdController
        } else {
            adType.toString()
            null
        }
    }

    /**
     * Reports no match for any id and auction type.
     */
    override fun matchesAdNetwork(id: String, type: AuctionType): Boolean {
        return false

    }

    override fun createNetworkAd(
        adType: AdType,
        taskExecutorService: Config,
        config: AdAdapterConfig,
        params: AdAdapterParams,
        adListener: MediaAdapterHelper,
    ): AdAdapter? {
        // Filters are built before the ad type is examined, so they are created even when no
        // adapter results.
        val filters = filterFactory.createFilters(config)
        // The price target is copied only when set, and a null leaves the targeting data's current
        // value alone. Data sharing is set to true on every call.
        config.priceTarget?.let {
            config.getTargetingData().setPriceTarget(it)
        }
        config.getTargetingData().setDataSharingAllowed(true)

        // INTERSTITIAL, MANUAL_NEWS, AUTO_NEWS and GAME_WALL_GRID all become InterstitialAdapters,
        // and BANNER and DREAM_BUBBLE become BannerAdapters, but each looks up its provider under
        // its own ad type. Any type not listed yields null.
        val ad = when (adType) {
            AdType.BANNER -> {
                createBannerAdapter(taskExecutorService, config, params, filters)
            }

            AdType.MREC -> {
                // The MREC timeout comes from the config, else from params, and the config's floor
                // price is passed as well.
                resolveAdProvider(AdType.MREC, config)?.let { adFactory ->
                    MrecAdapter(
                        config.adapterId,
                        config.sdkId,
                        config.testMode,
                        adFactory.first.isStaticIntegration,
                        config.timeout ?: params.timeout,
                        filters,
                        appServices,
                        taskExecutorService,
                        ProviderProxy(appServices),
                        adFactory.second as MrecAdProviderProxy,
                        config.getFloorPrice()
                    )
                }
            }

            AdType.INTERSTITIAL -> {
                createInterstitialAdapter(taskExecutorService, config, params, filters)
            }

            AdType.MANUAL_NEWS -> {
                createInterstitialAdapter(
                    taskExecutorService,
                    config,
                    params,
                    filters,
                    AdType.MANUAL_NEWS
                )
            }

            AdType.AUTO_NEWS -> {
                createInterstitialAdapter(
                    taskExecutorService,
                    config,
                    params,
                    filters,
                    AdType.AUTO_NEWS
                )
            }

            AdType.GAME_WALL_GRID -> {
                createInterstitialAdapter(
                    taskExecutorService,
                    config,
                    params,
                    filters,
                    AdType.GAME_WALL_GRID
                )
            }

            AdType.DREAM_BUBBLE -> {
                createBannerAdapter(
                    taskExecutorService,
                    config,
                    params,
                    filters,
                    AdType.DREAM_BUBBLE
                )
            }

            AdType.REWARDED -> {
                // For rewarded-interstitial configs, the first registered factory whose SDK id and
                // implementation id match is used, whatever its ad type. Other rewarded configs
                // are looked up under REWARDED. Both paths give null when nothing matches, and
                // then no adapter is built.
                if (config.adAdapterType == AdAdapterType.REWARDED_INTERSTITIAL) {
                    appServices.adProviderService.getFactories()
                        .firstOrNull {
                            it.sdkId == config.sdkId &&
                                    config.implementationId == it.implementationId
                        }?.let {
                            Pair(
                                it,
                                it.create(config.placement, config.ext.toMap(), config.testMode) as AdController
                            )
                        } ?: run {
                            AdType.REWARDED.toString()
                            null
                        }
                } else {
                    resolveAdProvider(AdType.REWARDED, config)
                }?.let { adProvider ->
                    RewardedAdapter(
                        config,
                        adProvider.first.isStaticIntegration,
                        config.timeout ?: params.timeout,
                        filters,
                        appServices,
                        taskExecutorService,
                        ProviderProxy(appServices),
                        adProvider.second as FullpageAdProviderProxy
                    )
                }
            }

            AdType.SPLASH -> {
                // Splash uses the generic NetworkAdAdapter with a splash proxy and the same
                // timeout fallback as MREC.
                resolveAdProvider(AdType.SPLASH, config)?.let { adFactory ->
                    NetworkAdAdapter(
                        config.adapterId,
                        config.sdkId,
                        config.testMode,
                        adFactory.first.isStaticIntegration,
                        config.timeout ?: params.timeout,
                        filters,
                        appServices,
                        taskExecutorService,
                        ProviderProxy(appServices),
                        adFactory.second as SplashAdProviderProxy,
                        config.getFloorPrice()
                    )
                }
            }

            else -> null
        }

        if (ad != null) {
            // The cast requires every adapter built above to be a BaseAdAdapter. Priority and
            // weight are set only after construction.
            ad as BaseAdAdapter
            ad.priority = config.priority
            ad.weight = config.weight
        }

        return ad
    }

    /**
     * Builds a BannerAdapter, looking up the provider under targetAdType, or under BANNER when
     * that is null. Each value falls back from config to params to a constant. With config values
     * and params all null, the timeout is 0 and the refresh and retry counts are both 1. With
     * params.timeout 5000 and a null config timeout, the timeout is 5000.
     */
    fun createBannerAdapter(
        taskExecutorService: Config,
        adAdapterConfig: AdAdapterConfig,
        params: AdAdapterParams?,
        adapterFilters: List<FilterAlgorithm>,
        targetAdType: AdType? = null,
    ): BannerAdapter? {
        return resolveAdProvider(targetAdType ?: AdType.BANNER, adAdapterConfig)?.let { adFactory ->
            BannerAdapter(
                adAdapterConfig,
                adFactory.first.isStaticIntegration,
                adAdapterConfig.timeout ?: params?.timeout ?: 0,
                adAdapterConfig.refreshCount ?: params?.refreshCount ?: 1,
                adAdapterConfig.retryCount ?: params?.retryCount ?: 1,
                adapterFilters,
                appServices,
                taskExecutorService,
                ProviderProxy(appServices),
                adFactory.second as BannerAdProviderProxy
            )
        }
    }

    /**
     * Builds an InterstitialAdapter, looking up the provider under targetAdType or INTERSTITIAL.
     * Unlike the banner path, the timeout has no constant fallback, so it stays null when neither
     * config nor params sets one.
     */
    fun createInterstitialAdapter(
        taskExecutorService: Config,
        adAdapterConfig: AdAdapterConfig,
        params: AdAdapterParams?,
        filters: List<FilterAlgorithm>,
        targetAdType: AdType? = null,
    ): InterstitialAdapter? {
        return resolveAdProvider(targetAdType ?: AdType.INTERSTITIAL, adAdapterConfig)?.let { adFactory ->
            InterstitialAdapter(
                adAdapterConfig,
                adFactory.first.isStaticIntegration,
                adAdapterConfig.timeout ?: params?.timeout,
                filters,
                appServices,
                taskExecutorService,
                ProviderProxy(appServices),
                adFactory.second as FullpageAdProviderProxy
            )
        }
    }
}
