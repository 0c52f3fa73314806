// Stand-in for the Vungle ads SDK, which isn't served: initialization succeeds at once, there is
// no bid server, so no bidding token is made, and its ads (VungleAdsFull.kt) never fill.
package com.vungle.ads

import android.content.Context

interface BidTokenCallback {
    fun onBidTokenCollected(bidToken: String)

    fun onBidTokenError(errorMessage: String)
}

object VungleAds {
    @Volatile
    private var appId: String? = null

    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        this.appId = appId
        callback.onSuccess()
    }

    @JvmStatic
    fun isInitialized(): Boolean = appId != null

    @JvmStatic
    fun getBiddingToken(context: Context, callback: BidTokenCallback) {
        callback.onBidTokenError("No bidding token: the Vungle SDK is not available")
    }
}
