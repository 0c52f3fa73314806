/*
 * Forwards banner display events from the Fyber SDK to an AdCallback that it holds through a weak
 * reference, so this listener never keeps the callback alive. BannerRequestListener installs it on
 * the banner's view controller after a successful load. Each handler looks up the callback when
 * its event arrives and drops the event if the reference has been cleared. Only impressions with
 * data, clicks and collapse reach the callback; the other events are ignored.
 */
package ads.fyber

import ads.state.AdCallback
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import fyber.FyberUtils
import java.lang.ref.WeakReference

class BannerEventsListener(private val callbackRef: WeakReference<AdCallback?>) :
    InneractiveAdViewEventsListenerWithImpressionData {
    /**
     * Reports nothing; impressions reach the callback only through the overload that carries
     * impression data.
     */
    override fun onAdImpression(adSpot: InneractiveAdSpot) {
    }

    /**
     * The impression parameters are sent before onImpression, so the callback already has them
     * when it counts the impression.
     */
    override fun onAdImpression(adSpot: InneractiveAdSpot, impressionData: ImpressionData) {
        val callback = callbackRef.get()
        if (callback != null) {
            val impressionParams = FyberUtils.buildImpressionParams(impressionData)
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
        errorCode: InneractiveUnitController.AdDisplayError,
    ) {
        // nop
    }

    // Banner specific events listeners
    override fun onAdExpanded(adSpot: InneractiveAdSpot) {
        // nop
    }

    override fun onAdResized(adSpot: InneractiveAdSpot) {
        // nop
    }

    /**
     * Collapse is the only banner event turned into a close; expand and resize are ignored.
     */
    override fun onAdCollapsed(adSpot: InneractiveAdSpot) {
        val callback = callbackRef.get()
        callback?.onAdClosed()
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
        // nop
    }
}
