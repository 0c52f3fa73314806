/*
 * Receives the result of a banner bid request and stores it with AmazonAds.putBids under the
 * banner ad type. It then tells the caller's AdCallback whether loading succeeded, if that
 * callback is still reachable.
 */
package ads.amazon2

import ads.amazon.AdErrorMapper
import amazon.AmazonAds
import ads.model.AdType
import ads.state.AdCallback
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.SDKUtilities
import java.lang.ref.WeakReference

class BannerAdCallback(
    private val listenerRef: WeakReference<AdCallback>
) : DTBAdCallback {

    override fun onFailure(error: AdError) {
        // Error code names are lowercased and their underscores become hyphens, so a code named
        // NO_FILL is stored as no-fill.
        AmazonAds.putBids(
            AdType.BANNER,
            mapOf("statusCode" to error.code.name.lowercase().replace("_", "-"))
        )
        listenerRef.get()?.onLoadFailed(AdErrorMapper.map(error))
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        AmazonAds.putBids(
            AdType.BANNER,
            mapOf(
                "priceSlot" to SDKUtilities.getPricePoint(dtbAdResponse),
                "payload" to SDKUtilities.getBidInfo(dtbAdResponse)
            )
        )
        // The bid is stored before onLoaded runs, and it stays stored even when the listener has
        // been collected.
        listenerRef.get()?.onLoaded()
    }
}
