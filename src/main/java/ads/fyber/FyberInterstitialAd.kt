/*
 * Adapts a Fyber interstitial placement to AdFormatAdapter, using one lazily created ad spot and a
 * fullscreen unit controller. initialize starts the SDK with the placement's app id. loadAd keeps
 * the callback, registers an InterstitialRequestListener that points back at this object weakly,
 * attaches the controller and requests the slot. When the request succeeds, that listener reads
 * callback and controller from here, so the callback is stored before the request is made. show
 * displays the ad only once the spot is ready.
 */
package ads.fyber

import ads.model.AdData
import loading.AdLoadCallback
import ads.logging.AdLogger
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import android.app.Activity
import app.auth.SplashCallback
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import fyber.InneractiveInitializer
import java.lang.ref.WeakReference

class FyberInterstitialAd(placements: Map<String?, Any?>?) : AdFormatAdapter {

    /**
     * A null placements map is treated as empty before parsing.
     */
    private val placementData: Lazy<FyberPlacementData> =
        lazy { FyberPlacementData.fromMap(placements.orEmpty()) }

    internal val controller by lazy {
        InneractiveFullscreenUnitController()
    }

    private val adSpot = lazy {
        InneractiveAdSpotManager.get().createSpot()
    }

    private val loader by lazy {
        InneractiveInitializer()
    }

    var callback: AdCallback? = null

    override fun initialize(
        activity: Activity,
        adData: AdData,
        splashCallback: SplashCallback,
        adLoadCallback: AdLoadCallback
    ) {
        loader.initialize(activity, placementData.value.appId, splashCallback, adLoadCallback)
    }

    override suspend fun loadAd(
        activity: Activity?,
        callback: AdCallback?,
        adContext: AdContext?
    ) {
        this.callback = callback
        adSpot.value.setRequestListener(InterstitialRequestListener(WeakReference(this)))
        adSpot.value.addUnitController(controller)

        val request = InneractiveAdRequest(placementData.value.slotId)
        adSpot.value.requestAd(request)
    }

    /**
     * Reading adSpot.value here creates a spot if loadAd never ran, and that spot is destroyed at
     * once.
     */
    override fun destroy() {
        adSpot.value.destroy()
        controller.destroy()
        callback = null
    }

    /**
     * When the spot is not ready, error code 1 is logged through AdLogger only if a callback is
     * set, and onShowRequested is not called.
     */
    override fun show(activity: Activity) {
        if (adSpot.value.isReady) {
            controller.show(activity)
            (callback)?.onShowRequested()
        } else {
            val message = "Fyber not ready to show interstitial ad."
            callback?.let {
                AdLogger.logShowError(1, message, it)
            }
        }
    }
}
