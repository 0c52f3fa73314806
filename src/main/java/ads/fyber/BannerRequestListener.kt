/*
 * Relays the result of a banner ad request to the FyberBannerAd's callback, holding the banner
 * only weakly so that a collected banner drops the result.
 */
package ads.fyber

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import fyber.AdErrorMapper
import java.lang.ref.WeakReference

class BannerRequestListener(private val bannerRef: WeakReference<FyberBannerAd>) :
    InneractiveAdSpot.RequestListener {
    /**
     * On success the callback hears onLoaded first, then the controller gets a
     * BannerEventsListener bound to that same callback for later display events.
     */
    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
        val banner = bannerRef.get()
        if (banner != null) {
            banner.callback?.onLoaded()
            banner.controller.setEventsListener(BannerEventsListener(WeakReference(banner.callback)))
        }
    }

    /**
     * The SDK error code is mapped through AdErrorMapper before onLoadFailed.
     */
    override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, errorCode: InneractiveErrorCode) {
        val banner = bannerRef.get()
        if (banner != null) {
            val callback = banner.callback
            callback?.onLoadFailed(AdErrorMapper.map(errorCode))
        }
    }
}
