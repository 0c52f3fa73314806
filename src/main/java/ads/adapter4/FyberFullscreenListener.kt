/*
 * Adapts Inneractive fullscreen and request callbacks to AdCallback calls for FyberInterstitialAd;
 * once the weakly held callback is gone, every event is ignored.
 */
package ads.adapter4

import ads.model.AdShowError as DisplayErrorInfo
import ads.state.AdCallback
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import fyber.AdErrorMapper
import java.lang.ref.WeakReference

/**
 * Forwards fullscreen SDK events to the callback held through a [WeakReference].
 * Impressions are reported from the impression-data callback only.
 */
class FyberFullscreenListener(private val listenerRef: WeakReference<AdCallback>) :
    InneractiveFullscreenAdEventsListenerWithImpressionData, InneractiveAdSpot.RequestListener {

    override fun onAdClicked(adSpot: InneractiveAdSpot?) {
        listenerRef.get()?.onClicked()
    }

    override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
        // Dismissal of the fullscreen ad is reported as onAdClosed.
        listenerRef.get()?.onAdClosed()
    }

    override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError) {
        // A display error becomes an AdShowError with code 4 and the SDK's message.
        listenerRef.get()?.onShowFailed(DisplayErrorInfo(4, error.message))
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot?) = Unit
    override fun onAdImpression(adSpot: InneractiveAdSpot?, data: ImpressionData?) {
        // The impression data itself is not read; onImpression is reported before onShown.
        listenerRef.get()?.run {
            onImpression()
            onShown()
        }
    }

    /**
     * Browser and external-app transitions need no callback.
     */
    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) = Unit
    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) = Unit

    override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, errorCode: InneractiveErrorCode) {
        // Request errors are translated by AdErrorMapper into the load-failure error.
        listenerRef.get()?.onLoadFailed(AdErrorMapper.map(errorCode))
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        // A successful request marks the ad loaded; show later checks the spot's readiness.
        listenerRef.get()?.onLoaded()
    }
}
