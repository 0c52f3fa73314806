/*
 * Builds header-bidding ad adapters for banner, interstitial and rewarded formats. For each
 * request it finds a proxy factory in the app services' bidding registry and creates a proxy from
 * the placement, extras and size. It then wraps that proxy in the matching ExternalBidding
 * adapter, along with filters, payload and interval settings. createAdapter updates the payload
 * first and then sends the request to a per-format builder. It sets priority and weight on
 * whatever adapter comes back. isMatchingFactory limits this factory to a fixed set of SDK names.
 */
package com.ixtenix.inventory.navidad.adapters.bidding

import adapters.AdAdapter
import adapters.BaseAdAdapter
import androidx.annotation.Keep
import appservices.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import config.AdAdapterConfig
import config.AdConfigDefaults
import execution.AdAdapterListener
import externalbidding.ExternalBiddingBannerAdAdapter
import externalbidding.ExternalBiddingInterstitialAdAdapter
import externalbidding.ExternalBiddingRewardedAdAdapter
import factory.AdAdapterCallback
import factory.AdAdapterFactory
import factory.AdFilterFactory
import filters.AdFilter
import format.AdFormat
import helpers.AppServicesHelper
import implementation.AdFactoryType
import proxy.AdProviderEventsDispatcher
import proxy.AdProviderProxy
import proxy.AdProviderProxyFactory
import proxy.BannerAdProviderProxy
import proxy.FullpageAdProviderProxy
import registry.AdProviderRegistryImpl
import requests.RequestParams
import tracking.AdapterContext

