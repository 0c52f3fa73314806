/*
 * Adapts a HyBid banner view to the mediation banner interface. loadAd starts the SDK with
 * placements parsed from the map. showAdSuspend then builds a banner view in the activity, renders
 * the request's bid, and keeps both the view and the handler. show returns the stored view and
 * signals show start, or reports a failure and returns null. destroy releases the view.
 */
package app.verve

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import android.app.Activity
import android.content.Context
import android.view.View
import api.AdAdapter
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdRequestWithId
import api.BannerAdapter
import java.lang.ref.WeakReference
import mediation.AdapterImpl
import ads.model.AdSize2
import ads.model.LegislationData
import net.pubnative.lite.sdk.views.HyBidBannerAdView
import result.ErrorResult

internal class VerveBannerAd(
    placements: Map<String, Any?>
) : BannerAdapter, AdAdapter, AdapterImpl {

    override val adNetwork = VerveAdapterUtils.adNetwork
    private val enabled = true

    /**
     * Parsed on first access, which happens in loadAd.
     */
    private val vervePlacements by lazy {
        VervePlacements.createPlacements(placements)
    }
    private var bannerView: HyBidBannerAdView? = null
    private var listener: AdEventCallback? = null

    override suspend fun initialize(context: Context): Unit = VerveAdapterUtils.prepare()

    override fun show(): View? {
        return bannerView?.also { bannerView ->
            listener?.onShowStarted()
        } ?: run {
            listener?.onShowFailed(ErrorResult(1, "ad is null"))
            null
        }
    }

    override fun createView(activity: Activity): AdSize2 = AdSize2.NORMAL

    override suspend fun showAdSuspend(activity: Activity, listener: AdEventHandler, adRequest: AdLoadParams) {
        // Null when the request carries no bid id; renderAd then gets null.
        val adId = (adRequest as? AdRequestWithId)?.bid
        // The handler is cast to AdEventCallback; a handler of any other type throws
        // ClassCastException.
        this.listener = listener as AdEventCallback?
        val view = HyBidBannerAdView(activity)
        // The render listener gets only a weak reference to the handler, while this object keeps a
        // strong one for show.
        view.renderAd(adId, BannerAdListener(WeakReference(listener)))
        bannerView = view
    }

    override fun isReady(): Boolean {
        // Always true, whether or not a view was rendered.
        return enabled
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
    }

    override fun loadAd(activity: Activity, data: LegislationData, resumeHandler: ResumeHandler, callbackAction: CallbackAction) =
        VerveAdapterUtils.initialize(activity, vervePlacements, resumeHandler, callbackAction)
}
