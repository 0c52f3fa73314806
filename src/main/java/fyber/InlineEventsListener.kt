/*
 * Forwards banner ad events to a weakly held handler. An impression with ImpressionData goes to
 * onRewardedData and then onCompleted, a collapse goes to onExpired, and a click goes to onClose.
 * Resize, expand, browser, external-app and error events do nothing, as does the impression
 * without data, and any event is dropped once the handler has been collected.
 */
package fyber

import ads.api.AdEventHandler
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import java.lang.ref.WeakReference

class InlineEventsListener(private val callbackRef: WeakReference<AdEventHandler?>) :
    InneractiveAdViewEventsListenerWithImpressionData {
    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot) {
    }

    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot, impressionData: ImpressionData) {
        // The handler is read once per event, so while it is alive both calls reach the same
        // object, in this order.
        callbackRef.get()?.let { callback ->
            callback.onRewardedData(FyberUtils.buildImpressionParams(impressionData))
            callback.onCompleted()
        }
    }

    override fun onAdResized(inneractiveAdSpot: InneractiveAdSpot) {
    }

    override fun onAdExpanded(inneractiveAdSpot: InneractiveAdSpot) {
    }

    override fun onAdCollapsed(inneractiveAdSpot: InneractiveAdSpot) {
        callbackRef.get()?.let { callback -> callback.onExpired() }
    }

    override fun onAdClicked(inneractiveAdSpot: InneractiveAdSpot) {
        callbackRef.get()?.let { callback -> callback.onClose() }
    }

    override fun onAdWillOpenExternalApp(inneractiveAdSpot: InneractiveAdSpot) {
    }

    override fun onAdWillCloseInternalBrowser(inneractiveAdSpot: InneractiveAdSpot) {
    }

    override fun onAdEnteredErrorState(
        inneractiveAdSpot: InneractiveAdSpot,
        adDisplayError: InneractiveUnitController.AdDisplayError
    ) {
    }
}
