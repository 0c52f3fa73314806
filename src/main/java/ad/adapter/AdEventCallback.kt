package ad.adapter

import adError.AdError
import ads.api.AdEventHandler
import android.view.View
import com.google.android.gms.ads.AdValue

/** The AdEventHandler of a banner: also told of its bids, its view's load and show, and revenue. */
interface AdEventCallback : AdEventHandler {
    fun onLoaded()

    fun onLoadFailed(error: AdError)

    fun onShown()

    /** The bids a request got: a set of bid events, or a map by network (callers pass both). */
    fun onBidResponses(responses: Any)

    fun onPaidEvent(value: AdValue, view: View)
}
