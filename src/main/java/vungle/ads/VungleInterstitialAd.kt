/*
 * Bidding interstitial controller. loadAd2 starts the SDK, initialize3 supplies a bidding token,
 * and showAdSuspend creates and loads the InterstitialAd with a listener that holds the handler
 * weakly. show plays the ad only when the SDK says it can. The handler stored in showAdSuspend is
 * the one that show reports to.
 */
package vungle.ads

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.RewardedAd2
import ads.banner.WeakInterstitialListener
import ads.model.CreativeApi
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.AdConfig
import com.vungle.ads.InterstitialAd
import java.lang.ref.WeakReference

class VungleInterstitialAd(placements: Map<*, *>) :
    RewardedAd2, AdNetworkProvider {

    private val placementData = lazy { VunglePlacementData.fromPlacements(placements) }

    private val adapterInfo = VungleBidder.adapterInfo

    private var interstitialAd: InterstitialAd? = null

    private var callback: AdEventHandler? = null

    override fun getInfo(): CreativeApi {
        return adapterInfo
    }

    /**
     * Always true; real readiness is checked through canPlayAd in show.
     */
    override fun isReady2(): Boolean {
        return true
    }

    override fun show(activity: Activity) {
        // A null ad, before showAdSuspend or after destroy2, fails this check and goes to the
        // not-ready branch.
        if (interstitialAd?.canPlayAd() == true) {
            // The start event is sent before play so the handler hears of the show before any SDK
            // callback.
            callback?.onShowStarted()
            interstitialAd?.play()
        } else {
            callback?.let {
                com.mbridge.msdk.config.component.base.e_2.o(1, "Vungle HB interstitial ad is not ready", it)
            }
        }
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, adLoadParams: AdLoadParams) {
        this.callback = callback

        val interstitialWelvaTia = (adLoadParams as? AdRequestWithId)?.bid

        // The back button is enabled immediately, and landscape is requested only when the
        // activity is in landscape; otherwise the orientation is left at the SDK's default.
        val config = AdConfig().apply {
            setBackButtonImmediatelyEnabled(true)
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setAdOrientation(AdConfig.LANDSCAPE)
            }
        }

        interstitialAd = InterstitialAd(
            activity.applicationContext,
            placementData.value.placement,
            config
        ).apply {
            adListener = WeakInterstitialListener(7, WeakReference(callback))
            // The bid from an AdRequestWithId is passed to load; without one, load() runs with no
            // payload.
            interstitialWelvaTia?.let {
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

    /**
     * Only the ad reference is dropped and the callback is kept, so a later show reports not ready
     * to that handler.
     */
    override fun destroy2() {
        interstitialAd = null
    }
}
