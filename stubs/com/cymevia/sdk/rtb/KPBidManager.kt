// Stand-in for the ad SDK's bid session (the SDK and its bid server are not served): every load
// reports that no bid can be had; win, loss and close only move the session's state.
package com.cymevia.sdk.rtb

import android.content.Context
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.server.APIManager

class KPBidManager(
    private val adType: AdType,
    private val context: Context,
    private val apiManager: APIManager,
    private val listener: BidManagerListener
) {
    interface BidManagerListener {
        fun clearBidSession()

        fun onBidResponse(bidResponse: KPBidResponse)

        fun onError(error: KPError)
    }

    private var won = false
    private var lost = false
    private var closed = false

    fun load() {
        listener.onError(KPError(10400, "Bid load error: no bid server"))
    }

    fun confirmWin(nextHighestPrice: Double) {
        if (!closed) won = true
    }

    fun confirmLoss(winningPrice: Double, lossReason: Int) {
        lost = true
        close()
    }

    fun isWon(): Boolean = won

    fun isLoaded(): Boolean = false

    fun isClosed(): Boolean = closed

    fun isLost(): Boolean = lost

    fun close() {
        if (!closed) {
            closed = true
            listener.clearBidSession()
        }
    }

    fun getContextId(): Int = System.identityHashCode(context)

    fun getAdType(): AdType = adType
}
