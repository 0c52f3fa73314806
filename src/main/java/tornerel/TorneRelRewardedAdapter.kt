/*
 * Adapts the TorneRel rewarded-video SDK to the app's rewarded ad interface, in the same order as
 * the other TorneRel adapters: loadAd2 initializes the shared SDK, showAdSuspend creates and loads
 * a rewarded video for the parsed placement id, and show plays it. Callbacks reach the event
 * handler through a weakly referencing listener.
 */
package tornerel

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adinit.AdInitScheduler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.RewardedAd2
import ads.mediation.PlacementDataProvider
import ads.model.LegislationData
import android.app.Activity
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData
import com.tornerel.tax.api.TorneRelAds
import com.tornerel.tax.api.TorneRelRewardedAds
import java.lang.ref.WeakReference
import ui.InitStarted

class TorneRelRewardedAdapter(placements: Map<*, *>) : RewardedAd2 {
    private val placementData: PlacementData by lazy {
        PlacementDataProvider.parse(placements, PlacementData::class.java)
    }
    private var rewardedAds: TorneRelRewardedAds? = null
    private var listener: AdEventHandler? = null

    override suspend fun showAdSuspend(
        activity: Activity,
        eventHandler: AdEventHandler,
        loadParams: AdLoadParams
    ) {
        listener = eventHandler

        val rewardedVideo = TorneRelRewardedAds(activity)
        // The listener receives only a weak reference, so the handler can be collected while the
        // video is pending.
        rewardedVideo.setListener(WeakRewardedListener(WeakReference(eventHandler)))
        rewardedVideo.setAdUnitId(placementData.placementId)
        rewardedVideo.loadReward()
        rewardedAds = rewardedVideo
    }

    override fun show(activity: Activity) {
        if (rewardedAds != null) {
            listener?.onShowStarted()
            rewardedAds?.showReward()
        } else {
            // With no video created, the stored listener, if any, is passed to the no-ad report
            // instead of a show starting.
            listener?.let { e_2.o(1, "No ad is present", it) }
        }
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        initSuccess: ResumeHandler,
        initStarted: CallbackAction
    ) {
        val appId = placementData.appId
        // Shared SDK state: when another TorneRel adapter has already initialized it, initStarted
        // is skipped and success is invoked directly.
        if (!TorneRelAds.isInitialized()) {
            initStarted.invoke(InitStarted)
            TorneRelAds.setChannel("O7")
            TorneRelAds.init(activity, appId)
            // After init, success is delivered through the scheduler rather than synchronously.
            AdInitScheduler.schedule(null, 1, null, initSuccess)
        } else {
            initSuccess.invoke(InitSuccess)
        }
    }

    override fun destroy2() {
        rewardedAds = null
    }
}
