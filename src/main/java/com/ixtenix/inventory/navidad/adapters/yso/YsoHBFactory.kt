/*
 * Builds Yso adapters for banner, interstitial and rewarded formats from an AdAdapterConfig and
 * returns null for any other format. createAdapter reads the shared config values once and
 * resolves width against AdConfigDefaults. Each adapter receives a fresh AdapterContext wrapping
 * empty RequestParams and the listener, along with the payload as a map, a new AppServicesHelper
 * and a filter list. For rewarded slots, the config's adAdapterType chooses between the
 * rewarded-interstitial and the plain rewarded adapter. The adapter is returned as constructed,
 * with no further setup.
 */
package com.ixtenix.inventory.navidad.adapters.yso

import adapter.AdAdapter
import adaptercontext.AdapterContext
import adconfig.AdAdapterConfig
import adconfig.AdConfigDefaults
import adformat.AdFormat
import androidx.annotation.Keep
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import factory.AdAdapterCallback
import factory.AdAdapterFactory
import factory.AdFilterFactory
import factorytype.AdFactoryType
import filter.AdFilter
import helper.AppServicesHelper
import listener.AdAdapterListener
import request.RequestParams
import services.AppServices
import ysoadapters.YsoHBBannerAdapter
import ysoadapters.YsoHBInterstitialAdapter
import ysoadapters.YsoHBRewardedAdapter
import ysoadapters.YsoHBRewardedInterstitialAdapter

@Keep
class YsoHBFactory(private val appServices: AppServices, private val filterFactory: AdFilterFactory) :
    AdAdapterFactory() {

    private val adNetworkId = "Yso"
    /**
     * Advertises both the HB and HB_RENDERER factory types.
     */
    private val factoryImplementations = setOf(AdFactoryType.HB, AdFactoryType.HB_RENDERER)

    override fun getFactoryImplementations(): Set<AdFactoryType> {
        return factoryImplementations
    }

    override fun getAdNetworkId(): String {
        return adNetworkId
    }

    override fun createAdapter(
        adType: AdFormat,
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        adapterCallback: AdAdapterCallback?
    ): AdAdapter? {
        // These values, read once, are shared by whichever branch runs. payload.toMap() is still
        // called inside each branch.
        val payload = adAdapterConfig.payload
        val placement = adAdapterConfig.placement
        val sdkId = adAdapterConfig.sdkId
        val adProviderId = adAdapterConfig.adProviderId
        val adapterWidth = adAdapterConfig.width
        // Every branch uses adapterWidth when present and this default otherwise. For example, a
        // null config width with a default of 320 yields 320.
        val defaultWidth = gardeRexConfig.defaultWidth

        return when (adType) {
            // The resolved width fills both the second and fourth constructor arguments. This is
            // the only Yso adapter that also takes a refresh interval, which falls back to its
            // default in the same way.
            AdFormat.Banner -> {
                YsoHBBannerAdapter(
                    adAdapterConfig.floorPrice,
                    adapterWidth ?: defaultWidth,
                    adAdapterConfig.refreshInterval ?: gardeRexConfig.defaultRefreshInterval,
                    adapterWidth ?: defaultWidth,
                    AdapterContext(RequestParams(null, null), taskExecutorService),
                    adProviderId,
                    sdkId,
                    adapterFilters(adAdapterConfig),
                    placement,
                    payload.toMap(),
                    AppServicesHelper(appServices),
                    taskExecutorService,
                    appServices,
                    adAdapterConfig.isEnabled
                )
            }
            AdFormat.Interstitial -> {
                // The interstitial adapter and both rewarded adapters share this argument order
                // and take no refresh interval.
                YsoHBInterstitialAdapter(
                    adAdapterConfig.floorPrice,
                    adapterWidth ?: defaultWidth,
                    AdapterContext(RequestParams(null, null), taskExecutorService),
                    adProviderId,
                    sdkId,
                    adapterFilters(adAdapterConfig),
                    placement,
                    payload.toMap(),
                    AppServicesHelper(appServices),
                    taskExecutorService,
                    appServices,
                    adAdapterConfig.isEnabled
                )
            }
            AdFormat.Rewarded -> {
                // Rewarded slots also serve rewarded interstitials when the config asks for them
                if (adAdapterConfig.adAdapterType == AdAdapterType.REWARDED_INTERSTITIAL) {
                    YsoHBRewardedInterstitialAdapter(
                        adAdapterConfig.floorPrice,
                        adapterWidth ?: defaultWidth,
                        AdapterContext(RequestParams(null, null), taskExecutorService),
                        adProviderId,
                        sdkId,
                        adapterFilters(adAdapterConfig),
                        placement,
                        payload.toMap(),
                        AppServicesHelper(appServices),
                        taskExecutorService,
                        appServices,
                        adAdapterConfig.isEnabled
                    )
                } else {
                    // Taken for every adAdapterType other than REWARDED_INTERSTITIAL.
                    YsoHBRewardedAdapter(
                        adAdapterConfig.floorPrice,
                        adapterWidth ?: defaultWidth,
                        AdapterContext(RequestParams(null, null), taskExecutorService),
                        adProviderId,
                        sdkId,
                        adapterFilters(adAdapterConfig),
                        placement,
                        payload.toMap(),
                        AppServicesHelper(appServices),
                        taskExecutorService,
                        appServices,
                        adAdapterConfig.isEnabled
                    )
                }
            }
            else -> null
        }
    }

    /**
     * Builds a new list from filterFactory on each call. Because only one branch runs,
     * createAdapter calls it at most once, and not at all for unsupported formats.
     */
    private fun adapterFilters(adAdapterConfig: AdAdapterConfig): List<AdFilter> {
        return filterFactory.createFilters(adAdapterConfig)
    }
}
