/*
 * Builds BidMachine header-bidding adapters. createAdapter turns an ad type, per-adapter config
 * and GardeRex config into a banner, interstitial, rewarded or rewarded-interstitial adapter, and
 * returns null for any other type. Each call builds its own filter list and a GardeRexContext that
 * wraps a new GardeRexState(null, null) and the given task executor. Each private builder then
 * creates its own AdRequestContext. The four builders read the same adapter-config fields and
 * differ only in the class they construct and the GardeRex fallbacks they use. Before returning,
 * createAdapter configures the built adapter and assigns its priority.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import androidx.annotation.Keep

import bu.AdImplementation

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

import cs.GardeRexContext

import ft.HeaderBiddingAdapter

import gt.AdRequestContext

import ht.AdFilter

import jt.TaskExecutorService

import pt.AdAdapterFactory
import pt.AdListener
import pt.FilterFactory

import wq.AdType

import zq.AppServices

import zr.GardeRexState

/**
 * Factory for Bidmachine [AdAdapter]s **/
@Keep
class BidmachineAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: FilterFactory
) : AdAdapterFactory() {
    /**
     * Fixed network identifier reported by this factory, the same literal on every call.
     */
    override fun getAdNetworkId(): String {
        return "BidMachine"
    }

    /**
     * Declares both the header-bidding and the header-bidding-renderer implementations, building a
     * new two-element set on each call.
     */
    override fun getFactoryImplementations(): Set<AdImplementation> {
        return setOf(AdImplementation.HB, AdImplementation.HB_RENDERER)
    }

    override fun createAdapter(
        adType: AdType,
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        gardeRexConfig: NavidAdConfig.GardeRexConfig,
        listener: AdListener?
    ): AdAdapter? {
        // Filters are built once per call and handed to whichever builder runs, so the created
        // adapter receives this single list.
        val filters: List<AdFilter> = filterFactory.createFilters(adAdapterConfig)
        var adapter: HeaderBiddingAdapter? = null
        // A new state with both values null is made on each call, so adapters from separate calls
        // never share GardeRex selection state.
        val selectorState =
            GardeRexState(null, null)
        val gardeRexContext = GardeRexContext(selectorState, taskExecutorService)
        // AdType values other than BANNER, INTERSTITIAL and REWARDED reach the empty else branch,
        // which leaves adapter null so the method returns null.
        when (adType) {
            AdType.BANNER -> {
                adapter = createHbBannerAdAdapter(
                    taskExecutorService, adAdapterConfig, gardeRexConfig, filters,
                    gardeRexContext
                )
            }

            AdType.INTERSTITIAL -> {
                adapter = createHbInterstitialAdAdapter(
                    taskExecutorService, adAdapterConfig, gardeRexConfig, filters,
                    gardeRexContext
                )
            }

            AdType.REWARDED -> {
                // REWARDED splits on the configured adapter type: an identity match with
                // REWARDED_INTERSTITIAL yields the rewarded-interstitial adapter, and any other
                // value yields the plain rewarded one.
                if (adAdapterConfig.q === AdAdapterType.REWARDED_INTERSTITIAL) {
                    adapter = createHbRewardedInterstitialAdAdapter(
                        taskExecutorService, adAdapterConfig, gardeRexConfig, filters,
                        gardeRexContext
                    )
                } else {
                    adapter = createHbRewardedAdAdapter(
                        taskExecutorService, adAdapterConfig, gardeRexConfig, filters,
                        gardeRexContext
                    )
                }
            }

            else -> {}
        }
        // The ?. operator skips both steps when no adapter was built. Otherwise the adapter is
        // configured with the config's m value before its priority is taken from n.
        adapter?.configure(adAdapterConfig.m)
        adapter?.priority = adAdapterConfig.n

        return adapter
    }

    private fun createHbBannerAdAdapter(
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        gardeRexConfig: NavidAdConfig.GardeRexConfig,
        filters: List<AdFilter>,
        gardeRexContext: GardeRexContext?
    ): BidmachineBannerAdAdapter {
        // These six reads are repeated unchanged in every builder, so a new config field must be
        // added to all four.
        val isPayloadEnabled = adAdapterConfig.e
        val priceFloor = adAdapterConfig.c()
        val placementData: Map<String, Any> = adAdapterConfig.a()
        val placementSizes = adAdapterConfig.j
        val adProviderId = adAdapterConfig.c
        val sdkVersion = adAdapterConfig.b
        // The adapter-config value wins when non-null, otherwise the GardeRex default applies.
        // With f = null and d = 320 the width is 320; with f = 300 it is 300.
        val width: Int =
            adAdapterConfig.f ?: gardeRexConfig.d
        val height: Int =
            adAdapterConfig.g ?: gardeRexConfig.e
        // The refresh rate falls back the same way, from the adapter config's h to the GardeRex
        // config's f.
        val refreshRateSec: Int =
            adAdapterConfig.h ?: gardeRexConfig.f
        // Each adapter gets its own AdRequestContext built over the factory's shared appServices.
        val adRequestContext = AdRequestContext(appServices)
        return BidmachineBannerAdAdapter(
            adProviderId, sdkVersion, placementSizes, placementData, isPayloadEnabled, width,
            height, refreshRateSec, filters, appServices, taskExecutorService, adRequestContext,
            priceFloor, gardeRexContext
        )
    }

    private fun createHbInterstitialAdAdapter(
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        gardeRexConfig: NavidAdConfig.GardeRexConfig,
        filters: List<AdFilter>,
        gardeRexContext: GardeRexContext?
    ): BidmachineInterstitialAdAdapter {
        val isPayloadEnabled = adAdapterConfig.e
        val priceFloor = adAdapterConfig.c()
        val placementData: Map<String, Any> = adAdapterConfig.a()
        val placementSizes = adAdapterConfig.j
        val adProviderId = adAdapterConfig.c
        val sdkVersion = adAdapterConfig.b
        // The reload interval uses the same f-then-d fallback as the banner width, so both read
        // the same pair of config slots.
        val reloadInterval: Int =
            adAdapterConfig.f ?: gardeRexConfig.d
        val adRequestContext = AdRequestContext(appServices)

        return BidmachineInterstitialAdAdapter(
            adProviderId,
            sdkVersion,
            isPayloadEnabled,
            reloadInterval,
            placementSizes,
            placementData,
            filters,
            appServices,
            taskExecutorService,
            adRequestContext,
            priceFloor,
            gardeRexContext
        )
    }

    private fun createHbRewardedAdAdapter(
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        gardeRexConfig: NavidAdConfig.GardeRexConfig,
        filters: List<AdFilter>,
        gardeRexContext: GardeRexContext?
    ): BidmachineRewardedAdAdapter {
        val isPayloadEnabled = adAdapterConfig.e
        val priceFloor = adAdapterConfig.c()
        val placementData: Map<String, Any> = adAdapterConfig.a()
        val placementSizes = adAdapterConfig.j
        val adProviderId = adAdapterConfig.c
        val sdkVersion = adAdapterConfig.b
        // Same fallback as the interstitial builder; this builder differs only in the adapter
        // class it constructs.
        val reloadInterval: Int =
            adAdapterConfig.f ?: gardeRexConfig.d
        val adRequestContext = AdRequestContext(appServices)
        return BidmachineRewardedAdAdapter(
            adProviderId,
            sdkVersion,
            isPayloadEnabled,
            reloadInterval,
            placementSizes,
            placementData,
            filters,
            appServices,
            taskExecutorService,
            adRequestContext,
            priceFloor,
            gardeRexContext
        )
    }

    private fun createHbRewardedInterstitialAdAdapter(
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        gardeRexConfig: NavidAdConfig.GardeRexConfig,
        filters: List<AdFilter>,
        gardeRexContext: GardeRexContext?
    ): BidmachineRewardedInterstitialAdAdapter {
        val isPayloadEnabled = adAdapterConfig.e
        val priceFloor = adAdapterConfig.c()
        val placementData: Map<String, Any> = adAdapterConfig.a()
        val placementSizes = adAdapterConfig.j
        val adProviderId = adAdapterConfig.c
        val sdkVersion = adAdapterConfig.b
        // Same reads and fallback as the rewarded builder. createAdapter picks this builder
        // through its adapter-type check.
        val reloadInterval: Int =
            adAdapterConfig.f ?: gardeRexConfig.d
        val adRequestContext = AdRequestContext(appServices)

        return BidmachineRewardedInterstitialAdAdapter(
            adProviderId,
            sdkVersion,
            isPayloadEnabled,
            reloadInterval,
            placementSizes,
            placementData,
            filters,
            appServices,
            taskExecutorService,
            adRequestContext,
            priceFloor,
            gardeRexContext
        )
    }
}
