/*
 * Handles a banner ad request's outcome through the adapter's current handler; the adapter is held
 * weakly, so results for a collected adapter are ignored.
 */
package fyber

import adapter.fyber.toAdError
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import java.lang.ref.WeakReference

internal class InlineRequestListener(private val adapterRef: WeakReference<InlineAdapter>) :
    InneractiveAdSpot.RequestListener {
    override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
        adapterRef.get()?.let { adapter ->
            adapter.callback?.onLoadFailed()
            // Events are routed only after a successful request, and only to the handler stored at
            // this moment.
            val eventListener = InlineEventsListener(WeakReference(adapter.callback))
            adapter.unitController.setEventsListener(eventListener)
        }
    }

    override fun onInneractiveFailedAdRequest(
        spot: InneractiveAdSpot?,
        error: InneractiveErrorCode
    ) {
        adapterRef.get()?.let {
            // The SDK error code is converted with toAdError before it reaches the handler.
            it.callback?.onError(error.toAdError())
        }
    }
}
