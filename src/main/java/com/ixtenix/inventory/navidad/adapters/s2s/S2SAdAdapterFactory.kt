/*
 * Builds an ad adapter for one ad format from a placement config and picks one of three adapter
 * classes by the format's enum position. Each adapter gets filters built from that config,
 * settings where a non-null config override wins over the shared defaults, the config payload read
 * as RtbAdapterPayload, and this factory's app services. Every built adapter then receives the
 * config's params, and a format that matches no branch yields null.
 */
package com.ixtenix.inventory.navidad.adapters.s2s

import androidx.annotation.Keep
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import factorytypes.AdFactoryType
import adapters.SdkAdAdapter
import adapters.ProviderAdAdapter
import adapters.BiddingAdAdapter
import config.AdConfigDefaults
import base.AdAdapter
import base.BaseAdAdapter
import helpers.AppServicesHelper
import formats.AdFormat
import tasks.AdAdapterListener
import services.AppServices
import factories.AdAdapterCallback
import factories.AdFilterFactory
import factories.AdAdapterFactory
import registry.AdNetworkRegistry
import config.AdAdapterConfig

@Keep
class S2SAdAdapterFactory(val appServices: AppServices, val filterFactory: AdFilterFactory) :
    AdAdapterFactory() {

    override val adNetworkId = "Adx"
    override val factoryImplementations = setOf(AdFactoryType.TM, AdFactoryType.S2S)

    /**
     * Returns a new adapter or null and caches nothing, so each call builds fresh filters and a
     * fresh AppServicesHelper.
     */
    override fun createAdapter(
        adType: AdFormat,
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        callback: AdAdapterCallback,
    ): AdAdapter? {
        val filters = filterFactory.createFilters(adAdapterConfig)

        // This check runs before the format switch, so it applies to every branch, including the
        // one that returns null.
        AdFactoryType.checkType(adAdapterConfig.factoryType)
        // The adapter kind follows the position of the ad type in its enum
        val adapter: BaseAdAdapter? = when (adType.ordinal) {
            // Ordinal 0 is the only kind given load and show limits. Each value comes from the
            // override when that is non-null, else from the defaults, so an override of 0 stays 0,
            // while a null override with a default of 3 gives 3.
            0 -> {

                SdkAdAdapter(
                    adNetworkId = adAdapterConfig.adProviderId,
                    sdkId = adAdapterConfig.sdkId,
                    enabled = adAdapterConfig.enabled,
                    priority = adAdapterConfig.priorityOverride ?: gardeRexConfig.defaultPriority,
                    loadLimit = adAdapterConfig.loadLimitOverride ?: gardeRexConfig.defaultLoadLimit,
                    showLimit = adAdapterConfig.showLimitOverride ?: gardeRexConfig.defaultShowLimit,
                    adPlacement = adAdapterConfig.placement,
                    payload = adAdapterConfig.payload<RtbAdapterPayload>(),
                    filters = filters,
                    appServices = appServices,
                    taskExecutorService = taskExecutorService,
                    appServicesHelper = AppServicesHelper(appServices),
                    blockList = adAdapterConfig.bidFloor(),
                    priceFloor = adAdapterConfig.priceFloor,
                )
            }

            1 -> {

                ProviderAdAdapter(
                    adProviderId = adAdapterConfig.adProviderId,
                    sdkId = adAdapterConfig.sdkId,
                    enabled = adAdapterConfig.enabled,
                    priority = adAdapterConfig.priorityOverride ?: gardeRexConfig.defaultPriority,
                    adPlacement = adAdapterConfig.placement,
                    payload = adAdapterConfig.payload<RtbAdapterPayload>(),
                    filters = filters,
                    appServices = appServices,
                    taskExecutorService = taskExecutorService,
                    appServicesHelper = AppServicesHelper(appServices),
                    blockList = adAdapterConfig.bidFloor(),
                    priceFloor = adAdapterConfig.priceFloor,
                )
            }

            2 -> {

                // Only ordinal 2 reaches this call. It registers the factory's fixed id, not the
                // config's provider id, before the adapter is built, and does so on every call
                // that reaches this branch.
                AdNetworkRegistry.register(adNetworkId)

                BiddingAdAdapter(
                    adProviderId = adAdapterConfig.adProviderId,
                    sdkId = adAdapterConfig.sdkId,
                    enabled = adAdapterConfig.enabled,
                    priority = adAdapterConfig.priorityOverride ?: gardeRexConfig.defaultPriority,
                    adPlacement = adAdapterConfig.placement,
                    payload = adAdapterConfig.payload<RtbAdapterPayload>(),
                    filters = filters,
                    appServices = appServices,
                    taskExecutorService = taskExecutorService,
                    appServicesHelper = AppServicesHelper(appServices),
                    blockList = adAdapterConfig.bidFloor(),
                    priceFloor = adAdapterConfig.priceFloor,
                )
            }

            else -> null
        }

        // Params are assigned after construction and only to a built adapter; a null result tells
        // the caller this format gets no adapter here.
        if (adapter != null) {
            adapter.adParams = adAdapterConfig.params
        }
        return adapter
    }
}
