/*
 * Adapts Fyber rewarded video ads to the program's ad interfaces, following the same call order as
 * the interstitial adapter. initialize3 prepares the SDK, loadAd2 initializes it with the
 * placement's app id, showAdSuspend wires the listeners and starts the load, and show displays the
 * loaded ad. It differs in that a video content controller is attached to the unit controller. A
 * FyberRewardedListener also fills the unit controller's rewarded slot, so reward events reach the
 * handler. destroy2 releases the spot, both controllers and the stored handler.
 */
package ads.adapters

import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.RewardedAd2
import ads.model.CreativeApi
import ads.model.LegislationData
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adapter.fyber.FyberInitBlock
import adapter.fyber.FyberInitializer
import adapter.fyber.FyberImpressionUtils
import adError.AdError as AdError2
import adError.AdErrorCode
import Fq.b0_2
import display.AdapterImpl
import android.app.Activity
import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class FyberRewardedAdapter(
    private val creativeApi: CreativeApi,
    private val placements: Map<*, *>
) : RewardedAd2, AdNetworkProvider, AdapterImpl {

    /**
     * This is resolved on first use and throws NullPointerException if the map has no entry under
     * FyberImpressionUtils.network.
     */
    private val placementData: FyberPlacementData by lazy {
        placements[FyberImpressionUtils.network]!!.impressionName()
    }
    private val unitController by lazy { InneractiveFullscreenUnitController() }
    private val adSpot by lazy { InneractiveAdSpotManager.get().createSpot() }
    /**
     * The content controller is attached to the unit controller in showAdSuspend and destroyed
     * along with it in destroy2.
     */
    private val contentController by lazy { InneractiveFullscreenVideoContentController() }
    private val initializer by lazy { FyberInitializer() }
    private var callback: AdEventHandler? = null

    override suspend fun initialize3(context: Context) {
        // The shared Fyber value is read here but not used.
        FyberImpressionUtils.network
        withContext(b0_2.a) {
            FyberInitBlock().invoke()
        }
    }

    override suspend fun showAdSuspend(ctx: Activity, callback: AdEventHandler, adRequest: AdLoadParams) {
        when (adRequest) {
            is AdRequestWithId -> {
                this.callback = callback
                // One listener serves as events, reward and request listener, so every SDK event
                // for this spot passes through a single weak reference to the handler.
                val valvaBexListener: FyberRewardedListener = FyberRewardedListener(WeakReference(callback))
                unitController.eventsListener = valvaBexListener
                unitController.rewardedListener = valvaBexListener
                unitController.addContentController(contentController)
                adSpot.addUnitController(unitController)
                adSpot.requestListener = valvaBexListener
                // Loading starts only here, with the bid taken from the request; show relies on
                // adSpot.isReady to learn that the load has finished.
                adSpot.loadAd(adRequest.bid)
            }

            else -> {
                callback.onError(AdError2(AdErrorCode.OTHER, "Unsupported loading payload"))
            }
        }
    }

    override fun isReady2(): Boolean {
        // This returns true whatever the load state; show makes its own check through
        // adSpot.isReady.
        return true
    }

    override fun destroy2() {
        // The spot is released first, then the handler is dropped so show can no longer report
        // through it, and then both controllers are released.
        adSpot.destroy()
        callback = null
        unitController.destroy()
        contentController.destroy()
    }

    override fun loadAd2(activity: Activity, creative: LegislationData, onFailure: ResumeHandler, onResult: CallbackAction) {
        // Only the placement's app id is passed on; the creative argument is not used here.
        initializer.initialize(activity, placementData.appId, onFailure, onResult)
    }


    override fun getInfo(): CreativeApi = creativeApi

    override fun show(ctx: Activity) {
        if (adSpot.isReady) {
            callback?.onShowStarted()
            unitController.show(ctx)
        }
        else {
            // When the spot is not ready, the handler is passed to e_2.o together with 1 and a
            // message; if no handler is stored, nothing happens.
            callback?.let { e_2.o(1, "Fyber not ready to show rewarded ad.", it) }
        }
    }
}
