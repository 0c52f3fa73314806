/*
 * Handles a fullscreen ad request's outcome through the adapter's current handler; results for an
 * adapter that has been collected are ignored.
 */
package fyber

import adapter.fyber.toAdError
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import java.lang.ref.WeakReference

class FullscreenRequestListener(private val adapterRef: WeakReference<FullscreenAdapter>) :
    InneractiveAdSpot.RequestListener {
    override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
        adapterRef.get()?.let { adapter ->
            adapter.callback?.onLoadFailed()
            // Events are wired only after a successful request, and the events listener captures
            // the handler set at this moment, not any handler set later.
            val eventListener = FullscreenEventsListener(WeakReference(adapter.callback))
            adapter.unitController.setEventsListener(eventListener)
        }
    }

    override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot?,
                                              error: InneractiveErrorCode) {
        adapterRef.get()?.let { adapter ->
            adapter.callback?.onError(error.toAdError())
        }
    }
}
