/*
 * Builds AdMob HB_RENDERER adapters for the banner, interstitial and rewarded formats, under the
 * same "AdMob" network id as the TM factory but a different factory type. createAdapter resolves
 * filters from the config, makes a fresh AdapterContext from a new RequestParams and the caller's
 * listener, and passes both to the adapter chosen by AdFormat. Missing index, width and height
 * fall back to the AdConfigDefaults. The config's extras are copied onto the built adapter.
 * Unsupported formats yield null.
 */
package com.ixtenix.inventory.navidad.adapters.admobhb

import androidx.annotation.Keep

import requestparams.RequestParams

import adaptercontext.AdapterContext

import adfactory.AdFactoryType

import adconfig.AdAdapterConfig
import adconfig.AdConfigDefaults

import adadapter.AdAdapter

import adapterhelper.AppServicesHelper

import adformat.AdFormat

import taskexecutor.AdAdapterListener

import appservices.AppServices

import adapterfactory.AdAdapterCallback
import adapterfactory.AdAdapterFactory
import adapterfactory.AdFilterFactory

import admobhb.AdmobHBBannerAdapter
import admobhb.AdmobHBInterstitialAdapter
import admobhb.AdmobHBRewardedAdapter

@Keep
class AdmobDralaRoAdAdapterFactory(
    val appServices: AppServices,
    private val filterFactory: AdFilterFactory
) : AdAdapterFactory() {

    override val adNetworkId: String = "AdMob"
    override val factoryImplementations: Set<AdFactoryType> =
        setOf(AdFactoryType.HB_RENDERER)

    /**
     * Every call builds a new context and adapter, so adapters made by one factory hold no request
     * state in common.
     */
    override fun createAdapter(
        adType: AdFormat,
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        callback: AdAdapterCallback?
    ): AdAdapter? {
        val filters = filterFactory.filtersFor(adAdapterConfig)
        // Both RequestParams arguments are passed as null, and a new instance is made per call.
        val requestParams = RequestParams(null, null)
        // The context carries the same listener that each adapter also receives directly as
        // taskExecutorService.
        val context = AdapterContext(requestParams, taskExecutorService)
        val adapter = when (adType) {
            AdFormat.BANNER -> {
                // Argument order differs from the TM banner: hybrid follows width and height, and
                // placement and ext come before filters; each positional list must match its HB
                // constructor.
                AdmobHBBannerAdapter(
                    adAdapterConfig.adProviderId,
                    adAdapterConfig.sdkId,
                    adAdapterConfig.adIndex ?: gardeRexConfig.defaultIndex,
                    (adAdapterConfig.width ?: gardeRexConfig.defaultWidth),
                    (adAdapterConfig.height ?: gardeRexConfig.defaultHeight),
                    adAdapterConfig.hybrid,
                    adAdapterConfig.placement,
                    adAdapterConfig.ext,
                    filters,
                    appServices,
                    taskExecutorService,
                    AppServicesHelper(appServices),
                    adAdapterConfig.price,
                    context
                )
            }
            AdFormat.INTERSTITIAL -> {
                // Interstitial and rewarded share one argument order, with hybrid before the
                // index, unlike the HB banner.
                AdmobHBInterstitialAdapter(
                    adAdapterConfig.adProviderId,
                    adAdapterConfig.sdkId,
                    adAdapterConfig.hybrid,
                    adAdapterConfig.adIndex ?: gardeRexConfig.defaultIndex,
                    adAdapterConfig.placement,
                    adAdapterConfig.ext,
                    filters,
                    appServices,
                    taskExecutorService,
                    AppServicesHelper(appServices),
                    adAdapterConfig.price,
                    context
                )
            }
            AdFormat.REWARDED -> {
                AdmobHBRewardedAdapter(
                    adAdapterConfig.adProviderId,
                    adAdapterConfig.sdkId,
                    adAdapterConfig.hybrid,
                    adAdapterConfig.adIndex ?: gardeRexConfig.defaultIndex,
                    adAdapterConfig.placement,
                    adAdapterConfig.ext,
                    filters,
                    appServices,
                    taskExecutorService,
                    AppServicesHelper(appServices),
                    adAdapterConfig.price,
                    context
                )
            }
            // Any other ad format has no adapter here
            else -> null
        }
        // The ?. leaves the null from an unsupported format unchanged, so only a built adapter
        // receives the extras.
        adapter?.extras = adAdapterConfig.extras
        return adapter
    }
}
