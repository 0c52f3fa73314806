/*
 * Connects the TorneRel interstitial SDK to the mediation interfaces through the same steps as the
 * banner adapter: initialize fetches a bid token, loadAd only makes sure the SDK is initialized,
 * showAdSuspend loads an interstitial from the bid and saves it with the callback, and show
 * displays it. show only finds an ad after showAdSuspend received a bid, and destroy clears it
 * again.
 */
package ads.mediation

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InitSuccess
import ads.api.RewardedAd2
import ads.banner.WeakAdListener
import ads.model.CreativeApi
import ads.model.LegislationData
import adError.AdError as AdError2
import adError.AdErrorCode
import android.app.Activity
import android.content.Context
import com.mbridge.msdk.config.component.base.e_2
import com.tornerel.tax.api.TorneRelAds
import com.tornerel.tax.api.TorneRelInterstitialAds
import helpers.AdapterInitHelper
import java.lang.ref.WeakReference
import ui.InitStarted

class TorneRelInterstitialAdapter(placements: Map<String, String>) : RewardedAd2, AdNetworkProvider {

    /**
     * The placements map is parsed on first use and reused by every later call.
     */
    private val placementData = lazy { PlacementDataProvider(placements).get() }

    private var callback: AdEventHandler? = null
    private var interstitialAd : TorneRelInterstitialAds? = null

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
        // If the SDK already runs, success is reported at once; otherwise InitStarted is sent
        // first and successAction is passed to AdapterInitHelper.completeInit.
        if (TorneRelAds.isInitialized()) {
            successAction.invoke(InitSuccess)
        } else {
            attachAction.invoke(InitStarted)
            TorneRelAds.setChannel("O7")
            TorneRelAds.init(activity, placementData.appId)
            AdapterInitHelper.completeInit(null, 1, null, successAction)
        }
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, loadParams: AdLoadParams?) {
        this.callback = callback
        // A bid exists only when loadParams is an AdRequestWithId; null or any other type leads to
        // onError with SDK_INVALID_REQUEST.
        val bid = (loadParams as? AdRequestWithId)?.bid

        if (bid != null) {
            val interstitialAds = TorneRelInterstitialAds(activity)
            // The listener gets the handler through a WeakReference, so the SDK doesn't keep it
            // alive.
            interstitialAds.setListener(WeakAdListener(6, WeakReference(callback)))
            interstitialAds.setAdUnitId(placementData.value.placementId)
            interstitialAds.loadInterstitialFromBid(bid)
            interstitialAd = interstitialAds
        } else {
            callback.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "No creative is available"))
        }
    }

    override fun getInfo(): CreativeApi? {
        return null
    }

    override fun show(activity: Activity) {
        val currentInterstitialAd = interstitialAd

        if (currentInterstitialAd != null) {
            // onShowStarted is sent before the SDK's show call, and only when an ad was saved.
            callback?.onShowStarted()
            currentInterstitialAd.show()
        } else {
            callback?.let { e_2.o(1, "No ad is present", it) }
        }
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun destroy() {
        // Clearing the reference makes a later show() report "No ad is present" instead of showing
        // a destroyed ad.
        interstitialAd?.destroy()
        interstitialAd = null
    }
}
