/*
 * Handles a rewarded ad request's outcome through the adapter's current handler; the adapter is
 * held weakly, so results for a collected adapter are ignored.
 */
package fyber

import adapter.fyber.toAdError
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import java.lang.ref.WeakReference

class RewardedRequestListener(private val adapterRef: WeakReference<RewardedAdapter>) :
    InneractiveAdSpot.RequestListener {
    override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
        adapterRef.get()?.let { adapter ->
            adapter.callback?.onLoadFailed()
            // On success, both the events listener and the video listener capture the handler
            // stored at this moment.
            val eventListener = RewardedEventsListener(WeakReference(adapter.callback))
            val contentController = adapter.videoController
            contentController.eventsListener = VideoContentEventsListener(WeakReference(adapter.callback), 0)
            val unitController = adapter.unitController
            unitController.setEventsListener(eventListener)
            // The video controller is added only on a successful request, and only after the unit
            // controller's events listener has been set.
            unitController.addContentController(adapter.videoController)
        }
    }

    override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot?,
                                              error: InneractiveErrorCode) {
        adapterRef.get()?.let { adapter ->
            adapter.callback?.onError(error.toAdError())
        }
    }
}
