/*
 * Forwards Fyber banner view events and ad request events to the app's AdEventHandler through a
 * weak reference, so events that arrive after the handler is collected are dropped. Collapse,
 * expand, resize, internal browser and external app events are ignored.
 */
package ads.adapters

import ads.api.AdEventHandler
import adapter.fyber.toAdError
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import ads.model.AdShowError
import java.lang.ref.WeakReference

internal class InneractiveAdListener(
    val callbackRef: WeakReference<AdEventHandler>,
) :
    InneractiveAdViewEventsListener,
    InneractiveAdSpot.RequestListener {
    override fun onAdClicked(adSpot: InneractiveAdSpot?) {
        callbackRef.get()?.onClose()
    }

    override fun onAdCollapsed(adSpot: InneractiveAdSpot?) {}

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot?,
        error: InneractiveUnitController.AdDisplayError,
    ) {
        // The display error's message is wrapped in an AdShowError with code 4 and passed to
        // onImpression.
        callbackRef.get()?.onImpression(AdShowError(4, error.message))
    }

    override fun onAdExpanded(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot?) {
        // One impression event produces two handler calls, onLoadStarted and then onCompleted.
        callbackRef.get()?.let { cb ->
            cb.onLoadStarted()
            cb.onCompleted()
        }
    }

    override fun onAdResized(adSpot: InneractiveAdSpot?) {}

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {}

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {}

    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot?,
        errorCode: InneractiveErrorCode,
    ) {
        // The SDK error code is converted by toAdError before it is reported through onError.
        callbackRef.get()?.onError(errorCode.toAdError())
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        callbackRef.get()?.onLoadFailed()
    }
}
