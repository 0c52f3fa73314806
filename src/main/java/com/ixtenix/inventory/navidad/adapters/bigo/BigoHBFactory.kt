/*
 * Builds Bigo header-bidding ad adapters from a per-placement config. createAdapter reads the
 * placement, ids and timeouts from AdAdapterConfig, and uses AdConfigDefaults wherever a value is
 * unset. It then passes them, with the filter list and an AppServicesHelper, to the banner,
 * interstitial or rewarded adapter class. Any other format yields null.
 */
package com.ixtenix.inventory.navidad.adapters.bigo

import androidx.annotation.Keep
import factorytype.AdFactoryType
import adconfig.AdAdapterConfig
import adconfig.AdConfigDefaults
import bigoadapter.BigoBannerAdapter
import bigoadapter.BigoInterstitialAdapter
import bigoadapter.BigoRewardedAdapter
import adapter.AdAdapter
import servicehelper.AppServicesHelper
import adfilter.AdFilter
import adformat.AdFormat
import adlistener.AdAdapterListener
import appservices.AppServices
import adfactory.AdAdapterCallback
import adfactory.AdAdapterFactory
import adfactory.AdFilterFactory

/**
 * Holds the AppServices and filter factory, and every adapter this instance builds receives both.
 */
@Keep
internal class BigoHBFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterFactory
) : AdAdapterFactory() {
    override val adNetworkId: String = "Bigo"
    /**
     * Lists both HB and HB_RENDERER, and nothing in createAdapter branches on the factory type, so
     * both get the same adapters.
     */
    override val factoryImplementations: Set<AdFactoryType> = setOf(AdFactoryType.HB, AdFactoryType.HB_RENDERER)

    /**
     * Calls filterFactory once for each adapter created, with that adapter's own config.
     */
    private fun adapterFilters(adConfig: AdAdapterConfig): List<AdFilter> {
        return filterFactory.createFilters(adConfig)
    }

    /**
     * Returns null for any AdFormat other than BANNER, INTERSTITIAL or REWARD, so callers must
     * handle a missing adapter.
     */
    override fun createAdapter(
        adType: AdFormat,
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        callback: AdAdapterCallback
    ): AdAdapter? {
        val adPlacement = adAdapterConfig.placement
        val sdkId = adAdapterConfig.sdkId
        val id = adAdapterConfig.adProviderId
        val sdkCache = adAdapterConfig.overrideValue
        // A non-null overrideValue replaces the selector timeout; e.g. overrideValue 5 gives 5,
        // null gives gardeRexConfig.sdkTimeout.
        val sdkTimeout = sdkCache ?: gardeRexConfig.sdkTimeout
        return when (adType) {
            AdFormat.BANNER -> {
                // Only banners take a refresh interval. For example, fallbackValue 30 gives 30,
                // while null gives gardeRexConfig.refreshInterval.
                val refreshInterval = adAdapterConfig.fallbackValue ?: gardeRexConfig.refreshInterval
                // Derived exactly like sdkTimeout, so the banner receives the same number for both
                // arguments.
                val bidExpiry = sdkCache ?: gardeRexConfig.sdkTimeout
                // Each branch wraps the same appServices in a new AppServicesHelper and also
                // passes appServices directly.
                BigoBannerAdapter(
                    adAdapterConfig.priceFloor(),
                    bidExpiry,
                    refreshInterval,
                    sdkTimeout,
                    id,
                    sdkId,
                    adapterFilters(adAdapterConfig),
                    adPlacement,
                    adAdapterConfig.ext,
                    AppServicesHelper(appServices),
                    taskExecutorService,
                    appServices,
                    adAdapterConfig.isEnabled
                )
            }
            AdFormat.INTERSTITIAL -> {
                // Takes the banner's arguments without bid expiry and refresh interval, and the
                // rewarded branch below matches it.
                BigoInterstitialAdapter(
                    adAdapterConfig.priceFloor(),
                    sdkTimeout,
                    id,
                    sdkId,
                    adapterFilters(adAdapterConfig),
                    adPlacement,
                    adAdapterConfig.ext,
                    AppServicesHelper(appServices),
                    taskExecutorService,
                    appServices,
                    adAdapterConfig.isEnabled
                )
            }
            AdFormat.REWARD -> {
                BigoRewardedAdapter(
                    adAdapterConfig.priceFloor(),
                    sdkTimeout,
                    id,
                    sdkId,
                    adapterFilters(adAdapterConfig),
                    adPlacement,
                    adAdapterConfig.ext,
                    AppServicesHelper(appServices),
                    taskExecutorService,
                    appServices,
                    adAdapterConfig.isEnabled
                )
            }
            else -> null
        }
    }

}
