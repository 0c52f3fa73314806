/*
 * Banner controller for bid or waterfall loads. loadAd2 starts the SDK, initialize3 supplies a
 * bidding token, showAdSuspend builds and loads the banner view, and show returns it. Placement
 * data is parsed lazily, and the handler is stored so that show and the view's listener report to
 * the same place.
 */
package vungle.ads

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InterstitialAd2
import ads.banner.WeakAdListener
import ads.model.AdSize2
import ads.model.CreativeApi
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import android.view.View
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import java.lang.ref.WeakReference

class VungleBannerAd(placements: Map<*, *>) :
    InterstitialAd2, AdNetworkProvider {

    /**
     * Parsed on the first .value read, in loadAd2 or showAdSuspend, and reused after that.
     */
    private val placementData = lazy { VunglePlacementData.fromPlacements(placements) }
    private val adapterInfo = VungleBidder.adapterInfo

    private var bannerView: VungleBannerView? = null

    private var callback: AdEventCallback? = null

    override fun createView(activity: Activity): AdSize2 {
        return AdSize2.NORMAL
    }

    override fun getInfo(): CreativeApi {
        return adapterInfo
    }

    /**
     * Always true; whether a view exists is only checked in show.
     */
    override fun isReady2(): Boolean {
        return true
    }

    override fun show(): View? {
        return bannerView?.also {
            // fire show started
            callback?.onShowStarted()
        } ?: run {
            // fire show error
            callback?.let {
                com.mbridge.msdk.config.component.base.e_2.n(1, "Vungle failed to show ad. View was empty.", it)
            }
            null
        }
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, adLoadParams: AdLoadParams) {
        // The cast throws ClassCastException if the handler passed in is not an AdEventCallback.
        this.callback = callback as AdEventCallback

        // A bid value is present only when the load parameters are an AdRequestWithId; otherwise
        // it is null and the plain load() is used.
        val bannerViewWelvaTia = (adLoadParams as? AdRequestWithId)?.bid

        bannerView = VungleBannerView(
            activity.applicationContext,
            placementData.value.placement,
            VungleAdSize.BANNER
        ).apply {
            // The listener holds the handler weakly, so the view does not keep it alive.
            adListener = WeakAdListener(8, WeakReference(callback))
            bannerViewWelvaTia?.let {
                load(it)
            } ?: run {
                load()
            }
        }
    }

    /**
     * Returns the token string built by VungleBidder.fetchBiddingToken.
     */
    override suspend fun initialize3(context: Context) = VungleBidder.fetchBiddingToken(context)

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        callback: ResumeHandler,
        actionCallback: CallbackAction
    ) {
        VungleBidder.initSdk(activity, placementData.value, callback, actionCallback)
    }

    override fun destroy2() {
        // The callback field is not cleared, so a show after destroy2 still reports its failure to
        // the stored handler.
        bannerView?.finishAd()
        bannerView?.adListener = null

        bannerView = null
    }
}
