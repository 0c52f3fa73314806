/*
 * Connects a Moloco banner to the host's ad-controller interfaces. initialize builds a bidder
 * token off the main thread, and loadAd passes SDK setup to MolocoBridge. showAdSuspend stores the
 * host callback, checks the bid and the ad unit, and then starts a loader on the main thread. show
 * reports only to that stored callback, so events reach the host only after showAdSuspend has run.
 */
package app.moloco

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.CreativeApi
import ads.model.LegislationData
import ads.moloco.BidderTokenCoroutine
import ads.moloco.MolocoBridge
import adError.AdError as AdError2
import adError.AdErrorCode
import android.app.Activity
import android.content.Context
import android.view.View
import com.moloco.sdk.publisher.Banner
import di.PlacementConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BannerAd2(placements: Map<String, String>) : InterstitialAd2, AdNetworkProvider {
    /**
     * Parsed on first access, such as the adUnitId check or loadAd. Inside the initializer,
     * placements names the constructor map, not this property.
     */
    private val placements by lazy { PlacementConfig(placements) }
    private var callback: AdEventCallback? = null
    private var banner: Banner? = null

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

    override fun show(): View? {
        // A banner that exists but has not finished loading counts as not ready, so null is
        // returned.
        val current = banner?.takeIf { it.isLoaded }
        if (current != null) {
            callback?.onShowStarted()
            return current
        } else {
            callback?.let { com.mbridge.msdk.config.component.base.e_2.n(1, "Moloco hb banner ad is not ready", it) }
            return null
        }
    }

    override fun getViewSize(activity: Activity): AdSize2 {
        // The size is fixed and does not depend on the activity passed in.
        return AdSize2.NORMAL
    }

    override fun getInfo(): CreativeApi? {
        return null
    }

    /**
     * After this, show finds neither a banner nor a callback, so it returns null and reports
     * nothing.
     */
    override fun destroy() {
        banner?.destroy()
        banner = null
        callback = null
    }

    override suspend fun showAdSuspend(
        activity: android.app.Activity,
        handler: AdEventHandler,
        adParams: AdLoadParams
    ) {
        // Throws ClassCastException if the host passes a handler that is not an AdEventCallback.
        val cb = handler as AdEventCallback
        callback = cb
        val id = (adParams as? AdRequestWithId)?.bid
        // The id is null when adParams is not an AdRequestWithId. A bid of only spaces also counts
        // as no fill. This check comes before the ad unit check, so a request missing both reports
        // NO_FILL.
        if (id.isNullOrBlank()) {
            cb.onError(AdError2(AdErrorCode.NO_FILL, "Moloco hb banner returned no fill"))
            return
        }
        if (placements.adUnitId.isBlank()) {
            cb.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Moloco hb banner adUnitId is empty"))
            return
        }
        // The loader runs on the main thread.
        withContext(Dispatchers.Main, MolocoBannerLoader(this@BannerAd2, cb, id, null))
    }
}
