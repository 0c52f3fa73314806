package com.ixtenix.inventory.navidad.core.adapters

import adconfig.AdConfig
import adload.AdLoadStatus
import ads.AdListener
import adcall.AdState
import android.app.Activity
import com.ixtenix.inventory.api.core.AdUnits
import network.AdNetwork
import request.AdRequest

/**
 * Generic interface for all ad adapter integrations which provides basic ability to initialize,
 * prepare and load an ad.
 */
interface AdAdapter {
    /**
     * Initialize Ad network adapter.
     *
     * @param activity Activity context.
     */
    fun initialize(activity: Activity)

    /**
     * Prepare [adUnits] passed in parameter.
     *
     * @param adUnits Ad units to prepare.
     *
     * @return [AdLoadStatus] indicating if ads can be requested or not.
     */
    fun prepareAd(adUnits: AdUnits): AdLoadStatus

    /**
     * Load previously prepared ad.
     *
     * @param adRequest Ad request that can be passed on top of what [prepareAd] has done.
     *
     * @return Ad load status that indicates if loading could be started or not.
     */
    fun loadAd(adRequest: AdRequest): AdLoadStatus

    /**
     * Unlike loadAd, this returns nothing, so the load outcome reaches the caller through the
     * listener.
     */
    fun loadAdWithListener(listener: AdListener, activity: Activity, adRequest: AdRequest)

    /**
     * Callback parameters; empty by default.
     */
    val callbackParameters: Map<String, String>
        get() = emptyMap()


    fun setPriority(priority: Int)

    /**
     * Network name to identify Ad network in callbacks.
     */
    fun getNetworkName(): String

    /**
     * Version of an adapter
     */
    fun getAdapterVersion(): String

    /**
     *Expiration time
     */
    fun getExpirationTime(): Long

    /**
     * Floor price is nullable, so null can be passed here.
     */
    fun setFloorPrice(floorPrice: Double?)

    /**
     * Callers must handle a null floor price.
     */
    fun getFloorPrice(): Double?

    fun setBidPrice(bidPrice: Double?)

    /**
     * Bid price is nullable like the floor price, so callers must handle null.
     */
    fun getBidPrice(): Double?

    fun destroy()

    /**
     * Provides a state of currently prepared ad.
     *
     * @return Ad state for current ad load/show/interact cycle.
     */
    fun getAdState(): AdState

    /**
     * Indicates whether ad on adapter level can be started (showed).
     *
     * @return true if loaded ad is ready to be shown.
     */
    fun isReady(): Boolean

    /**
     * Revenue may be null, so consumers must handle its absence.
     */
    fun getRevenue(): Double?

    /**
     * [AdConfig] of this particular network integration
     *
     * @return AdConfig
     */
    fun getAdConfig(): AdConfig

    /**
     * Bidding and waterfall networks of this integration.
     */
    fun getBiddingNetworks(): List<AdNetwork>
    /**
     * Listed separately from bidding networks; either list may be empty.
     */
    fun getWaterfallNetworks(): List<AdNetwork>



    /**
     * Values are typed Any, so consumers must cast them per key.
     */
    fun getCustomParameters(): Map<String, Any>

    fun setAdRequest(adRequest: AdRequest)

    /**
     * Always returns a non-null AdRequest, so callers need no null check.
     */
    fun getAdRequest(): AdRequest

    /**
     * No-op by default; only adapters that need header-bidding privacy setup override it.
     */
    fun configureHeaderBiddingPrivacy(activity: Activity) {}

}
