/*
 * Forwards rewarded ad events to a weakly held handler: an impression with ImpressionData becomes
 * onRewardedData and then onCompleted, a click becomes onClose, and dismissal becomes onExpired.
 * The impression without data and the external-app, browser-close and display-error events are
 * ignored, and every event is dropped once the handler has been collected.
 */
package fyber

import ads.api.AdEventHandler
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import java.lang.ref.WeakReference

class RewardedEventsListener(private val callbackRef: WeakReference<AdEventHandler?>) :
    InneractiveFullscreenAdEventsListenerWithImpressionData {
    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot) {
    }

    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot, impressionData: ImpressionData) {
        // Both calls go to the same live handler with the data first, so the handler already holds
        // the impression parameters when onCompleted arrives.
        callbackRef.get()?.let { callback ->
            callback.onRewardedData(FyberUtils.buildImpressionParams(impressionData))
            callback.onCompleted()
        }
    }

    override fun onAdClicked(inneractiveAdSpot: InneractiveAdSpot) {
        callbackRef.get()?.let { callback -> callback.onClose() }
    }

    override fun onAdDismissed(inneractiveAdSpot: InneractiveAdSpot) {
        callbackRef.get()?.let { callback -> callback.onExpired() }
    }

    override fun onAdWillOpenExternalApp(inneractiveAdSpot: InneractiveAdSpot) {
    }

    override fun onAdWillCloseInternalBrowser(inneractiveAdSpot: InneractiveAdSpot) {
    }

    override fun onAdEnteredErrorState(inneractiveAdSpot: InneractiveAdSpot,
                                       adDisplayError: InneractiveUnitController.AdDisplayError) {
    }
}
