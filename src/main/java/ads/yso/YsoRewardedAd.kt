/*
 * Loads and shows a YSONetwork rewarded ad for the placement key parsed lazily from the placement
 * map. load stores the handler as callback and calls the SDK's rewarded load on
 * Dispatchers.Default, with a YsoLoadCallback that holds the handler weakly. show reports the
 * start and passes the stored callback, wrapped in a weak reference, to the rewarded show. If show
 * is called before load, callback is null and no start event is sent.
 */
package ads.yso

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.RewardedAd2
import ads.model.AdSize2
import ads.model.LegislationData
import ads.yso.setup.YsoInitializer
import android.app.Activity
import android.content.Context
import app.placement.YsoPlacementData
import com.ysocorp.ysonetwork.YsoNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * Implementación de anuncios Rewarded usando YSONetwork.
 */
internal class YsoRewardedAd(
    placements: Map<String, String>,
) : RewardedAd2, AdNetworkProvider {
    private val placementData by lazy { placements.toJsonElement<YsoPlacementData>() }

    var callback: AdEventHandler? = null

    override suspend fun prepare(context: Context) = withContext(Dispatchers.Default) {
        Unit
    }

    override suspend fun load(
        activity: Activity,
        handler: AdEventHandler,
        payload: AdLoadParams,
    ) {
        // The handler is stored before the load starts so that show can report to it.
        withContext(Dispatchers.Default) {
            callback = handler
            YsoNetwork.rewardedLoad(placementData.key, YsoLoadCallback(WeakReference(handler)))
        }
    }

    override fun isAvailable(): Boolean = true

    /**
     * No SDK object is held, so there is nothing to release.
     */
    override fun destroy() = Unit

    override fun initialize(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction,
    ) = YsoInitializer.initialize(activity, resumeHandler)

    override fun getAdSize(): AdSize2? = null

    override fun show(activity: Activity) {
        callback?.onShowStarted()
        YsoNetwork.rewardedShow(placementData.key, InterstitialDisplayListener(WeakReference(callback)), activity)
    }
}
