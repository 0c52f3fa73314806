/*
 * Forwards fullscreen ad events to a weakly held handler: dismissal goes to onExpired, a click to
 * onClose, and an impression carrying ImpressionData to onRewardedData and then onCompleted. The
 * other events are ignored, including the impression overload without data and display errors, and
 * every event is dropped once the handler has been collected.
 */
package fyber

import ads.api.AdEventHandler
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import java.lang.ref.WeakReference

internal class FullscreenEventsListener(private val callbackRef: WeakReference<AdEventHandler?>) :
    InneractiveFullscreenAdEventsListenerWithImpressionData {
    override fun onAdDismissed(inneractiveAdSpot: InneractiveAdSpot) {
        callbackRef.get()?.let { callback -> callback.onExpired() }
    }

    override fun onAdWillOpenExternalApp(inneractiveAdSpot: InneractiveAdSpot) {
    }

    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot) {
    }

    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot, impressionData: ImpressionData) {
        // buildImpressionParams turns the SDK impression data into the parameters passed on, and
        // onCompleted follows only after that data has been delivered.
        callbackRef.get()?.let { callback ->
            callback.onRewardedData(FyberUtils.buildImpressionParams(impressionData))
            callback.onCompleted()
        }
    }

    override fun onAdEnteredErrorState(
        inneractiveAdSpot: InneractiveAdSpot,
        adDisplayError: InneractiveUnitController.AdDisplayError
    ) {
    }

    override fun onAdClicked(inneractiveAdSpot: InneractiveAdSpot) {
        callbackRef.get()?.let { callback -> callback.onClose() }

    }

    override fun onAdWillCloseInternalBrowser(inneractiveAdSpot: InneractiveAdSpot) {
    }
}
