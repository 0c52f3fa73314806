/*
 * Adapts a HyBid rewarded ad to the fullscreen interface, with the same flow as the interstitial
 * adapter. loadAd starts the SDK with placements parsed on first use. showAdSuspend creates the
 * rewarded ad with a weakly held listener, prepares it with the request's bid and stores it. show
 * then displays it once it is ready, after caching its model.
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
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd
import result.ErrorResult

internal class VerveRewardedAd(
    placements: Map<String, Any?>
) : FullscreenAdapter, AdAdapter, AdapterImpl {

    override val adNetwork = VerveAdapterUtils.adNetwork
    private val enabled = true

    private val vervePlacements by lazy {
        VervePlacements.createPlacements(placements)
    }
    private var rewardedAd: HyBidRewardedAd? = null
    private var listener: AdEventHandler? = null

    override suspend fun initialize(context: Context): Unit = VerveAdapterUtils.prepare()

    override fun show(activity: Activity) {
        // A missing ad and one not yet ready both end in the same failure report, so show never
        // calls the SDK on an unprepared ad.
        rewardedAd?.takeIf {
            it.isReady
        }?.storeInAdCache()?.also { rewardedAd ->
            listener?.onShowStarted()
            rewardedAd.show()
        } ?: run {
            listener?.onShowFailed(ErrorResult(1, "ad is null"))
        }
    }

    override suspend fun showAdSuspend(activity: Activity, listener: AdEventHandler, adRequest: AdLoadParams) {
        val adId = (adRequest as? AdRequestWithId)?.bid
        // Keeping a strong reference here lets show report start or failure, even though the SDK
        // listener holds the handler weakly.
        this.listener = listener
        val ad = HyBidRewardedAd(
            activity,
            RewardedAdListener(WeakReference(listener))
        )
        ad.prepareAd(adId)
        rewardedAd = ad
    }

    override fun isReady(): Boolean {
        // Returns true even before any ad is prepared.
        return enabled
    }

    override fun destroy() {
        // Setting the field to null after destroy sends later show calls to the failure branch.
        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun loadAd(activity: Activity, data: LegislationData, resumeHandler: ResumeHandler, callbackAction: CallbackAction) =
        VerveAdapterUtils.initialize(activity, vervePlacements, resumeHandler, callbackAction)
}
