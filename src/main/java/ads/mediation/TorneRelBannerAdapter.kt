/*
 * Connects the TorneRel banner SDK to the mediation interfaces: initialize fetches a bid token,
 * loadAd starts the SDK if needed, showAdSuspend builds a banner from the bid in the load params,
 * and show returns that banner's view. The callback and banner saved by showAdSuspend are the
 * state that show and destroy read, so show only yields a view after showAdSuspend received a bid.
 */
package ads.mediation

import ads.AdListenerAdapter
import ads.adapter.BannerAdEventHandler
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InitSuccess
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.CreativeApi
import ads.model.LegislationData
import adError.AdError as AdError2
import adError.AdErrorCode
import android.app.Activity
import android.content.Context
import android.view.View
import com.mbridge.msdk.config.component.base.e_2
import com.tornerel.tax.api.TorneRelAds
import com.tornerel.tax.api.TorneRelBannerAds
import helpers.AdapterInitHelper
import java.lang.ref.WeakReference
import ui.InitStarted

class TorneRelBannerAdapter(
    placements: Map<String, String>
) : InterstitialAd2, AdNetworkProvider {

    /**
     * The placements map is parsed on first access, and every later call reuses that result.
     */
    private val placementData = lazy { PlacementDataProvider(placements).get() }

    private var callback : BannerAdEventHandler? = null
    private var bannerAd : TorneRelBannerAds? = null

    override suspend fun initialize(context: Context): Any? {
        return BidTokenProvider.fetchBidToken(placementData.value.placementId)
    }

    override fun loadAd(
        activity: Activity,
        legislationData: LegislationData,
        successAction: ResumeHandler,
        attachAction: CallbackAction
    ) {
        val placementData = placementData.value
        // No ad is loaded here; the method only makes sure the shared TorneRelAds SDK is
        // initialized, and reports success at once when it already is.
        if (TorneRelAds.isInitialized()) {
            successAction.invoke(InitSuccess)
        } else {
            // InitStarted is sent before init starts, and successAction is passed to
            // AdapterInitHelper.completeInit instead of being invoked here.
            attachAction.invoke(InitStarted)
            TorneRelAds.setChannel("O7")
            TorneRelAds.init(activity, placementData.appId)
            AdapterInitHelper.completeInit(null, 1, null, successAction)
        }
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, loadParams: AdLoadParams?) {
        // Throws ClassCastException unless the caller passes a BannerAdEventHandler.
        val bannerCallback = callback as BannerAdEventHandler
        this.callback = bannerCallback
        // Only an AdRequestWithId carries a bid; a null or any other params type ends in the error
        // branch.
        val bid = (loadParams as? AdRequestWithId)?.bid

        if (bid != null) {
            val bannerAds = TorneRelBannerAds(activity.applicationContext)
            // The listener holds the handler through a WeakReference, so it doesn't keep the
            // handler alive.
            bannerAds.setListener(AdListenerAdapter(4, WeakReference(callback)))
            bannerAds.setAdUnitId(placementData.value.placementId)
            bannerAds.loadBannerFromBid(bid)

            bannerAd = bannerAds
        } else {
            bannerCallback.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "No creative is available"))
        }
    }

    override fun getInfo(): CreativeApi? {
        return null
    }

    override fun createView(activity: Activity): AdSize2 {
        return AdSize2.NORMAL
    }

    override fun show(): View? {
        val currentBannerAd = bannerAd

        if (currentBannerAd != null) {
            // onShowStarted fires whenever a banner exists, even if its view is still null; in
            // that case the call then also falls through to the e_2.n report below.
            callback?.onShowStarted()
            val adView = currentBannerAd.adView
            if (adView != null) {
                return adView
            }
        }

        callback?.let { e_2.n(1, "No ad is present", it) }

        return null
    }

    override fun isReady(): Boolean {
        return true
    }

    /**
     * Clearing the reference after destroy makes a later show() take the no-ad path.
     */
    override fun destroy() {
        bannerAd?.destroy()
        bannerAd = null
    }
}
