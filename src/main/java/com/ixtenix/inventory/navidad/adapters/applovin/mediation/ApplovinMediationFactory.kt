/*
 * Builds AppLovin ad adapters from an AdAdapterConfig, using the AdConfigDefaults passed in for
 * any value the config leaves unset. createAdapter is the entry point: it creates the config's
 * filters and resolves its adapter key to an AdFactoryType. Only when that type is in
 * factoryImplementations does it pick one of four private builders by AdFormat. Every builder
 * reuses the AppServices given to the constructor and wraps it in a new AppServicesHelper. Before
 * the adapter is returned, its adapterData is set from the config.
 */
package com.ixtenix.inventory.navidad.adapters.applovin.mediation

import androidx.annotation.Keep
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import hr.BannerAdAdapter
import hr.InterstitialAdAdapter
import hr.RewardedAdAdapter
import hr.RewardedInterstitialAdAdapter
import hu.AdFactoryType
import iu.AdAdapterConfig
import iu.AdConfigDefaults
import mt.AdAdapter
import nt.AppServicesHelper
import ot.AdFilter
import pq.AdFormat
import qt.AdAdapterListener
import rq.AppServices
import vt.AdAdapterCallback
import vt.AdAdapterFactory
import vt.AdFilterFactory
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Keep
internal class ApplovinMediationFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterFactory
) : AdAdapterFactory() {

    override val adNetworkId = "AppLovin"
    /**
     * Holds only TM, so any adapter key that resolves to another AdFactoryType makes createAdapter
     * return null.
     */
    override val factoryImplementations = setOf(AdFactoryType.TM)

    private fun createBannerAdAdapter(
        config: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        filters: List<AdFilter>
    ): BannerAdAdapter {
        // The banner builder is the only one that passes a timeout and a max-attempt count, each
        // falling back to the defaults when the config's value is null. The other builders pass a
        // Duration built from timeoutSeconds and no attempt count.
        return BannerAdAdapter(
            adNetworkId = config.adProviderId,
            adapterId = config.sdkId,
            placement = config.placement,
            isActive = config.isActive,
            priority = config.priority ?: gardeRexConfig.defaultPriority,
            defaultTimeout = config.timeout ?: gardeRexConfig.defaultTimeout,
            defaultMaxAttempts = config.maxAttempts ?: gardeRexConfig.defaultMaxAttempts,
            adFilters = filters,
            appServices = appServices,
            appServicesHelper = AppServicesHelper(appServices),
            floorPrice = config.floorPrice,
            bidPrice = config.bidPrice
        )
    }

    /**
     * The timeout has no fallback to the defaults: a timeoutSeconds of 30 becomes a 30-second
     * Duration. Only priority falls back to gardeRexConfig.defaultPriority.
     */
    private fun createInterstitialAdAdapter(
        config: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        filters: List<AdFilter>
    ) = InterstitialAdAdapter(
        adNetworkId = config.adProviderId,
        adapterId = config.sdkId,
        placement = config.placement,
        isActive = config.isActive,
        floorPrice = config.floorPrice,
        priority = config.priority ?: gardeRexConfig.defaultPriority,
        adFilters = filters,
        timeout = config.timeoutSeconds.toDuration(DurationUnit.SECONDS),
        appServices = appServices,
        appServicesHelper = AppServicesHelper(appServices),
        bidPrice = config.bidPrice
    )

    /**
     * Built from the same arguments as the interstitial and rewarded-interstitial builders; only
     * the adapter class differs.
     */
    private fun createRewardedAdAdapter(
        config: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        filters: List<AdFilter>
    ) = RewardedAdAdapter(
        adNetworkId = config.adProviderId,
        adapterId = config.sdkId,
        placement = config.placement,
        isActive = config.isActive,
        floorPrice = config.floorPrice,
        priority = config.priority ?: gardeRexConfig.defaultPriority,
        adFilters = filters,
        timeout = config.timeoutSeconds.toDuration(DurationUnit.SECONDS),
        appServices = appServices,
        appServicesHelper = AppServicesHelper(appServices),
        bidPrice = config.bidPrice
    )

    /**
     * Chosen only for a REWARDED request whose config adType is REWARDED_INTERSTITIAL.
     */
    private fun createRewardedInterstitialAdapter(
        config: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        filters: List<AdFilter>
    ) = RewardedInterstitialAdAdapter(
        adNetworkId = config.adProviderId,
        adapterId = config.sdkId,
        placement = config.placement,
        isActive = config.isActive,
        floorPrice = config.floorPrice,
        priority = config.priority ?: gardeRexConfig.defaultPriority,
        adFilters = filters,
        timeout = config.timeoutSeconds.toDuration(DurationUnit.SECONDS),
        appServices = appServices,
        appServicesHelper = AppServicesHelper(appServices),
        bidPrice = config.bidPrice
    )

    override fun createAdapter(
        adTypeId: AdFormat,
        taskExecutorService: AdAdapterListener,
        adAdapterConfig: AdAdapterConfig,
        gardeRexConfig: AdConfigDefaults,
        callback: AdAdapterCallback
    ): AdAdapter? {
        // Filters are built before the factory-type check, so they are created even when the
        // method then returns null.
        val filtersList = filterFactory.createFilters(adAdapterConfig)
        val adFactoryType = AdFactoryType.fromKey(adAdapterConfig.adapterKey)

        return if (factoryImplementations.contains(adFactoryType)) {
            // Any AdFormat other than BANNER, INTERSTITIAL or REWARDED yields null, and the
            // safe-call apply below is then skipped.
            when (adTypeId) {
                AdFormat.BANNER -> createBannerAdAdapter(
                    adAdapterConfig,
                    gardeRexConfig,
                    filtersList
                )

                AdFormat.INTERSTITIAL -> createInterstitialAdAdapter(
                    adAdapterConfig,
                    gardeRexConfig,
                    filtersList
                )

                AdFormat.REWARDED -> {
                    // A REWARDED request splits on the config's adType: REWARDED_INTERSTITIAL
                    // gives a RewardedInterstitialAdAdapter, and every other type gives a plain
                    // RewardedAdAdapter.
                    if (adAdapterConfig.adType == AdAdapterType.REWARDED_INTERSTITIAL) {
                        createRewardedInterstitialAdapter(
                            adAdapterConfig,
                            gardeRexConfig,
                            filtersList
                        )
                    } else {
                        createRewardedAdAdapter(
                            adAdapterConfig,
                            gardeRexConfig,
                            filtersList
                        )
                    }
                }

                else -> null
            }?.apply {
                // adapterData is not a constructor argument, so it is set on the new adapter after
                // construction, for whichever builder ran.
                adapterData = adAdapterConfig.adapterId
            }
        } else {
            null
        }
    }
}
