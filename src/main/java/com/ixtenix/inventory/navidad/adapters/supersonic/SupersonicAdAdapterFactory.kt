/*
 * Builds Supersonic ad adapters for one ad format at a time from an AdAdapterConfig, filling any
 * missing width, height or refresh interval from AdConfigDefaults. createAdapter creates the
 * filter list once and picks a private builder by format; for rewarded slots the adapter type also
 * decides the builder. It then applies the config's extras and order to the result. Every builder
 * passes the same appServices and listener, plus a new AppServicesHelper around appServices.
 * Formats without a builder produce null.
 */
package com.ixtenix.inventory.navidad.adapters.supersonic

import adapter.AdAdapter
import adapter.BaseAdAdapter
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
import services.AppServices
import supersonicadapters.SupersonicBannerAdapter
import supersonicadapters.SupersonicInterstitialAdapter
import supersonicadapters.SupersonicMrecAdapter
import supersonicadapters.SupersonicRewardedAdapter
import supersonicadapters.SupersonicRewardedInterstitialAdapter

@Keep
class SupersonicAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterFactory,
) : AdAdapterFactory() {

    /**
     * Reported through getAdNetworkId and fixed for every instance.
     */
    private val adNetworkId = "SupersonicAds"
    /**
     * Only the DEFAULT factory type is offered, and each call returns this same set.
     */
    private val factoryImplementations = setOf(AdFactoryType.DEFAULT)

    override fun getAdNetworkId(): String {
        return adNetworkId
    }

    override fun getFactoryImplementations(): Set<AdFactoryType> {
        return factoryImplementations
    }

    /**
     * Returns null for any format other than Banner, Interstitial, Rewarded and Mrec. Otherwise it
     * returns a newly built adapter with extras and order already set.
     */
    override fun createAdapter(
        adType: AdFormat,
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        adAdapterCallback: AdAdapterCallback?,
    ): AdAdapter? {
        // Filters are built before the format is checked, so they are created even when the format
        // has no builder and null is returned.
        val filters = filterFactory.createFilters(adAdapterConfig)
        // The result is typed BaseAdAdapter? so that the shared setup below can reach setExtras
        // and order whichever builder ran.
        val adapter: BaseAdAdapter? = when (adType) {
            AdFormat.Banner -> {
                createBannerAdapter(taskExecutorService, adAdapterConfig, gardeRexConfig, filters)
            }
            AdFormat.Interstitial -> {
                createInterstitialAdapter(
                    taskExecutorService,
                    adAdapterConfig,
                    gardeRexConfig,
                    filters
                )
            }
            AdFormat.Rewarded -> {
                // Rewarded slots also serve rewarded interstitials when the config asks for them
                if (AdAdapterType.REWARDED_INTERSTITIAL == adAdapterConfig.adAdapterType) {
                    createRewardedInterstitialAdapter(
                        taskExecutorService,
                        adAdapterConfig,
                        gardeRexConfig,
                        filters
                    )
                } else {
                    // Any adAdapterType other than REWARDED_INTERSTITIAL lands here.
                    createRewardedAdapter(
                        taskExecutorService,
                        adAdapterConfig,
                        gardeRexConfig,
                        filters
                    )
                }
            }
            AdFormat.Mrec -> {
                createMrecAdapter(taskExecutorService, adAdapterConfig, gardeRexConfig, filters)
            }
            else -> null
        }

        // Runs only when a builder produced an adapter. Extras and order are copied from the
        // config with no fallback value.
        adapter?.apply {
            setExtras(adAdapterConfig.adapterExtras)
            order = adAdapterConfig.adapterOrder
        }

        return adapter
    }

    /**
     * This is the only builder that passes height and refresh interval. Width, height and refresh
     * each fall back separately: a config with width 320 and a null height gets width 320 and the
     * default height.
     */
    private fun createBannerAdapter(
        executorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        valueFilters: List<AdFilter>,
    ): SupersonicBannerAdapter {
        return SupersonicBannerAdapter(
            adAdapterConfig.adProviderId,
            adAdapterConfig.sdkId,
            adAdapterConfig.isEnabled,
            adAdapterConfig.width ?: gardeRexConfig.defaultWidth,
            adAdapterConfig.height ?: gardeRexConfig.defaultHeight,
            adAdapterConfig.refreshInterval ?: gardeRexConfig.defaultRefreshInterval,
            adAdapterConfig.placement,
            valueFilters,
            appServices,
            executorService,
            AppServicesHelper(appServices),
            adAdapterConfig.floorPrice,
        )
    }

    /**
     * Passes width but no height or refresh interval. A null config width is replaced by the
     * default width.
     */
    private fun createInterstitialAdapter(
        executorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        valueFilters: List<AdFilter>,
    ): SupersonicInterstitialAdapter {
        return SupersonicInterstitialAdapter(
            adAdapterConfig.adProviderId,
            adAdapterConfig.sdkId,
            adAdapterConfig.isEnabled,
            adAdapterConfig.width ?: gardeRexConfig.defaultWidth,
            adAdapterConfig.placement,
            valueFilters,
            appServices,
            executorService,
            AppServicesHelper(appServices),
            adAdapterConfig.floorPrice,
        )
    }

    /**
     * Takes the same arguments as the interstitial builder and differs only in the adapter class
     * it creates.
     */
    private fun createMrecAdapter(
        executorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        valueFilters: List<AdFilter>,
    ): SupersonicMrecAdapter {
        return SupersonicMrecAdapter(
            adAdapterConfig.adProviderId,
            adAdapterConfig.sdkId,
            adAdapterConfig.isEnabled,
            adAdapterConfig.width ?: gardeRexConfig.defaultWidth,
            adAdapterConfig.placement,
            valueFilters,
            appServices,
            executorService,
            AppServicesHelper(appServices),
            adAdapterConfig.floorPrice,
        )
    }

    /**
     * Used for rewarded slots whose adAdapterType is not REWARDED_INTERSTITIAL.
     */
    private fun createRewardedAdapter(
        executorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        valueFilters: List<AdFilter>,
    ): SupersonicRewardedAdapter {
        return SupersonicRewardedAdapter(
            adAdapterConfig.adProviderId,
            adAdapterConfig.sdkId,
            adAdapterConfig.isEnabled,
            adAdapterConfig.width ?: gardeRexConfig.defaultWidth,
            adAdapterConfig.placement,
            valueFilters,
            appServices,
            executorService,
            AppServicesHelper(appServices),
            adAdapterConfig.floorPrice,
        )
    }

    /**
     * Chosen only when adAdapterType equals REWARDED_INTERSTITIAL. Its arguments match those of
     * the other full-screen builders.
     */
    private fun createRewardedInterstitialAdapter(
        executorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        valueFilters: List<AdFilter>,
    ): SupersonicRewardedInterstitialAdapter {
        return SupersonicRewardedInterstitialAdapter(
            adAdapterConfig.adProviderId,
            adAdapterConfig.sdkId,
            adAdapterConfig.isEnabled,
            adAdapterConfig.width ?: gardeRexConfig.defaultWidth,
            adAdapterConfig.placement,
            valueFilters,
            appServices,
            executorService,
            AppServicesHelper(appServices),
            adAdapterConfig.floorPrice,
        )
    }
}
