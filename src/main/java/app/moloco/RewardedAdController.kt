/*
 * Connects a Moloco rewarded interstitial to the host's controller interfaces. initialize builds a
 * bidder token off the main thread, and loadAd passes SDK setup to MolocoBridge. showAdSuspend
 * stores the handler, rejects a missing bid or ad unit, and starts MolocoRewardedLoader on the
 * main thread. show plays a loaded ad through a RewardedShowListener that wraps the stored
 * handler, so it can report only after showAdSuspend has run.
 */
package app.moloco

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.RewardedAd2
import ads.model.CreativeApi
import ads.model.LegislationData
import ads.moloco.BidderTokenCoroutine
import ads.moloco.MolocoBridge
import adError.AdError as AdError2
import adError.AdErrorCode
import android.content.Context
import com.moloco.sdk.publisher.RewardedInterstitialAd
import di.PlacementConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RewardedAdController(placements: Map<String, String>) : RewardedAd2, AdNetworkProvider {
    private val placements by lazy { PlacementConfig(placements) }
    /**
     * Set by showAdSuspend and reset by destroy. show reports to whatever value it holds at that
     * moment.
     */
    private var callback: AdEventHandler? = null
    private var ad: RewardedInterstitialAd? = null

    override suspend fun initialize(context: Context): Any? {
        return withContext(Dispatchers.Default) { BidderTokenCoroutine(context) }
    }

    override fun loadAd(
        activity: android.app.Activity,
        data: LegislationData,
        onReady: ResumeHandler,
        callback: CallbackAction
    ) {
        MolocoBridge.initialize(activity, placements, onReady, callback)
    }

    override fun isReady(): Boolean = true

    override fun getInfo(): CreativeApi? {
        return null
    }

    /**
     * After this, show takes the else branch and, with no callback, reports nothing.
     */
    override fun destroy() {
        ad?.destroy()
        ad = null
        callback = null
    }

    override fun show(activity: android.app.Activity) {
        // The ad must exist and report isLoaded. Either one missing sends show down the not-ready
        // branch.
        val current = ad?.takeIf { it.isLoaded }
        if (current != null) {
            callback?.onShowStarted()
            // The listener captures the current callback, so clearing the field later does not
            // detach it.
            current.show(RewardedShowListener(callback))
        } else {
            callback?.let { com.mbridge.msdk.config.component.base.e_2.o(1, "Moloco hb rewarded ad is not ready", it) }
        }
    }

    override suspend fun showAdSuspend(
        activity: android.app.Activity,
        handler: AdEventHandler,
        adParams: AdLoadParams
    ) {
        callback = handler
        val id = (adParams as? AdRequestWithId)?.bid
        // The id is null when adParams is not an AdRequestWithId. Because this check runs first, a
        // blank bid reports NO_FILL even if adUnitId is also blank.
        if (id.isNullOrBlank()) {
            handler.onError(AdError2(AdErrorCode.NO_FILL, "Moloco hb rewarded returned no fill"))
            return
        }
        if (placements.adUnitId.isBlank()) {
            handler.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Moloco hb rewarded adUnitId is empty"))
            return
        }
        withContext(Dispatchers.Main) { MolocoRewardedLoader(this@RewardedAdController, handler, id) }
    }
}
