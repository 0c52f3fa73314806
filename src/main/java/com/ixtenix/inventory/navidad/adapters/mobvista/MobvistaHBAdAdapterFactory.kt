/*
 * Turns an ad config into a banner, interstitial or rewarded Hb adapter under the network id
 * "Mobvista". createAdapter builds the filters and an AdapterContext, checks that the config's
 * factory name maps to a supported AdFactoryType, and then calls one private builder chosen by ad
 * format. Each builder reads the config inside run and uses the shared defaults wherever the
 * config leaves a value null. The finished adapter gets the config's callbacks attached, and an
 * unsupported factory type or format yields null.
 */
package com.ixtenix.inventory.navidad.adapters.mobvista

import androidx.annotation.Keep
import request.RequestParams
import context.AdapterContext
import types.AdFactoryType
import config.AdAdapterConfig
import config.AdConfigDefaults
import adapter.AdAdapter
import adapter.BaseAdAdapter
import helper.AppServicesHelper
import filter.AdFilter
import format.AdFormat
import listener.AdAdapterListener
import app.AppServices
import util.SetFactory
import bidding.HbBannerAdAdapter
import bidding.HbInterstitialAdAdapter
import bidding.HbRewardedAdAdapter
import factory.AdAdapterCallback
import factory.AdAdapterFactory
import factory.AdFilterFactory

@Keep
class MobvistaHBAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterFactory
): AdAdapterFactory() {

    companion object {
        private const val AD_NETWORK_ID = "Mobvista"
    }

    /**
     * Holds only HB_RENDERER, so createAdapter rejects any config whose factory name maps to
     * another type. The getter returns this same mutable instance, so a caller who changes it
     * changes what is accepted.
     */
    private val factoryImplementations: MutableSet<AdFactoryType> = SetFactory.of(AdFactoryType.HB_RENDERER)

    override fun getAdNetworkId(): String = AD_NETWORK_ID

    override fun getFactoryImplementations(): MutableSet<AdFactoryType> {
        return factoryImplementations
    }

    /**
     * This is the only builder that also resolves bannerHeight and refreshInterval, and each falls
     * back to its matching default when the config leaves it null.
     */
    private fun createHbBannerAdAdapter(
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        filters: List<AdFilter?>,
        adapterContext: AdapterContext,): HbBannerAdAdapter {
        // Inside run, unqualified names such as priceL(), timeout and placement resolve against
        // the config, and the return exits the whole function. Each adapter gets its own new
        // AppServicesHelper wrapping the factory's appServices.
        adAdapterConfig.run {
            return HbBannerAdAdapter(
                priceL(),
                timeout ?: gardeRexConfig.defaultTimeout,
                bannerHeight ?: gardeRexConfig.defaultBannerHeight,
                refreshInterval ?: gardeRexConfig.defaultRefreshInterval,
                adapterContext,
                adProviderId,
                sdkId,
                filters,
                placement,
                ext.toMap(),
                AppServicesHelper(appServices),
                taskExecutorService,
                appServices,
                plugins
            )
        }
    }

    /**
     * Works like the banner builder without height and refresh interval; timeout still falls back
     * to defaultTimeout when it is null.
     */
    private fun createHbInterstitialAdAdapter(
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        filters: List<AdFilter?>,
        adapterContext: AdapterContext
    ): HbInterstitialAdAdapter {
        adAdapterConfig.run {
            return HbInterstitialAdAdapter(
                priceL(),
                timeout ?: gardeRexConfig.defaultTimeout,
                adapterContext,
                adProviderId,
                sdkId,
                filters,
                placement,
                ext.toMap(),
                AppServicesHelper(appServices),
                taskExecutorService,
                appServices,
                plugins
            )
        }
    }

    /**
     * Passes the same arguments as the interstitial builder and differs only in the adapter class
     * it builds.
     */
    private fun createHbRewardedAdAdapter(
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        filters: List<AdFilter?>,
        adapterContext: AdapterContext
    ): HbRewardedAdAdapter {
        adAdapterConfig.run {
            return HbRewardedAdAdapter(
                priceL(),
                timeout ?: gardeRexConfig.defaultTimeout,
                adapterContext,
                adProviderId,
                sdkId,
                filters,
                placement,
                ext.toMap(),
                AppServicesHelper(appServices),
                taskExecutorService,
                appServices,
                plugins
            )
        }
    }

    override fun createAdapter(
        adType: AdFormat,
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        adAdapterCallback: AdAdapterCallback?
    ): AdAdapter? {
        // The filters and the context are built before the factory-type check, so they are created
        // even when null is returned. The one context is shared with whichever builder runs.
        val filters: List<AdFilter?> = filterFactory.createFilters(adAdapterConfig)
        val factoryType = AdFactoryType.of(adAdapterConfig.factoryName)
        val requestParams = RequestParams(null, null)
        val adapterContext = AdapterContext(requestParams, taskExecutorService)

        // For example, a factoryName that AdFactoryType.of maps to anything other than HB_RENDERER
        // skips the format switch and returns null.
        return if (factoryImplementations.contains(factoryType)) {
            // Any format other than BANNER, INTERSTITIAL or REWARDED gives null, which the safe
            // call below passes through.
            val adapter: BaseAdAdapter? = when (adType) {
                AdFormat.BANNER -> createHbBannerAdAdapter(
                    taskExecutorService,
                    adAdapterConfig,
                    gardeRexConfig,
                    filters,
                    adapterContext,
                )

                AdFormat.INTERSTITIAL -> createHbInterstitialAdAdapter(
                    taskExecutorService,
                    adAdapterConfig,
                    gardeRexConfig,
                    filters,
                    adapterContext
                )

                AdFormat.REWARDED -> createHbRewardedAdAdapter(
                    taskExecutorService,
                    adAdapterConfig,
                    gardeRexConfig,
                    filters,
                    adapterContext
                )

                else -> null
            }
            // apply returns the adapter itself, so the branch yields it with the config's callback
            // and showConfirmationCallback already attached.
            adapter?.apply {
                setCallback(adAdapterConfig.callback)
                showConfirmationCallback = adAdapterConfig.showConfirmationCallback
            }
        } else {
            null
        }
    }
}
