/*
 * Relays InMobi interstitial events to an AdEventHandler reached through a weak reference, so
 * events are dropped once the handler is collected. Most events map to a handler method. A display
 * failure instead goes to e_2.o with code 4 and the handler.
 */
package ads.inmobi

import ads.api.AdEventHandler
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.mbridge.msdk.config.component.base.e_2
import sdk.toAdError
import java.lang.ref.WeakReference

class InterstitialAdListener2(
    private val callbackRef: WeakReference<AdEventHandler>
) : InterstitialAdEventListener() {

    override fun onAdClicked(ad: InMobiInterstitial, params: MutableMap<Any, Any>?) {
        callbackRef.get()?.onClicked()
    }

    override fun onAdDismissed(ad: InMobiInterstitial) {
        callbackRef.get()?.onClosed()
    }

    /**
     * Display failure has no dedicated handler method here; the message and handler go to e_2.o.
     */
    override fun onAdDisplayFailed(ad: InMobiInterstitial) {
        callbackRef.get()?.let { e_2.o(4, "Inmobi interstitial ad display failed.", it) }
    }

    override fun onAdImpression(ad: InMobiInterstitial) {
        callbackRef.get()?.onImpression()
    }

    override fun onAdLoadFailed(ad: InMobiInterstitial, requestStatus: InMobiAdRequestStatus) {
        // NO_ERROR statuses are skipped; others are converted with toAdError before onError.
        if (requestStatus.statusCode != InMobiAdRequestStatus.StatusCode.NO_ERROR) {
            callbackRef.get()?.onError(requestStatus.toAdError())
        }
    }

    /**
     * Load metadata is discarded; only the success is forwarded.
     */
    override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
        callbackRef.get()?.onLoaded()
    }
}