@Keep
class ExternalBiddingAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterFactory
) : AdAdapterFactory() {

    /**
     * This is always null, so this factory carries no network id of its own.
     */
    override val adNetworkId: Void? = null

    /**
     * createAdapter returns null for any factory type outside this set.
     */
    override val factoryImplementations: Set<AdFactoryType> =
        setOf(AdFactoryType.HB, AdFactoryType.HB_RENDERER)

    /**
     * The registry must be an AdProviderRegistryImpl or the cast throws. The lookup is keyed on
     * sdkId, format and factoryImplementation. It returns null when no factory is registered.
     * Otherwise it returns the factory paired with the proxy it creates, which may itself be null.
     */
    private fun createProxyFactory(
        adType: AdFormat,
        adAdapterConfig: AdAdapterConfig
    ): Pair<AdProviderProxyFactory, AdProviderProxy?>? {

        return (appServices.requestQueueBiddingAdapterImplementations as AdProviderRegistryImpl)
            .findProxyFactory(adAdapterConfig.sdkId, adType, adAdapterConfig.factoryImplementation)?.let { factory ->
                Pair(
                    factory,
                    factory.create(
                        adAdapterConfig.placement,
                        adAdapterConfig.ext.toMap(),
                        adAdapterConfig.adSize
                    )
                )
            }.also {
                if (it == null) {
                    adType.toString()
                }
            }
    }

    /**
     * Rewarded-interstitial factories are registered under the REWARDED format. So this scans that
     * map for the first factory whose implementationId and sdkId both match. When several match,
     * the map's iteration order decides which one is used.
     */
    private fun createRwInterstitialProxyFactory(
        adAdapterConfig: AdAdapterConfig
    ): Pair<AdProviderProxyFactory, AdProviderProxy?>? {

        return (appServices.requestQueueBiddingAdapterImplementations as AdProviderRegistryImpl)
            .getProxyFactories(AdFormat.REWARDED).values.firstOrNull {
                it.implementationId == AdAdapterType.REWARDED_INTERSTITIAL.systemName
                        && it.sdkId == adAdapterConfig.sdkId
            }?.let { factory ->
                Pair(
                    factory,
                    factory.create(
                        adAdapterConfig.placement,
                        adAdapterConfig.ext.toMap(),
                        adAdapterConfig.adSize
                    )
                )
            }.also {
                if (it == null) {
                    AdFormat.REWARDED.toString()
                }
            }
    }

    /**
     * Copies the price target into the payload only when one is set, and always enables data
     * sharing. The result is null only for a null config.
     */
    private fun updateExternalParameters(adAdapterConfig: AdAdapterConfig?): Unit? {
        adAdapterConfig?.let { config ->
            config.priceTarget?.let {
                config.adapterPayload.setPriceTarget(it)
            }
        }
        return adAdapterConfig?.let { it.adapterPayload.setDataSharingAllowed(true) }
    }

    override fun createAdapter(
        adType: AdFormat,
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        adapterCallback: AdAdapterCallback?
    ): AdAdapter? {
        // Without a payload no adapter is built, and the payload is not changed.
        val adapterPayload = adAdapterConfig.adapterPayload ?: return null
        val adapterFilters = filterFactory.createFilters(adAdapterConfig)
        // This is compared with factoryImplementations below. A factory id outside HB and
        // HB_RENDERER leads to a null result.
        val factoryType = AdFactoryType.fromId(adAdapterConfig.factoryImplementation)
        // This context is handed to the builder as impTracker and ends up in the adapter.
        val adapterContext = AdapterContext(
            RequestParams(null, null),
            taskExecutorService
        )
        // This runs before the factory-type check, so the payload is updated even when null is
        // returned afterwards.
        updateExternalParameters(adAdapterConfig)

        return if (factoryImplementations.contains(factoryType)) {
            // Formats other than these three give null. Any adapter that is built gets the
            // config's priority and weight, and it must be a BaseAdAdapter for the weight cast to
            // succeed.
            when (adType) {

                AdFormat.BANNER -> createBannerAdapter(
                    taskExecutorService, adAdapterConfig,
                    gardeRexConfig, adapterFilters, adapterPayload, adapterContext
                )

                AdFormat.INTERSTITIAL -> createInterstitialAdapter(
                    taskExecutorService, adAdapterConfig,
                    gardeRexConfig, adapterFilters, adapterPayload, adapterContext
                )

                AdFormat.REWARDED -> createRewardedAdapter(
                    taskExecutorService, adAdapterConfig,
                    gardeRexConfig, adapterFilters, adapterPayload, adapterContext
                )

                else -> null

            }?.also { adapter ->
                adapter.setPriority(adAdapterConfig.priority)
                (adapter as BaseAdAdapter).weight = adAdapterConfig.weight
            }
        } else null
    }

    /**
     * Each interval is taken from the config first, then from the defaults, then from a fixed
     * fallback. The proxy must be non-null and be both a BannerAdProviderProxy and an
     * AdProviderEventsDispatcher.
     */
    fun createBannerAdapter(
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        adConfigDefaults: AdConfigDefaults?,
        adapterFilters: List<AdFilter>,
        adapterPayload: RtbAdapterPayload,
        impTracker: AdapterContext
    ): AdAdapter? =
        createProxyFactory(AdFormat.BANNER, adAdapterConfig)?.let { factory ->
            factory.first.let { adapter ->
                val canUseStaticBannerAds = adapter.isStaticIntegration()
                // Example: if the config has no value and defaults holds 500, the result is 500.
                // If both are null, the result is 0.
                val minInitialAdRequestIntervalMs =
                    adAdapterConfig.minInitialAdRequestIntervalMs ?: (adConfigDefaults?.minInitialAdRequestIntervalMs
                        ?: 0)
                // If neither the config nor the defaults set it, this falls back to 1.
                // minIntervalMs below follows the same chain.
                val defaultIntervalMs = adAdapterConfig.defaultIntervalMs
                    ?: (adConfigDefaults?.defaultIntervalMs ?: 1)
                ExternalBiddingBannerAdAdapter(
                    cfg = adAdapterConfig,
                    canUseStaticAds = canUseStaticBannerAds,
                    minAdRequestIntervalMs = minInitialAdRequestIntervalMs,
                    defaultIntervalMs = defaultIntervalMs,
                    minIntervalMs = adAdapterConfig.minIntervalMs ?: (adConfigDefaults?.minIntervalMs
                        ?: 1),
                    filters = adapterFilters,
                    appServices = appServices,
                    listener = taskExecutorService,
                    eventsListener = AppServicesHelper(appServices),
                    adController = factory.second as BannerAdProviderProxy,
                    eventsDispatcher = factory.second as AdProviderEventsDispatcher,
                    adapterPayload = adapterPayload,
                    adapterContext = impTracker
                )
            }
        }

    /**
     * This follows the banner path, but the adapter has no default or minimum interval, and the
     * proxy must be a FullpageAdProviderProxy.
     */
    fun createInterstitialAdapter(
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        adConfigDefaults: AdConfigDefaults?,
        adapterFilters: List<AdFilter>?,
        adapterPayload: RtbAdapterPayload,
        impTracker: AdapterContext
    ): AdAdapter? =
        createProxyFactory(AdFormat.INTERSTITIAL, adAdapterConfig)?.let { factory ->
            factory.first.let { adapter ->
                val canUseStaticAds = adapter.isStaticIntegration()
                // Unlike the banner path, the last fallback here is 1, not 0.
                val minInitialAdRequestIntervalMs =
                    (adAdapterConfig.minInitialAdRequestIntervalMs ?: (adConfigDefaults?.minInitialAdRequestIntervalMs
                        ?: 1))
                ExternalBiddingInterstitialAdAdapter(
                    cfg = adAdapterConfig,
                    canUseStaticInterstitialAds = canUseStaticAds,
                    minAdRequestIntervalMs = minInitialAdRequestIntervalMs,
                    filters = adapterFilters,
                    appServices = appServices,
                    listener = taskExecutorService,
                    eventsListener = AppServicesHelper(appServices),
                    adController = factory.second as FullpageAdProviderProxy,
                    eventsDispatcher = factory.second as AdProviderEventsDispatcher,
                    adapterPayload = adapterPayload,
                    adapterContext = impTracker
                )
            }
        }

    /**
     * The adapter type decides how the proxy is found. Rewarded interstitials go through the
     * dedicated scan, and everything else uses the normal registry lookup.
     */
    fun createRewardedAdapter(
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        adConfigDefaults: AdConfigDefaults?,
        adapterFilters: List<AdFilter>?,
        adapterPayload: RtbAdapterPayload,
        impTracker: AdapterContext
    ): AdAdapter? {
        (if (adAdapterConfig.adAdapterType == AdAdapterType.REWARDED_INTERSTITIAL) {
            createRwInterstitialProxyFactory(adAdapterConfig)
        } else {
            createProxyFactory(AdFormat.REWARDED, adAdapterConfig)
        })?.let { factory ->
            factory.first.let { adapter ->
                val canUseStaticRewardedAds = adapter.isStaticIntegration()
                val minInitialAdRequestIntervalMs =
                    adAdapterConfig.minInitialAdRequestIntervalMs ?: (adConfigDefaults?.minInitialAdRequestIntervalMs
                        ?: 1)
                // This return exits the function from inside the let blocks, so the null at the
                // end is reached only when no factory was found.
                return ExternalBiddingRewardedAdAdapter(
                    cfg = adAdapterConfig,
                    canUseStaticRewardedAds = canUseStaticRewardedAds,
                    minAdRequestIntervalMs = minInitialAdRequestIntervalMs,
                    filters = adapterFilters,
                    appServices = appServices,
                    listener = taskExecutorService,
                    eventsListener = AppServicesHelper(appServices),
                    adController = factory.second as FullpageAdProviderProxy,
                    eventsDispatcher = factory.second as AdProviderEventsDispatcher,
                    adapterPayload = adapterPayload,
                    adapterContext = impTracker
                )
            }
        }
        // This is reached when the lookup found no proxy factory for the SDK.
        return null
    }

    /**
     * These are the SDK names this factory accepts. The set is built once, on first use.
     */
    private val migratedSdks: Set<String> by lazy {
        setOf(
            "Vungle", "SupersonicAds", "TorneRel", "BidMachine", "Pangle", "InMobi", "Verve",
            "Applifier"
        )
    }

    /**
     * Both conditions must hold. For example, "Pangle" with HB matches, while "Pangle" with a null
     * type, or a null SDK name, does not.
     */
    override fun isMatchingFactory(sdkName: String?, implementation: AdFactoryType?): Boolean =
        implementation in factoryImplementations && sdkName in migratedSdks
}
