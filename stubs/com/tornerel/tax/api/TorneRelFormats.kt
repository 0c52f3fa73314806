// Stand-in for the TorneRel ad SDK's ads (the SDK and its ad server are not served): every load,
// from an ad unit or from a bid, is answered on the main thread with a no-fill error, and nothing
// is shown.
package com.tornerel.tax.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

private const val NO_FILL = 3

private fun noFill(report: (TorneRelAdError) -> Unit) {
    Handler(Looper.getMainLooper()).post { report(TorneRelAdError(NO_FILL, "No fill")) }
}

class TorneRelBannerAds(val context: Context) {
    private var listener: OnTorneRelBannerListener? = null
    private var adUnitId: String? = null

    /** The loaded banner's view; no banner is ever loaded. */
    val adView: View? get() = null

    fun setListener(listener: OnTorneRelBannerListener) {
        this.listener = listener
    }

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun loadBanner() = noFill { listener?.onAdFailedToLoad(it) }

    fun loadBannerFromBid(bid: String) = noFill { listener?.onAdFailedToLoad(it) }

    fun destroy() {
        listener = null
    }
}

class TorneRelInterstitialAds(val context: Context) {
    private var listener: OnTorneRelInterstitialListener? = null
    private var adUnitId: String? = null

    fun setListener(listener: OnTorneRelInterstitialListener) {
        this.listener = listener
    }

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun loadInterstitial() = noFill { listener?.onAdFailedToLoad(it) }

    fun loadInterstitialFromBid(bid: String) = noFill { listener?.onAdFailedToLoad(it) }

    /** Nothing was loaded, so the show fails. */
    fun show() = listener?.onAdShowFailed(TorneRelAdError(NO_FILL, "No ad loaded")) ?: Unit

    fun destroy() {
        listener = null
    }
}

class TorneRelRewardedAds(val context: Context) {
    /** What the user earned by watching a rewarded ad. */
    class RewardItem(val type: String, val amount: Int)

    private var listener: OnTorneRelRewardListener? = null
    private var adUnitId: String? = null

    fun setListener(listener: OnTorneRelRewardListener) {
        this.listener = listener
    }

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun loadReward() = noFill { listener?.onAdFailedToLoad(it) }

    fun loadRewardFromBid(bid: String) = noFill { listener?.onAdFailedToLoad(it) }

    /** Nothing was loaded, so the show fails. */
    fun showReward() = listener?.onAdShowFailed(TorneRelAdError(NO_FILL, "No ad loaded")) ?: Unit

    fun destroy() {
        listener = null
    }
}
