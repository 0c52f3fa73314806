/*
 * Builds AdMob TM adapters for the banner, interstitial and rewarded formats from one adapter
 * config. createAdapter first asks the injected AdFilterFactory for this config's filters, then
 * picks the adapter class by AdFormat. Any missing index, width or height is filled from the
 * AdConfigDefaults. Each adapter gets a new AppServicesHelper wrapping the shared AppServices and
 * the caller's listener. The config's extras are copied onto whatever adapter was built before it
 * is returned.
 */
package com.ixtenix.inventory.navidad.adapters.admob.tm

import androidx.annotation.Keep

import adfactory.AdFactoryType

import adconfig.AdAdapterConfig
import adconfig.AdConfigDefaults

import adadapter.AdAdapter

import adapterhelper.AppServicesHelper

import adformat.AdFormat

import taskexecutor.AdAdapterListener

import appservices.AppServices

import admobtm.AdmobTMBannerAdapter
import admobtm.AdmobTMInterstitialAdapter
import admobtm.AdmobTMRewardedAdapter

import adapterfactory.AdAdapterCallback
import adapterfactory.AdAdapterFactory
import adapterfactory.AdFilterFactory

@Keep
class AdmobTMAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterFactory
) : AdAdapterFactory() {

    override val adNetworkId: String = "AdMob"
    /**
     * Only the TM path is served here. Bidding-renderer adapters for the same "AdMob" network id
     * come from AdmobDralaRoAdAdapterFactory.
     */
    override val factoryImplementations: Set<AdFactoryType> =
        setOf(AdFactoryType.TM)

    /**
     * Returns a new adapter on every call, or null when adType is not one of the three handled
     * formats.
     */
    override fun createAdapter(
        adType: AdFormat,
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        callback: AdAdapterCallback?
    ): AdAdapter? {
        // Filters are resolved before the format is checked, so one list serves whichever adapter
        // is built, and the lookup runs even when the result is null.
        val filters = filterFactory.filtersFor(adAdapterConfig)

        val adapter = when (adType) {
            // Banner is the only format here that takes a size; with width null and defaultWidth
            // 320 the adapter gets 320, while a configured 0 is kept because ?: replaces only
            // null.
            AdFormat.BANNER -> AdmobTMBannerAdapter(
                adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adAdapterConfig.hybrid,
                adAdapterConfig.adIndex ?: gardeRexConfig.defaultIndex,
                (adAdapterConfig.width ?: gardeRexConfig.defaultWidth),
                (adAdapterConfig.height ?: gardeRexConfig.defaultHeight),
                filters,
                appServices,
                taskExecutorService,
                AppServicesHelper(appServices),
                adAdapterConfig.placement,
                adAdapterConfig.ext,
                adAdapterConfig.price
            )
            // Interstitial and rewarded take the same arguments as the banner minus width and
            // height, in the same positional order.
            AdFormat.INTERSTITIAL -> AdmobTMInterstitialAdapter(
                adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adAdapterConfig.hybrid,
                adAdapterConfig.adIndex ?: gardeRexConfig.defaultIndex,
                filters,
                appServices,
                taskExecutorService,
                AppServicesHelper(appServices),
                adAdapterConfig.placement,
                adAdapterConfig.ext,
                adAdapterConfig.price
            )
            AdFormat.REWARDED -> AdmobTMRewardedAdapter(
                adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adAdapterConfig.hybrid,
                adAdapterConfig.adIndex ?: gardeRexConfig.defaultIndex,
                filters,
                appServices,
                taskExecutorService,
                AppServicesHelper(appServices),
                adAdapterConfig.placement,
                adAdapterConfig.ext,
                adAdapterConfig.price
            )
            // Any other ad format has no adapter here
            else -> null
        }
        // The ?. skips the extras copy for unsupported formats, which then return null without
        // touching the config.
        adapter?.extras = adAdapterConfig.extras
        return adapter
    }
}
