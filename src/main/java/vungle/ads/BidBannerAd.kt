/*
 * Bidding banner controller built from a placement map. loadAd2 starts the SDK through
 * VungleBidder.initSdk, and showAdSuspend then creates and loads a VungleBannerView whose listener
 * holds the caller's handler weakly. show hands that view to the caller, and destroy2 releases it.
 * showAdSuspend must run before show: until then, and after destroy2, show takes its failure
 * branch and returns null.
 */
package vungle.ads

import ads.AdListenerAdapter
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.LegislationData
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import android.app.Activity
import android.view.View
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import java.lang.ref.WeakReference

class BidBannerAd(
    placements: Map<*, *>
): InterstitialAd2 {

    /**
     * Parsed once, when the object is built, and shared by loadAd2 and showAdSuspend.
     */
    private val placementData = VunglePlacementData.fromPlacements(placements)

    private var bannerView: VungleBannerView? = null
    /**
     * Kept so that show can reach the same handler the banner's listener reports to.
     */
    private var listener: AdListenerAdapter? = null

    /**
     * Always returns NORMAL, whatever the activity.
     */
    override fun createView(activity: Activity): AdSize2 {
        return AdSize2.NORMAL
    }

    override fun show(): View? {
        // The handler is read through a weak reference, so if it has been collected the view is
        // still returned but no start event fires.
        return bannerView?.also {
            listener?.let { it.callbackRef.get()?.onShowStarted() }
        } ?: run {
            listener?.run {
                callbackRef.get()?.let {
                    com.mbridge.msdk.config.component.base.e_2.o(1, "Vungle failed to show ad. View was empty.", it)
                }
            }
            null
        }
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, adLoadParams: AdLoadParams) {
        // Uses the application context so the view does not hold the activity, and calls load()
        // with no bid payload.
        bannerView = VungleBannerView(
            activity.applicationContext,
            placementData.placement,
            VungleAdSize.BANNER
        ).apply {
            listener = AdListenerAdapter(5, WeakReference(callback))
            adListener = listener
            load()
        }
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        callback: ResumeHandler,
        actionCallback: CallbackAction
    ) {
        VungleBidder.initSdk(activity, placementData, callback, actionCallback)
    }

    override fun destroy2() {
        // The ad is finished before its listener is detached, and both fields are then cleared so
        // a later show takes the empty branch.
        bannerView?.finishAd()
        bannerView?.adListener = null

        bannerView = null
        listener = null
    }
}
