/*
 * Contract between the engine and the ad layer. It covers loading and showing interstitial and
 * rewarded ads, native ad event callbacks keyed by nullable id and type strings, and banner
 * visibility and position. getPromoNews gives the separate news surface.
 */
package com.ixtenix.engine.inventory

import android.content.res.Configuration

interface InventoryBinding {

    fun getPromoNews(): PromoNewsBinding

    /**
     * If ads are even enabled
     */
    val isAdsEnabled: Boolean

    /**
     * Makes sure ads are loaded
     */

    fun loadInterstitialAd()
    fun loadRewardedAd()

    fun onNativeAdLoadFail(id: String?, type: String?, reason: String?)

    fun onNativeAdShow(id: String?, type: String?)

    fun onNativeAdHide(id: String?, type: String?, hideType: String?)

    fun onNativeAdClick(id: String?, type: String?)

    fun startFetchingNativeAd(id: String?, type: String?)

    /**
     * Trigger interstitial ad.
     */
    fun showInterstitialAd()

    fun showRewardedAd()

    /**
     * Sets banner visibility.
     */
    var isBannerAdVisible: Boolean

    /**
     * Sets banner position.
     */
    fun setBannerAdPosition(position: Int)

    /**
     * Promo news surface. PromoNewsManager implements it through LegacyPromoNews and posts most of
     * these calls to the UI thread.
     */
    interface PromoNewsBinding {

        fun setNewsPending()

        fun initNews()

        fun enableNews()

        fun openTalbeVio()

        fun openTalbeVioOnPlacement(placement: String)

        fun openAutoNews()

        fun onBackPressed()

        fun onConfigurationChanged(config: Configuration)

        fun onTalbeVioButtonImpression()
    }
}
