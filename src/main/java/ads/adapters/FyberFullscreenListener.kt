/*
 * Translates Fyber fullscreen and ad-request callbacks into calls on an AdEventHandler that is
 * held only through a weak reference. The listener therefore never keeps the handler alive, and
 * each event is dropped once the handler has been collected. The interstitial adapter installs one
 * instance as both the unit controller's events listener and the ad spot's request listener, so
 * load results and display events arrive through the same object.
 */
package ads.adapters

import ads.api.AdEventHandler
import adapter.fyber.toAdError
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import ads.model.AdShowError
import java.lang.ref.WeakReference

class FyberFullscreenListener(
    private val listenerRef: WeakReference<AdEventHandler>
) : InneractiveFullscreenAdEventsListenerWithImpressionData, InneractiveAdSpot.RequestListener {

    /**
     * Only the overload that carries impression data forwards anything; this one stays empty.
     */
    override fun onAdImpression(adSpot: InneractiveAdSpot?) {
    }

    /**
     * A single impression reaches the handler as two calls, onLoadStarted and then onCompleted.
     */
    override fun onAdImpression(adSpot: InneractiveAdSpot?, impressionData: ImpressionData?) {
        val listener = listenerRef.get()
        listener?.onLoadStarted()
        listener?.onCompleted()
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot?) {
        val listener = listenerRef.get()
        // The handler's click event is onClose; its onClick is the reward event.
        listener?.onClose()
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot?,
        adDisplayError: InneractiveUnitController.AdDisplayError
    ) {
        val listener = listenerRef.get()
        // Display failures go to onImpression with code 4 and the SDK's message.
        listener?.onImpression(AdShowError(4, adDisplayError.message))
    }

    override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
        val listener = listenerRef.get()
        listener?.onExpired()
    }

    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot?,
        errorType: InneractiveErrorCode
    ) {
        val listener = listenerRef.get()
        // Request failures are converted with toAdError before they reach onError.
        listener?.onError(errorType.toAdError())
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        val listener = listenerRef.get()
        // A successful request is reported to the handler through onLoadFailed.
        listener?.onLoadFailed()
    }
}
