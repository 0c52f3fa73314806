/*
 * Turns a rewarded-video bid result from the Amazon SDK into a price entry stored by AmazonAdapter
 * under the rewarded type, then relays it to a weakly held event handler. If that handler has been
 * collected, nothing is relayed.
 */
package ads.bidding

import ads.api.AdEventHandler
import ads.model.AdType2
import app.ads8.AmazonAdapter
import app.ads8.AmazonErrorMapper
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.SDKUtilities
import java.lang.ref.WeakReference
import java.util.Locale

internal class RewardedAdCallback(private val callbackRef: WeakReference<AdEventHandler>) : DTBAdCallback {

    override fun onFailure(error: AdError) {
        // The status keeps the error code name in lowercase with hyphens, so NO_FILL is stored as
        // no-fill.
        AmazonAdapter.setPrices(AdType2.REWARDED, mapOf("statusCode" to error.code.name.lowercase(Locale.ROOT).replace("_", "-")))

        callbackRef.get()?.onError(AmazonErrorMapper.fromDtbError(error))
    }

    override fun onSuccess(response: DTBAdResponse) {
        AmazonAdapter.setPrices(AdType2.REWARDED, mapOf("priceSlot" to SDKUtilities.getPricePoint(response), "payload" to SDKUtilities.getBidInfo(response)))

        callbackRef.get()?.onLoadFailed()
    }
}
