/*
 * Turns a banner bid result from the Amazon SDK into a price entry stored by AmazonAdapter under
 * the banner type, then relays it to the event handler. The handler is held only weakly, so a
 * collected handler is skipped silently.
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

internal class BannerAdCallback(private val callbackRef: WeakReference<AdEventHandler>) : DTBAdCallback {

    override fun onFailure(error: AdError) {
        // Error code names are stored in lowercase with hyphens, so NO_FILL becomes no-fill.
        AmazonAdapter.setPrices(AdType2.BANNER, mapOf("statusCode" to error.code.name.lowercase(Locale.ROOT).replace("_", "-")))

        callbackRef.get()?.onError(AmazonErrorMapper.fromDtbError(error))
    }

    override fun onSuccess(response: DTBAdResponse) {
        // A successful bid stores its price point and bid info together.
        AmazonAdapter.setPrices(AdType2.BANNER, mapOf("priceSlot" to SDKUtilities.getPricePoint(response), "payload" to SDKUtilities.getBidInfo(response)))

        callbackRef.get()?.onLoadFailed()
    }
}
