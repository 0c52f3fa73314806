// Stand-in for the ad SDK's bid callback (the SDK is not served).
package com.cymevia.sdk.rtb

import com.cymevia.sdk.KPError

interface KPBidRequestCallback {
    fun onBidResponse(bid: KPBid)

    fun onError(error: KPError)
}
