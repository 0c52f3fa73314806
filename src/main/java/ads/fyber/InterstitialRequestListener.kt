/*
 * Relays an interstitial request result to the FyberInterstitialAd's callback, holding the ad
 * weakly so that a collected ad drops the result.
 */
package ads.fyber

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import fyber.AdErrorMapper
import java.lang.ref.WeakReference

class InterstitialRequestListener(private val interstitialRef: WeakReference<FyberInterstitialAd>) :
    InneractiveAdSpot.RequestListener {
    /**
     * Success reports onLoaded, then gives the fullscreen controller an InterstitialEventsListener
     * bound to the same callback. If the ad's callback is null, that listener holds a null
     * reference and forwards nothing.
     */
    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
        val interstitial = interstitialRef.get()
        if (interstitial != null) {
            interstitial.callback?.onLoaded()
            val fullscreenUc = interstitial.controller
            fullscreenUc.setEventsListener(InterstitialEventsListener(WeakReference(interstitial.callback)))
        }
    }

    /**
     * The SDK error code is mapped through AdErrorMapper before onLoadFailed; nothing is reported
     * if the ad or its callback is gone.
     */
    override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, errorCode: InneractiveErrorCode) {
        val interstitial = interstitialRef.get()
        if (interstitial != null) {
            val callback = interstitial.callback
            callback?.onLoadFailed(AdErrorMapper.map(errorCode))
        }
    }
}
