/*
 * Drives a Fyber fullscreen ad. loadAd2 starts SDK initialization with the placement's appId,
 * showAdSuspend stores the handler and requests an ad for the placement's slotId, and show
 * displays the ad once the spot reports ready. The request result arrives on
 * FullscreenRequestListener, which reads callback and unitController from this adapter, so both
 * are internal. destroy2 releases the spot and the controller and clears the handler.
 */
package fyber

import adapter.fyber.FyberInitializer
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.RewardedAd2
import ads.model.LegislationData
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import util.LazyFactory.create as lazyFast
import android.app.Activity
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import java.lang.ref.WeakReference

class FullscreenAdapter(placements: Map<*, *>) : RewardedAd2 {
    internal var callback: AdEventHandler? = null
    private val placementData by lazyFast { FyberPlacementData.fromMap(placements) }
    internal val unitController by lazyFast { InneractiveFullscreenUnitController() }
    private val spot by lazyFast { InneractiveAdSpotManager.get().createSpot() }
    private val loader by lazyFast { FyberInitializer.get() }

    override suspend fun showAdSuspend(
        activity: Activity,
        callback: AdEventHandler,
        params: AdLoadParams
    ) {
        this.callback = callback
        // The listener gets a weak reference, so a pending request does not keep this adapter
        // alive; if the adapter has been collected, the result is dropped.
        spot.setRequestListener(FullscreenRequestListener(WeakReference(this)))
        spot.addUnitController(unitController)


        val request = InneractiveAdRequest(placementData.slotId)
        spot.requestAd(request)
    }

    override fun destroy2() {
        spot.destroy()
        unitController.destroy()
        // Cleared last, so request results that arrive after destroy find no handler and report
        // nothing.
        callback = null
    }

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction
    ) {
        loader.initialize(activity, placementData.appId, resumeHandler, callbackAction)
    }

    override fun show(activity: Activity) {
        when {
            spot.isReady -> {
                unitController.show(activity)
                callback?.onShowStarted()

            }

            else -> {
                // With no stored handler, the not-ready case does nothing at all.
                callback?.let { e_2.o(1, "Fyber not ready to show interstitial ad.", it) }
            }
        }
    }
}
