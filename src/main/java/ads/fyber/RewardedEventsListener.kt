/*
 * Forwards rewarded fullscreen events from the Fyber SDK to an AdCallback held weakly. It also
 * implements the SDK's rewarded listener, so an earned reward reaches onRewarded. Each handler
 * resolves the callback when its event arrives and drops the event if the reference is gone.
 * Impressions with data, clicks, dismissal and reward are forwarded; the data-less impression,
 * external-app, error-state and internal-browser events are ignored.
 */
package ads.fyber

import ads.state.AdCallback
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import fyber.FyberUtils
import java.lang.ref.WeakReference

class RewardedEventsListener(private val callbackRef: WeakReference<AdCallback?>) :
    InneractiveFullscreenAdEventsListenerWithImpressionData, InneractiveFullScreenAdRewardedListener {

    /**
     * Empty; impressions are reported only by the overload that carries impression data.
     */
    override fun onAdImpression(adSpot: InneractiveAdSpot) {
    }

    /**
     * Impression parameters from FyberUtils go out before onImpression, and neither one goes out
     * once the callback has been collected.
     */
    override fun onAdImpression(adSpot: InneractiveAdSpot, impressionData: ImpressionData) {
        val callback = callbackRef.get()
        if (callback != null) {
            val data: ImpressionData = impressionData
            val impressionParams = FyberUtils.buildImpressionParams(data)
            callback.onImpressionData(impressionParams)
            callback.onImpression()
        }
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        callbackRef.get()?.onClicked()
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
        // nop
    }

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot,
        errorCode: InneractiveUnitController.AdDisplayError
    ) {
        // nop
    }

    // Rewarded specific events listeners
    override fun onAdDismissed(adSpot: InneractiveAdSpot) {
        // The reward comes only from onAdRewarded, once the SDK says it is earned.
        val callback = callbackRef.get()
        // Dismissal maps only to onAdClosed, whether or not a reward was earned.
        if (callback != null) {
            callback.onAdClosed()
        }
    }

    /**
     * The SDK passes a nullable spot here, and it is not read; onRewarded fires only while the
     * callback is still reachable.
     */
    override fun onAdRewarded(adSpot: InneractiveAdSpot?) {
        callbackRef.get()?.onRewarded()
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
    }
}
