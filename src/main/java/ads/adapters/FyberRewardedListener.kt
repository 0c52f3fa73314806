/*
 * Forwards Fyber rewarded video callbacks to an AdEventHandler reached through a weak reference,
 * so events are skipped once the handler has been collected. Impressions, clicks, display errors,
 * dismissals and request results map to handler calls the same way as in FyberFullscreenListener.
 * The reward callback, which arrives through the unit controller's rewarded listener, is added on
 * top.
 */
package ads.adapters

import ads.api.AdEventHandler
import ads.model.AdShowError
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import adapter.fyber.toAdError
import java.lang.ref.WeakReference

class FyberRewardedListener(private val listenerRef: WeakReference<AdEventHandler>) : InneractiveFullscreenAdEventsListenerWithImpressionData,
    InneractiveAdSpot.RequestListener,
    InneractiveFullScreenAdRewardedListener {

    override fun onAdImpression(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot?, impressionData: ImpressionData?) {
        // Both calls use the same dereferenced handler, so it cannot be collected between them.
        listenerRef.get()?.let {
            it.onLoadStarted()
            it.onCompleted()
        }
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot?) {
        // The handler's click event is onClose; its onClick is the reward event.
        listenerRef.get()?.onClose()
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot?,
        adDisplayError: InneractiveUnitController.AdDisplayError
    ) {
        // Display failures go to onImpression with code 4 and the SDK's message.
        listenerRef.get()?.onImpression(AdShowError(4, adDisplayError.message))
    }

    override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
        listenerRef.get()?.onExpired()
    }

    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot?,
        errorType: InneractiveErrorCode
    ) {
        // Request failures are converted with toAdError before they reach onError.
        listenerRef.get()?.onError(errorType.toAdError())
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        // A successful request is reported to the handler through onLoadFailed.
        listenerRef.get()?.onLoadFailed()
    }

    override fun onAdRewarded(adSpot: InneractiveAdSpot?) {
        // A completed reward reaches the handler as onRewarded.
        listenerRef.get()?.onRewarded()
    }
}
