/*
 * Bidding rewarded controller. loadAd2 starts the SDK, initialize3 supplies a bidding token, and
 * showAdSuspend builds and loads a RewardedAd whose events go through VungleAdListener. show plays
 * the ad only when canPlayAd is true, and otherwise reports that it is not ready to the stored
 * handler.
 */
package vungle.ads

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.RewardedAd2
import ads.model.CreativeApi
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.AdConfig
import com.vungle.ads.RewardedAd
import java.lang.ref.WeakReference

class VungleRewardedAd(
    placements: Map<*, *>
) : RewardedAd2, AdNetworkProvider {

    private val placementData = lazy { VunglePlacementData.fromPlacements(placements) }

    private val adapterInfo = VungleBidder.adapterInfo

    private var rewardedAd: RewardedAd? = null
    private var callback: AdEventHandler? = null

    override fun getInfo(): CreativeApi {
        return adapterInfo
    }

    /**
     * Always true; the playable check happens in show.
     */
    override fun isReady2(): Boolean {
        return true
    }

    override fun show(activity: Activity) {
        // canPlayAd is false or the ad is null until showAdSuspend has built it, and the ad is
        // null again after destroy2.
        if(rewardedAd?.canPlayAd() == true) {
            callback?.onShowStarted()
            rewardedAd?.play()
        } else {
            callback?.let {
                com.mbridge.msdk.config.component.base.e_2.o(1, "Vungle HB rewarded ad is not ready", it)
            }
        }
    }

    override suspend fun showAdSuspend(activity: Activity, callbackEventHandler: AdEventHandler, adLoadParams: AdLoadParams) {
        // Stored so that show can report start or failure to the same handler the listener uses.
        callback = callbackEventHandler
        val rewardedWelvaTia = (adLoadParams as? AdRequestWithId)?.bid
        // Same config as the interstitial: the back button is enabled at once, and landscape is
        // set only when the activity is currently in landscape.
        val config = AdConfig().apply {
            setBackButtonImmediatelyEnabled(true)
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setAdOrientation(AdConfig.LANDSCAPE)
            }
        }

        rewardedAd = RewardedAd(
            activity.applicationContext,
            placementData.value.placement,
            config
        ).apply {
            // Kind 0 makes onAdImpression call onCompleted and then onLoadStarted on the handler,
            // which is held weakly.
            adListener = VungleAdListener(
                0,
                WeakReference(callbackEventHandler)
            )
            // Loads with the bid when the parameters are an AdRequestWithId carrying one, and with
            // load() otherwise.
            rewardedWelvaTia?.let {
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
        // The callback stays set, so show after this still reaches the not-ready branch and
        // reports there.
        rewardedAd = null
    }
}
