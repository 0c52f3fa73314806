/*
 * Adapts Inneractive banner view and request callbacks to AdCallback calls; once the weak
 * reference is cleared, each event is dropped.
 */
package ads.adapter4

import ads.model.AdShowError as DisplayErrorInfo
import ads.state.AdCallback
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import fyber.AdErrorMapper
import java.lang.ref.WeakReference

/**
 * Forwards banner SDK events to the callback held through a [WeakReference].
 */
class FyberBannerListener(private val listenerRef: WeakReference<AdCallback>) :
    InneractiveAdViewEventsListener, InneractiveAdSpot.RequestListener {

    override fun onAdClicked(adSpot: InneractiveAdSpot?) {
        listenerRef.get()?.onClicked()
    }

    /**
     * Collapse, expand, resize and browser or external-app events are ignored.
     */
    override fun onAdCollapsed(adSpot: InneractiveAdSpot?) = Unit
    override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError) {
        // A display error becomes an AdShowError with code 4 and the SDK's message.
        listenerRef.get()?.onShowFailed(DisplayErrorInfo(4, error.message))
    }

    override fun onAdExpanded(adSpot: InneractiveAdSpot?) = Unit
    override fun onAdImpression(adSpot: InneractiveAdSpot?) {
        // An impression reports onImpression and then onShown.
        listenerRef.get()?.run {
            onImpression()
            onShown()
        }
    }

    override fun onAdResized(adSpot: InneractiveAdSpot?) = Unit
    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) = Unit
    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) = Unit

    override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, errorCode: InneractiveErrorCode) {
        // Request errors are translated by AdErrorMapper before a load failure is reported.
        listenerRef.get()?.onLoadFailed(AdErrorMapper.map(errorCode))
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        // A successful request is reported as loaded; show still checks the spot's readiness
        // itself.
        listenerRef.get()?.onLoaded()
    }
}
