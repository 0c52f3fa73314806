/*
 * Creates HB ad adapters for banner, interstitial and rewarded formats. createAdapter first builds
 * the filters and an AdapterContext from the adapter config. It returns null when the config's
 * factory id resolves to a type this factory does not implement. Otherwise it dispatches on the ad
 * format to one of three private builders, which share the injected AppServices. Request limits
 * from the config are then applied to whatever adapter comes back.
 */
package com.ixtenix.inventory.navidad.adapters.amazon

import adapter.AdAdapter
import adapter.BaseAdAdapter
import adformat.AdFormat
import amazonhb.AmazonHbBannerAdAdapter
import amazonhb.AmazonHbInterstitialAdAdapter
import amazonhb.AmazonHbRewardedVideoAdAdapter
import androidx.annotation.Keep
import appservices.AppServices
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import config.AdAdapterConfig
import config.AdConfigDefaults
import context.AdapterContext
import executor.AdAdapterListener
import factory.AdAdapterCallback
import factory.AdAdapterFactory
import factory.AdFilterFactory
import factorytype.AdFactoryType
import filter.AdFilter
import helper.AppServicesHelper
import request.RequestParams

@Keep
class AmazonHbAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterFactory
) : AdAdapterFactory() {
    /**
     * Only configs whose factoryId resolves to one of these two types get an adapter. Any other
     * type makes createAdapter return null before a format is considered.
     */
    override val factoryImplementations: Set<AdFactoryType> =
        setOf(AdFactoryType.HB_PRE_LOADER, AdFactoryType.HB_RENDERER)
    override val adNetworkId: String = "Amazon"

    override fun createAdapter(
        adType: AdFormat,
        taskExecutorService: AdAdapterListener,
        adapterConfig: AdAdapterConfig,
        selectorConfig: AdConfigDefaults,
        adapterCallback: AdAdapterCallback?
    ): BaseAdAdapter? {
        // Filters are made per call from this config and handed to whichever adapter gets built.
        val filters = filterFactory.createFilters(adapterConfig)
        val factoryType = AdFactoryType.fromId(adapterConfig.factoryId)
        // The context starts with empty RequestParams and holds the same listener that the
        // builders receive as the adapter's callback.
        val context = AdapterContext(RequestParams(null, null), taskExecutorService)

        if (!factoryImplementations.contains(factoryType)) return null
        // Formats other than BANNER, INTERSTITIAL and REWARDED give null, and the safe-call apply
        // below then does nothing.
        return when (adType) {
            AdFormat.BANNER -> createHbBannerAdapter(
                taskExecutorService,
                adapterConfig,
                selectorConfig,
                filters,
                context,
                factoryType
            )
            // An interstitial is built as video only when the config's adapterType is
            // AdAdapterType.VIDEO. The other builders take no such flag.
            AdFormat.INTERSTITIAL -> createHbInterstitialAdapter(
                taskExecutorService,
                adapterConfig,
                selectorConfig,
                filters,
                context,
                adapterConfig.adapterType == AdAdapterType.VIDEO,
                factoryType
            )
            AdFormat.REWARDED -> createHbRewardedAdapter(
                taskExecutorService,
                adapterConfig,
                selectorConfig,
                filters,
                context,
                factoryType
            )
            else -> null
        }?.apply {
            // Limits are set on every adapter that was built. maxRequestErrors is reached through
            // the AdAdapter type, so the result is cast to it.
            setMaxRequests(adapterConfig.maxRequests)
            (this as AdAdapter).maxRequestErrors = adapterConfig.maxRequestErrors
        }
    }

    /**
     * Config values take priority over the selector defaults for width, height and bidFloor. For
     * example, a null config width with a default of 320 gives 320. Each call wraps the same
     * appServices in a new AppServicesHelper.
     */
    private fun createHbBannerAdapter(
        callback: AdAdapterListener,
        config: AdAdapterConfig,
        defaultConfig: AdConfigDefaults,
        filters: List<AdFilter>,
        context: AdapterContext,
        type: AdFactoryType
    ): BaseAdAdapter = AmazonHbBannerAdAdapter(
        config.adProviderId,
        config.sdkId,
        config.isTestMode,
        width = config.width ?: defaultConfig.width,
        height = config.height ?: defaultConfig.height,
        bidFloor = config.bidFloor ?: defaultConfig.bidFloor,
        placement = config.placement,
        params = config.ext,
        filters = filters,
        eServices = appServices,
        eCallback = callback,
        videoTimeout = config.videoTimeout,
        appServicesHelper = AppServicesHelper(appServices),
        context = context,
        factoryType = type
    )

    /**
     * Only width falls back to the selector default here. Height and bid floor are not passed,
     * unlike the banner builder.
     */
    private fun createHbInterstitialAdapter(
        callback: AdAdapterListener,
        config: AdAdapterConfig,
        defaultConfig: AdConfigDefaults,
        filters: List<AdFilter>,
        context: AdapterContext,
        video: Boolean,
        type: AdFactoryType
    ): BaseAdAdapter = AmazonHbInterstitialAdAdapter(
        config.adProviderId,
        config.sdkId,
        config.isTestMode,
        width = config.width ?: defaultConfig.width,
        placement = config.placement,
        params = config.ext,
        filters = filters,
        eServices = appServices,
        eCallback = callback,
        videoTimeout = config.videoTimeout,
        appServicesHelper = AppServicesHelper(appServices),
        context = context,
        video = video,
        factoryType = type
    )

    /**
     * Takes the same arguments as the interstitial builder, minus the video flag, and produces a
     * rewarded video adapter.
     */
    private fun createHbRewardedAdapter(
        callback: AdAdapterListener,
        config: AdAdapterConfig,
        defaultConfig: AdConfigDefaults,
        filters: List<AdFilter>,
        context: AdapterContext,
        type: AdFactoryType
    ): BaseAdAdapter = AmazonHbRewardedVideoAdAdapter(
        config.adProviderId,
        config.sdkId,
        config.isTestMode,
        width = config.width ?: defaultConfig.width,
        placement = config.placement,
        params = config.ext,
        filters = filters,
        eServices = appServices,
        eCallback = callback,
        videoTimeout = config.videoTimeout,
        appServicesHelper = AppServicesHelper(appServices),
        context = context,
        factoryType = type
    )
}
