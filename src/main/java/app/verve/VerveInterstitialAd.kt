/*
 * Adapts a HyBid interstitial ad to the fullscreen interface. loadAd starts the SDK with
 * placements parsed on first use. showAdSuspend creates the interstitial with a weakly held
 * listener, prepares it with the request's bid, and keeps both the ad and the handler. show plays
 * the ad only when the SDK reports it ready, first caching its model and signalling show start;
 * otherwise it reports a failure.
 */
package app.verve

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import android.app.Activity
import android.content.Context
import api.AdAdapter
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdRequestWithId
import api.FullscreenAdapter
import java.lang.ref.WeakReference
import mediation.AdapterImpl
import ads.model.LegislationData
import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd
import result.ErrorResult

internal class VerveInterstitialAd(
    placements: Map<String, Any?>
) : FullscreenAdapter, AdAdapter, AdapterImpl {

    override val adNetwork = VerveAdapterUtils.adNetwork
    private val enabled = true

    private val vervePlacements by lazy {
        VervePlacements.createPlacements(placements)
    }
    private var interstitialAd: HyBidInterstitialAd? = null
    private var listener: AdEventHandler? = null

    override suspend fun initialize(context: Context): Unit = VerveAdapterUtils.prepare()

    override fun show(activity: Activity) {
        // A prepared ad that is not yet ready is treated like a missing one and gets the "ad is
        // null" failure.
        interstitialAd?.takeIf {
            it.isReady
        }?.storeInAdCache()?.also { interstitialAd ->
            listener?.onShowStarted()
            interstitialAd.show()
        } ?: run {
            listener?.onShowFailed(ErrorResult(1, "ad is null"))
        }
    }

    override suspend fun showAdSuspend(activity: Activity, listener: AdEventHandler, adRequest: AdLoadParams) {
        val adId = (adRequest as? AdRequestWithId)?.bid
        this.listener = listener
        val ad = HyBidInterstitialAd(
            activity,
            InterstitialAdListener(WeakReference(listener))
        )
        // The bid may be null when the request has no id.
        ad.prepareAd(adId)
        interstitialAd = ad
    }

    override fun isReady(): Boolean {
        // Always true; whether the prepared ad is ready is checked only in show.
        return enabled
    }

    override fun destroy() {
        // Clearing the reference makes a later show report a failure instead of using the
        // destroyed ad.
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun loadAd(activity: Activity, data: LegislationData, resumeHandler: ResumeHandler, callbackAction: CallbackAction) =
        VerveAdapterUtils.initialize(activity, vervePlacements, resumeHandler, callbackAction)
}
