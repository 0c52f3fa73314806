/*
 * Builds Pangle header-bidding adapters. createAdapter maps the banner, interstitial and rewarded
 * ad types to matching adapter classes and returns null for any other type. Each call makes one
 * filter list and a GardeRexContext over a new GardeRexState(null, null) and the supplied task
 * executor, and each branch creates its own AdRequestContext. Size values come from the adapter
 * config when non-null and otherwise from the GardeRex config. The built adapter has its priority
 * assigned before it is returned.
 */
package com.ixtenix.inventory.navidad.adapters.pangle

import androidx.annotation.Keep

import bu.AdImplementation

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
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

import wr.PangleBannerAdAdapter
import wr.PangleInterstitialAdAdapter
import wr.PangleRewardedAdAdapter

import zq.AppServices

import zr.GardeRexState

/**
 * Factory for Pangle [AdAdapter]s **/
@Keep
class PangleDralaRoAdAdapterFactory(
    val appServices: AppServices,
    private val filterFactory: FilterFactory
) : AdAdapterFactory() {
    /**
     * Fixed network identifier reported by this factory.
     */
    override fun getAdNetworkId(): String {
        return "Pangle"
    }

    /**
     * Advertises the header-bidding and header-bidding-renderer implementations as a new set on
     * each call.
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
        // One filter list is built per call and passed to whichever branch runs.
        val filters: List<AdFilter> = filterFactory.createFilters(adAdapterConfig)
        var adapter: HeaderBiddingAdapter? = null
        // A new, empty state is made on each call, so adapters from separate calls hold separate
        // GardeRex contexts.
        val selectorState =
            GardeRexState(null, null)
        val gardeRexContext = GardeRexContext(selectorState, taskExecutorService)
        // Any AdType outside these three reaches the empty else branch, so adapter stays null and
        // the method returns null.
        when (adType) {
            AdType.BANNER -> {
                val enablePayload = adAdapterConfig.e
                val priceFloor = adAdapterConfig.c()
                val placementData: Map<String, Any> = adAdapterConfig.a()
                val placementSizes = adAdapterConfig.j
                val adProviderId = adAdapterConfig.c
                val sdkVersion = adAdapterConfig.b
                // Width and maxWidth read the same f-then-d pair. With f = null and d = 320 both
                // become 320; with f = 300 both are 300.
                val width: Int =
                    adAdapterConfig.f ?: gardeRexConfig.d
                // Height reads the adapter config's h and falls back to the GardeRex config's f
                // when h is null.
                val height: Int =
                    adAdapterConfig.h ?: gardeRexConfig.f
                val maxWidth: Int =
                    adAdapterConfig.f ?: gardeRexConfig.d
                val adRequestContext = AdRequestContext(appServices)

                adapter = PangleBannerAdAdapter(
                    adProviderId, sdkVersion, width, height,
                    maxWidth, enablePayload, placementSizes, placementData, filters,
                    appServices, taskExecutorService, adRequestContext, priceFloor, gardeRexContext
                )
            }

            // The interstitial and rewarded branches read the same fields and differ only in the
            // adapter class they build.
            AdType.INTERSTITIAL -> {
                val isPayloadEnabled = adAdapterConfig.e
                val priceFloor = adAdapterConfig.c()
                val placementData: Map<String, Any> = adAdapterConfig.a()
                val placementSizes = adAdapterConfig.j
                val adProviderId = adAdapterConfig.c
                val sdkVersion = adAdapterConfig.b
                // The adapter config's f is used when set, otherwise the GardeRex config's d.
                val width: Int =
                    adAdapterConfig.f ?: gardeRexConfig.d
                val adRequestContext = AdRequestContext(appServices)

                adapter = PangleInterstitialAdAdapter(
                    adProviderId, sdkVersion, isPayloadEnabled,
                    width, placementSizes, placementData, filters, appServices,
                    taskExecutorService, adRequestContext, priceFloor, gardeRexContext
                )
            }

            AdType.REWARDED -> {
                val isPayloadEnabled = adAdapterConfig.e
                val priceFloor = adAdapterConfig.c()
                val placementData: Map<String, Any> = adAdapterConfig.a()
                val placementSizes = adAdapterConfig.j
                val adProviderId = adAdapterConfig.c
                val sdkVersion = adAdapterConfig.b
                // Same f-then-d fallback as the interstitial branch.
                val width: Int =
                    adAdapterConfig.f ?: gardeRexConfig.d
                val adRequestContext = AdRequestContext(appServices)
                adapter = PangleRewardedAdAdapter(
                    adProviderId,
                    sdkVersion, isPayloadEnabled, width, placementSizes, placementData,
                    filters, appServices, taskExecutorService, adRequestContext,
                    priceFloor, gardeRexContext
                )
            }

            else -> {}
        }
        // Priority is assigned from the config's n only when an adapter was built; otherwise the
        // null result is returned unchanged.
        adapter?.priority = adAdapterConfig.n

        return adapter
    }
}
