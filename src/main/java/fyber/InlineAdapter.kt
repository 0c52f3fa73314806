/*
 * Drives a Fyber banner. loadAd2 initializes the SDK with the placement's appId, and showAdSuspend
 * stores the handler, requests an ad for the slotId and creates the container layout. show binds
 * the ad into that layout and returns it. InlineRequestListener reads callback and unitController
 * from this adapter. destroy2 unbinds the layout before destroying the spot, then drops the layout
 * and the handler.
 */
package fyber

import adapter.fyber.FyberInitializer
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.LegislationData
import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import util.LazyFactory.create as lazyFast
import android.app.Activity
import android.widget.LinearLayout
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import java.lang.ref.WeakReference

class InlineAdapter(
    private val placements: Map<*, *>,
) : InterstitialAd2 {
    internal var callback: AdEventCallback? = null
    private val placementData by lazyFast { FyberPlacementData.fromMap(placements) }
    internal val unitController by lazyFast { InneractiveAdViewUnitController() }
    private val spot by lazyFast { InneractiveAdSpotManager.get().createSpot() }
    private val loader by lazyFast { FyberInitializer.get() }

    private var bannerView: LinearLayout? = null
    override suspend fun showAdSuspend(
        activity: Activity,
        callback: AdEventHandler,
        params: AdLoadParams
    ) {
        // The cast throws ClassCastException if the handler passed in is not an AdEventCallback.
        this.callback = callback as AdEventCallback
        spot.setRequestListener(InlineRequestListener(WeakReference(this)))
        spot.addUnitController(unitController)

        val request = InneractiveAdRequest(placementData.slotId)
        spot.requestAd(request)

        // Created after the request is sent; until this line has run, show returns null.
        bannerView = LinearLayout(activity)
    }

    /**
     * Always reports AdSize2.NORMAL; the activity is not used.
     */
    override fun createView(activity: Activity): AdSize2 =
        AdSize2.NORMAL


    override fun destroy2() {
        unitController.unbindView(bannerView)
        spot.destroy()
        bannerView = null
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

    override fun show() =
        when {
            // Needs both a container from showAdSuspend and a ready spot; when both hold, the
            // bound layout is returned to the caller.
            bannerView != null && spot.isReady -> {
                unitController.bindView(bannerView)
                callback?.onShowStarted()
                bannerView
            }

            else -> {
                // Returns null whether or not a handler is stored; only the e_2.n call depends on
                // one being set.
                callback?.let { e_2.n(1, "Fyber not ready to show banner ad.", it) }
                null
            }
        }

}
